package app.processing

import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mk.ProcessingUiState
import okhttp3.MediaType
import okhttp3.RequestBody

class ProcessingInitLoader(private val viewModel: ProcessingViewModel, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.uiState.value = try {
            val source = viewModel.imageRepository.defaultImageFile()
            val result = viewModel.apiService.process(RequestBody.create(MediaType.get("image/*"), source))
            val output = File(viewModel.context.cacheDir, "processed.png")
            withContext(Dispatchers.IO) { output.outputStream().use { result.byteStream().copyTo(it) } }
            ProcessingUiState.Done(output.path)
        } catch (e: Exception) {
            ProcessingUiState.Failed(e.message)
        }
    }
}
