/*
 * Inflates activity_video_enhancer_editor with no parent and finds back, the video view, the
 * loading indicator, the QualityOptionView and enhance by id. Each is then reached through these
 * fields.
 */
package ixvelio.app.remove.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.VideoView
import ixvelio.app.remove.R
import ixvelio.app.remove.customview.QualityOptionView

class ActivityVideoEnhancerEditorBinding(
    @JvmField val root: View,
    @JvmField val back: View,
    @JvmField val videoView: VideoView,
    @JvmField val loading: View,
    @JvmField val qualityOption: QualityOptionView,
    @JvmField val enhance: View,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflater.inflate(R.layout.activity_video_enhancer_editor, null).let {
            // Arguments must follow the constructor's order; back, loading and enhance are all
            // plain Views, so a swap among them still compiles.
            ActivityVideoEnhancerEditorBinding(it, it.findViewById(R.id.back), it.findViewById(R.id.video_view),
                it.findViewById(R.id.loading), it.findViewById(R.id.quality_option), it.findViewById(R.id.enhance))
        }
    }
}
