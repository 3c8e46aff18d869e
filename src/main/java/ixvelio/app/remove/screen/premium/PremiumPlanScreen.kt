/*
 * Compose screen that reads the activity's view model. It shows the screen mode, a switch line
 * that flips switchOn in uiState when tapped, the selected service and the subscription status. It
 * also shows one tappable line per plan, which starts that plan's purchase.
 */
package ixvelio.app.remove.screen.premium

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.update

@Composable
fun PremiumPlanScreen(activity: PremiumPlanActivity) {
    val viewModel = activity.viewModel()
    // collectAsState recomposes the column on each new uiState or plans value.
    val state by viewModel.uiState.collectAsState()
    val plans by viewModel.plans.collectAsState()
    Column {
        BasicText(state.screenMode.name)
        BasicText("Switch " + if (state.switchOn) "on" else "off",
            Modifier.clickable { viewModel.uiState.update { it.copy(switchOn = !it.switchOn) } })
        BasicText(state.selectedService)
        state.subscriptionStatus?.let {
            // For example, a premium lifetime status of type X reads "Premium X lifetime"; without
            // premium the line reads "Free".
            BasicText(if (it.isPremium) "Premium ${it.type}" + if (it.isLifetime) " lifetime" else "" else "Free")
        }
        plans.forEach { plan -> BasicText("${plan.id} ${plan.price}", Modifier.clickable { viewModel.purchase(plan) }) }
    }
}
