package base

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Asks [message]; cancel runs [onCancel], confirm (labelled [confirmText], or OK) runs [onConfirm]. */
fun showConfirmDialog(context: Context, title: String, message: String, confirmText: String?, onCancel: () -> Unit, onConfirm: () -> Unit) {
    AlertDialog.Builder(context).setTitle(title).setMessage(message)
        .setNegativeButton(android.R.string.cancel) { _, _ -> onCancel() }
        .setPositiveButton(confirmText ?: context.getString(android.R.string.ok)) { _, _ -> onConfirm() }
        .show()
}
