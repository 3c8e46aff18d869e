package extensions

import android.view.View

fun View.runDelayed(delayMillis: Long, action: () -> Unit) {
    postDelayed(action, delayMillis)
}
