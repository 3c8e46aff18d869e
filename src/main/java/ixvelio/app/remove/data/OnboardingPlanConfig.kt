/*
 * Carries two flags, showToggle and switchOn, either of which may be null.
 */
package ixvelio.app.remove.data

data class OnboardingPlanConfig(val showToggle: Boolean?, val switchOn: Boolean?)
