package ixvelio.app.remove.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/** A magnifier: shows the source view around the finger at twice its size, with the brush outline. */
class MiniMapImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private val outline = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 3f }
    private var radius = 0f

    fun onTouch(source: View, touchX: Float, touchY: Float, radius: Float, isAdd: Boolean) {
        if (width == 0 || height == 0) return
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            translate(width / 2f - touchX, height / 2f - touchY)
            scale(2f, 2f, touchX, touchY)
            source.draw(this)
        }
        setImageBitmap(bitmap)
        this.radius = radius * 2
        outline.color = if (isAdd) Color.GREEN else Color.RED
        visibility = View.VISIBLE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawCircle(width / 2f, height / 2f, radius, outline)
    }
}
