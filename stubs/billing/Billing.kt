/* Stand-in for Google Play Billing (not served here): it lists the plans on sale and answers every purchase
 * unpaid, so nobody owns a plan. Premium comes only from preferences, which a test may write itself. */
package billing

data class Plan(val id: String, val price: String, val lifetime: Boolean = false)

object Billing {
    fun plans() = listOf(Plan("weekly", "$4.99"), Plan("yearly", "$29.99"), Plan("lifetime", "$59.99", true))

    fun purchase(planId: String) = false

    fun ownedPlan(): Plan? = null
}
