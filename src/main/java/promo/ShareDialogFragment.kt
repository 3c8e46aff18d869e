/*
 * Wires close to action 0 and share to action 1 of SharePopupClickListener. Callers set callback.
 */
package promo

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import ixvelio.app.remove.R

/** Popup that asks the user to share the app. */
class ShareDialogFragment : DialogFragment(R.layout.share_popup) {
    @JvmField
    var callback: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        listOf(R.id.close, R.id.share).forEachIndexed { action, id ->
            view.findViewById<View>(id).setOnClickListener(SharePopupClickListener(this, action))
        }
    }
}
