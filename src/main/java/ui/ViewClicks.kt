/*
 * Sets a click listener on a view through one shared object.
 */
package ui

import android.view.View

object ViewClicks {
    fun setOnClick(view: View, listener: View.OnClickListener) = view.setOnClickListener(listener)
}
