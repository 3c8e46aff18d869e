/*
 * A frame layout that remembers the last outline style applied to it, white by default. It draws
 * nothing with that style here.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout

data class OutlineStyle(val color: Int = Color.WHITE)

class EditorSubMenuOutlineView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var outline = OutlineStyle()
        /**
         * The style can be changed only through applyOutline.
         */
        private set

    fun applyOutline(outline: OutlineStyle) {
        this.outline = outline
    }
}
