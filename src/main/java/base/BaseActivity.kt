package base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import event.UiEvent
import kotlinx.coroutines.launch

/** The screens' base: hands the view model's one-shot events to [onEvent] while the screen is started. */
abstract class BaseActivity : AppCompatActivity() {
    abstract fun viewModel(): BaseSubscriptionViewModel

    open fun onEvent(event: UiEvent) {}

    open fun observeViewModel() {}

    open fun setupViews() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel().events.collect { onEvent(it) } }
        }
    }
}
