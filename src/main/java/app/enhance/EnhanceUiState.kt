package app.enhance

data class EnhanceUiState(
    @JvmField val path: String?,
    val originPath: String?,
    val isLoading: Boolean,
    val step: Int,
    val isSaved: Boolean,
    val showPremiumPopup: Boolean,
)
