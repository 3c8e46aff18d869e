/*
 * Pairs a slider view with an integer tag and has no behavior.
 */
package player

import ixvelio.app.remove.screen.video.enhance.view.BeforeAfterVideoSlider

class SliderCallback(val slider: BeforeAfterVideoSlider, val tag: Int)
