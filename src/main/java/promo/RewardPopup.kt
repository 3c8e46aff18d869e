/*
 * A dialog fragment built as an AlertDialog. Its positive button shows a rewarded ad and runs
 * onReward only when the ad reports true, and cancel just closes it.
 */
package promo

import ads.RewardedAdLoader
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ixvelio.app.remove.R

/** Offers a rewarded ad; a reward runs [onReward]. */
class RewardPopup : DialogFragment() {
    /**
     * It is empty by default, and show sets it before the dialog is shown.
     */
    private var onReward: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage(R.string.reward_popup_message)
            .setPositiveButton(R.string.watch_ad) { _, _ -> RewardedAdLoader().show(requireActivity()) { if (it) onReward() } }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

    companion object {
        fun show(fragmentManager: FragmentManager, feature: String, onReward: () -> Unit) =
            RewardPopup().also { it.onReward = onReward }.show(fragmentManager, feature)
    }
}
