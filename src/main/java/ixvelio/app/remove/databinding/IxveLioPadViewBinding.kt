/*
 * Binds a view tree that is already inflated, finding the two image views, the RestoreDrawingView
 * and the BrushDrawingView vIxveLio inside it.
 */
package ixvelio.app.remove.databinding

import android.view.View
import android.widget.ImageView
import androidx.core.view.ViewCompat
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.editor.brushview.BrushDrawingView
import ixvelio.app.remove.screen.editor.brushview.RestoreDrawingView

class IxveLioPadViewBinding(
    @JvmField val imgOriginal: ImageView,
    @JvmField val imgMain: ImageView,
    @JvmField val restoreDrawingView: RestoreDrawingView,
    @JvmField val vIxveLio: BrushDrawingView,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = IxveLioPadViewBinding(
            ViewCompat.requireViewById(view, R.id.imgOriginal),
            ViewCompat.requireViewById(view, R.id.imgMain),
            ViewCompat.requireViewById(view, R.id.restoreDrawingView),
            ViewCompat.requireViewById(view, R.id.vIxveLio),
        )
    }
}
