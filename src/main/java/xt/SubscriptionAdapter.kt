/*
 * Declares a subscription adapter class with no constructor parameters and no members.
 */
package xt

class SubscriptionAdapter
