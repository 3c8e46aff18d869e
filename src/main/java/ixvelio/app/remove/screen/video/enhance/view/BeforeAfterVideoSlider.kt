/*
 * A plain View with no drawing or state of its own.
 */
package ixvelio.app.remove.screen.video.enhance.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

class BeforeAfterVideoSlider(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
