package common

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ixvelio.app.remove.R

/** The passport maker sheet: it tells of the passport maker; going on runs [callback]. */
class PassportSheet : DialogFragment() {
    var callback: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage(R.string.passport_maker)
        .setPositiveButton(R.string.save) { _, _ -> callback?.invoke() }
        .setNegativeButton(android.R.string.cancel, null)
        .create()
}

object SheetLauncher {
    fun show(manager: FragmentManager, tag: String, callback: () -> Unit) =
        PassportSheet().also { it.callback = callback }.show(manager, tag)
}
