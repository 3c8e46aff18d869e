/*
 * An empty class with no constructor parameters and no members.
 */
package lr

class PromoSource
