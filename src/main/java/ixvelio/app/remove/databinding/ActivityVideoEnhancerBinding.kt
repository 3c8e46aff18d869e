/*
 * Inflates activity_video_enhancer and finds its video view, status text, save and cancel views by
 * id. The activity then works through these fields instead of looking views up again.
 */
package ixvelio.app.remove.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import ixvelio.app.remove.R

class ActivityVideoEnhancerBinding(
    @JvmField val root: View,
    @JvmField val videoView: VideoView,
    @JvmField val status: TextView,
    @JvmField val save: View,
    @JvmField val cancel: View,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflater.inflate(R.layout.activity_video_enhancer, null).let {
            ActivityVideoEnhancerBinding(it, it.findViewById(R.id.video_view), it.findViewById(R.id.status), it.findViewById(R.id.save), it.findViewById(R.id.cancel))
        }
    }
}
