package share

import android.content.Context
import android.content.Intent
import android.net.Uri

fun interface ShareListener {
    fun onShared()
}

/** Offers the file at [path] to other apps as [mime] through the system chooser. */
fun shareFile(context: Context, path: String, mime: String, listener: ShareListener) {
    val send = Intent(Intent.ACTION_SEND).setType(mime).putExtra(Intent.EXTRA_STREAM, Uri.parse(path))
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    listener.onShared()
}
