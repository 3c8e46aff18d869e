/*
 * Holds a context and two slider callbacks, before and after, and has no behavior.
 */
package player

import android.content.Context

class SliderVideoPlayer(val context: Context, val before: SliderCallback, val after: SliderCallback)
