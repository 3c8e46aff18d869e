package brush

import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import java.util.Stack

/** The strokes and lassos in image coordinates, with their undo history. */
class BrushState {
    var brushType = BrushType.BRUSH
    var strokeWidth = 70f
    var currentAction: BrushAction? = null
    val lastPoint = PointF()
    val undoStack = Stack<BrushAction>()
    val redoStack = Stack<BrushAction>()
    var callback: SnapEditPadCallback? = null
    var bounds = RectF()

    fun addPoint(x: Float, y: Float) {
        val action = currentAction ?: BrushAction(
            brushType, mutableListOf(),
            if (brushType == BrushType.LASSO_PLUS || brushType == BrushType.LASSO_MINUS) Path() else null,
            mutableListOf(), strokeWidth,
        ).also {
            currentAction = it
            undoStack.push(it)
            redoStack.clear()
        }
        if (action.points.isNotEmpty() && lastPoint.equals(x, y)) return
        if (action.points.isEmpty()) action.path?.moveTo(x, y) else action.path?.lineTo(x, y)
        action.points.add(PointF(x, y))
        if (action.path == null) action.shapes.add(CircleShape(x, y, action.strokeWidth / 2))
        lastPoint.set(x, y)
        callback?.onActionsChanged(this)
    }

    fun brushActions() = undoStack.filter { it.type != BrushType.RESTORE }

    fun restoreActions() = undoStack.filter { it.type == BrushType.RESTORE }
}
