/*
 * Keeps a bitmap of the restore strokes filled with the original image. setBrushActions clears it,
 * draws the strokes shifted by bounds' top-left, then draws the original into drawBounds with
 * SRC_IN. The original therefore shows only where strokes have alpha. The starting bitmap is 1×1,
 * so strokes appear in full only after bitmap and canvas are replaced together with ones sized to
 * bounds.
 */
package ixvelio.app.remove.screen.editor.brushview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import brush.BrushAction

/** Shows the original image through the restore strokes. [bitmap] covers [bounds]; [drawBounds] is its own rectangle. */
class RestoreDrawingView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var bounds = RectF()
    var bitmap: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    var canvas = Canvas(bitmap)
    var drawBounds = RectF()

    private var original: Bitmap? = null
    private var actions = emptyList<BrushAction>()
    private val srcIn = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN) }

    /**
     * With no strokes this is null. Otherwise it is the bitmap's alpha channel alone.
     */
    val maskBitmap: Bitmap?
        get() = if (actions.isEmpty()) null else bitmap.extractAlpha()

    fun setOriginalBitmap(bitmap: Bitmap) {
        original = bitmap
        // Reapplies the current strokes, so the new original shows at once.
        setBrushActions(actions)
    }

    fun setBrushActions(actions: List<BrushAction>) {
        this.actions = actions
        bitmap.eraseColor(0)
        canvas.save()
        canvas.translate(-bounds.left, -bounds.top)
        actions.forEach { it.draw(canvas) }
        canvas.restore()
        // SRC_IN keeps the destination's alpha, clipping the original to the stroke shapes.
        original?.let { canvas.drawBitmap(it, null, drawBounds, srcIn) }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawBitmap(bitmap, null, bounds, null)
    }
}
