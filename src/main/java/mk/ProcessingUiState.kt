package mk

/** The processing state: [Running] while the server works on the image, then its result or the failure. */
sealed class ProcessingUiState {
    object Running : ProcessingUiState()
    data class Done(val path: String) : ProcessingUiState()
    data class Failed(val message: String?) : ProcessingUiState()
}
