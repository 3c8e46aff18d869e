/*
 * An empty class with no members; PurchaseViewModel takes an instance of it.
 */
package lr

class PurchaseLauncher
