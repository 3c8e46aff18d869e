package brush

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

enum class BrushType { BRUSH, RESTORE, LASSO_PLUS, LASSO_MINUS }

sealed interface Shape

data class RectShape(val left: Float, val top: Float, val right: Float, val bottom: Float) : Shape

data class CircleShape(val cx: Float, val cy: Float, val radius: Float) : Shape

/** A lasso is drawn from its path; a brush stroke from its shapes, joined by lines of [strokeWidth]. */
data class BrushAction(
    val type: BrushType,
    val points: MutableList<PointF>,
    val path: Path?,
    val shapes: MutableList<Shape>,
    val strokeWidth: Float,
) {
    fun draw(canvas: Canvas) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
        if (path != null) {
            if (type == BrushType.LASSO_MINUS) paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            canvas.drawPath(path, paint)
            return
        }
        var last: CircleShape? = null
        for (shape in shapes) when (shape) {
            is RectShape -> canvas.drawRect(shape.left, shape.top, shape.right, shape.bottom, paint)
            is CircleShape -> {
                canvas.drawCircle(shape.cx, shape.cy, shape.radius, paint)
                last?.let {
                    paint.strokeWidth = strokeWidth
                    canvas.drawLine(it.cx, it.cy, shape.cx, shape.cy, paint)
                }
                last = shape
            }
        }
    }
}
