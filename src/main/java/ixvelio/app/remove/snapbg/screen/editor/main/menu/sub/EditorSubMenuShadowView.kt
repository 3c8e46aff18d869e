/*
 * A frame layout that remembers the last shadow style applied to it, black by default. It draws
 * nothing with that style here.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout

data class ShadowStyle(val color: Int = Color.BLACK)

class EditorSubMenuShadowView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var shadow = ShadowStyle()
        /**
         * The style can be changed only through applyShadow.
         */
        private set

    fun applyShadow(shadow: ShadowStyle) {
        this.shadow = shadow
    }
}
