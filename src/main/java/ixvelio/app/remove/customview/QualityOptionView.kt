package ixvelio.app.remove.customview

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.widget.RadioButton
import android.widget.RadioGroup
import quality.VideoQuality

/** Picks the enhance quality, one radio button per [VideoQuality] (its ordinal + 1 is the button's id). */
class QualityOptionView(context: Context, attrs: AttributeSet?) : RadioGroup(context, attrs) {
    var selectedQuality = VideoQuality.QUALITY_FHD
        set(value) {
            field = value
            check(value.ordinal + 1)
        }

    init {
        orientation = HORIZONTAL
        for (quality in VideoQuality.entries) addView(RadioButton(context).apply {
            id = quality.ordinal + 1
            text = quality.key.uppercase()
            setOnClickListener { selectedQuality = quality }
        })
        check(1)
    }

    fun getCurrentQuality() = selectedQuality

    /** Offers only the qualities at or above the video's own. */
    fun setMinQuality(size: Size) {
        val offered = VideoQuality.entries.filter { it.height >= minOf(size.width, size.height) }
        for (quality in VideoQuality.entries) findViewById<RadioButton>(quality.ordinal + 1).isEnabled = quality in offered
        if (selectedQuality !in offered) offered.firstOrNull()?.let { selectedQuality = it }
    }
}
