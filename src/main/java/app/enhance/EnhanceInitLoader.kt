package app.enhance

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class EnhanceInitLoader(private val viewModel: EnhanceResultViewModel, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        val path = viewModel.savedStateHandle.get<String>("path")
        (viewModel.state as MutableStateFlow<EnhanceUiState>).update { it.copy(path = path) }
    }
}
