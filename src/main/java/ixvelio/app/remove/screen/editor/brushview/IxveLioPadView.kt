/*
 * Hosts a zoomable, pannable photo editor in which finger gestures either paint brush or lasso
 * strokes into a shared BrushState or tap to toggle detected object masks in the inner drawing
 * view. The touch listener turns screen positions into image coordinates using the ZoomLayout pan
 * and zoom, feeds points to BrushState while the manual tool is active, and closes lassos when the
 * finger lifts. The first bitmap given to setImageBitmap schedules onImageLaidOut, which is also
 * rerun whenever the main image's frame moves or resizes. It recomputes the image bounds, rescales
 * every stored undo and redo action to them, and pushes the results plus remapped detection boxes
 * into both drawing views.
 */
package ixvelio.app.remove.screen.editor.brushview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.core.view.doOnLayout
import brush.BrushAction
import brush.BrushState
import brush.BrushType
import brush.CircleShape
import brush.RectShape
import brush.SnapEditPadCallback
import brush.TouchMode
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.otaliastudios.zoom.ZoomLayout
import extensions.runDelayed
import graphics.MatrixUtils
import java.util.Stack
import kotlin.math.abs
import kotlin.math.sqrt
import ixvelio.app.remove.R
import ixvelio.app.remove.customview.MiniMapImageView
import ixvelio.app.remove.databinding.IxveLioPadViewBinding
import ixvelio.app.remove.network.model.DetectObjectModel
import tool.AutoAiTab
import tool.SelectionTool

/**
 * DEFAULT_FLAGS, which is 0, goes to ZoomLayout unchanged; zoom limits and scroll behaviour are
 * set in init instead.
 */
class IxveLioPadView(
    context: Context, attrs: AttributeSet?
) : ZoomLayout(context, attrs, DEFAULT_FLAGS) {
    private val tag = "IxveLioPadView"
    /**
     * Only half of it (35 by default) is used, as the radius passed to the minimap on each counted
     * move.
     */
    private var brushSize = 70f
    /**
     * Screen position of the current ACTION_DOWN. setMode zeroes it, so a DRAG or NONE mode also
     * loses the start point.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f
    private var mode: TouchMode = TouchMode.NONE
    private var currentTool: SelectionTool = SelectionTool.MANUAL
    /**
     * Gates the tap-to-toggle branch on ACTION_UP; when false a tap neither toggles masks nor
     * calls performClick.
     */
    private var maskClickable = true
    /**
     * Set by ACTION_POINTER_UP so that the finger lift ending a multi-touch gesture adds no stray
     * point to a manual stroke; cleared at the end of each ACTION_UP.
     */
    private var pointerReleased: Boolean = false
    /**
     * Only the first bitmap sets the original image, the restore view's source and the delayed
     * bounds pass.
     */
    private var isFirstBitmap = true
    private val brushState = BrushState()
    private var hasMoved = false
    /**
     * Keeps onSizeChanged from adding more than one layout listener to imgMain.
     */
    private var imageLayoutListened = false

    private var miniMapView: MiniMapImageView? = null

    var toggleMaskSelect: ((String, Boolean) -> Unit)? = null
    var onBrushChange: (() -> Unit)? = null

    private lateinit var binding: IxveLioPadViewBinding

    init {
        setMinZoom(1f)
        setMaxZoom(4f)
        setOverScrollHorizontal(true)
        setOverScrollVertical(true)
        setOverPinchable(true)
        setAllowFlingInOverscroll(true)

        // Fling and one-finger panning start off because the starting tool is MANUAL, where one
        // finger paints; setCurrentTool turns them back on for any other tool.
        setFlingEnabled(false)
        setOneFingerScrollEnabled(false)
        // The listener always returns false, so ZoomLayout still receives every event and can
        // pinch or pan alongside the painting done here.
        setOnTouchListener { _, event ->
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    setMode(TouchMode.TOUCH)
                    touchDownX = event.x
                    touchDownY = event.y
                }

                MotionEvent.ACTION_POINTER_DOWN -> {
                    // A second finger means pinch or pan, so later moves stop adding points
                    // because mode is no longer TOUCH.
                    setMode(TouchMode.DRAG)
                }

                MotionEvent.ACTION_MOVE -> {
                    if (mode == TouchMode.TOUCH) {
                        if (currentTool == SelectionTool.MANUAL) {
                            val dx = abs(event.x - touchDownX)
                            val dy = abs(event.y - touchDownY)

                            // A move counts only once the finger is more than 20 px from the down
                            // point on either axis. Until then no points are added, so small
                            // jitters from a tap draw nothing.
                            if (dx > 20f || dy > 20f) {
                                // Screen to image coordinates: (x - panX * zoom) / zoom, which is
                                // x / zoom - panX. At zoom 2, panX -50 and x 300 this gives (300 +
                                // 100) / 2 = 200.
                                brushState.addPoint(
                                    x = (event.x - panX * realZoom) / realZoom,
                                    y = (event.y - panY * realZoom) / realZoom,
                                )
                                // The minimap gets raw screen coordinates; isAdd is false for both
                                // lasso types and true for every other brush type.
                                miniMapView?.onTouch(
                                    source = this,
                                    touchX = event.x,
                                    touchY = event.y,
                                    radius = brushSize / 2,
                                    isAdd = !(brushState.brushType == BrushType.LASSO_PLUS || brushState.brushType == BrushType.LASSO_MINUS)
                                )
                            }

                            hasMoved = true
                        }
                    }
                }

                MotionEvent.ACTION_UP -> {
                    val x = event.x
                    val y = event.y
                    val imageX = (x - panX * realZoom) / realZoom
                    val imageY = (y - panY * realZoom) / realZoom

                    // Branches are checked in order and only the first match runs: the manual tool
                    // never toggles masks, and a lift more than 200 px from the down point on
                    // either axis counts as a drag rather than a tap.
                    when {

                        currentTool == SelectionTool.MANUAL -> {}

                        abs(touchDownX - x) > 200f || abs(touchDownY - y) > 200f -> {}

                        maskClickable -> {
                            binding.vIxveLio.apply {
                                if (currentTool == SelectionTool.AUTO) {
                                    // Only the first non-excluded object whose mapped box contains
                                    // the tap is toggled. With overlapping boxes, map iteration
                                    // order decides which one.
                                    for ((obj, bounds) in detectedObjects) {
                                        if (obj.requiredMaskId !in excludedIds && bounds.contains(
                                                imageX, imageY
                                            )
                                        ) {

                                            val key = obj.requiredMaskId
                                            // Selection is a toggle: a tapped mask that is already
                                            // selected is removed, and the listener is told the
                                            // new state.
                                            if (key in selectedMaskIds) {
                                                selectedMaskIds.remove(key)
                                                maskToggleListener?.invoke(key, false)
                                            } else {
                                                selectedMaskIds.add(key)
                                                maskToggleListener?.invoke(key, true)
                                            }

                                            invalidate()
                                            break
                                        }
                                    }
                                }
                            }

                            // Reached whenever masks are clickable and the gesture was a short
                            // non-manual tap, even if no box was hit.
                            performClick()
                        }

                        else -> {}
                    }


                    // Adds the lift position as the stroke's final point, unless this lift follows
                    // a second pointer going up, which would add a jump to wherever the last
                    // finger rests.
                    if ((currentTool == SelectionTool.MANUAL && pointerReleased.not())
                    ) {
                        hasMoved = false
                        brushState.addPoint(
                            x = imageX,
                            y = imageY,
                        )
                    }
                    // Read before currentAction is cleared: it records whether this gesture
                    // produced an action, so taps and pinches log nothing.
                    val drawn = brushState.currentAction != null
                    brushState.currentAction = null
                    // Resetting lastPoint and currentAction makes the next addPoint start a fresh
                    // action instead of continuing this one.
                    brushState.lastPoint.set(0f, 0f)

                    // A lasso this gesture drew is closed by appending its first point to the
                    // newest action and drawing a line back to that point.
                    if (drawn && (brushState.brushType == BrushType.LASSO_PLUS || brushState.brushType == BrushType.LASSO_MINUS)) {
                        // Close the lasso by returning to its first point
                        brushState.undoStack.lastOrNull()?.let {
                            // Appending the first point both to points and to the path keeps them
                            // in step, so the lasso is still closed when onImageLaidOut rebuilds
                            // its path from points.
                            it.points.firstOrNull()?.let { first ->
                                it.points.add(first)
                                it.path?.lineTo(first.x, first.y)
                            }
                        }
                        brushState.callback?.view?.apply {
                            // The drawing view gets the updated actions again so it draws the
                            // closing segment.
                            binding.vIxveLio.setBrushActions(brushState.brushActions())
                        }
                        Firebase.analytics.logEvent("REMOVE_OBJECT_MANUAL_LASSO_DRAW", Bundle())
                    } else if (drawn) {
                        Firebase.analytics.logEvent("REMOVE_OBJECT_MANUAL_BRUSH_DRAW", Bundle())
                    }
                    pointerReleased = false
                    // The minimap is hidden now and again 300 ms later.
                    miniMapView?.visibility = View.GONE
                    postDelayed({
                        miniMapView?.visibility = View.GONE
                    }, 300)
                }

                MotionEvent.ACTION_POINTER_UP -> {
                    setMode(TouchMode.NONE)
                    pointerReleased = true
                }
            }
            // Returning false leaves the event unconsumed, so ZoomLayout's own handling still
            // runs.
            return@setOnTouchListener false
        }

        val layoutInflater = LayoutInflater.from(getContext())
        // The layout is inflated with attachToRoot false and added by hand, so it becomes a direct
        // child of this ZoomLayout.
        val view = layoutInflater.inflate(R.layout.snap_edit_pad_view, this, false)

        addView(view)

        binding = IxveLioPadViewBinding.bind(view)

        binding.vIxveLio.apply {
            setToggleMaskSelect { maskId, isSelected ->
                this@IxveLioPadView.toggleMaskSelect?.invoke(maskId, isSelected)
            }
        }

        binding.vIxveLio.setOnBrushChange {
            onBrushChange?.invoke()
        }
        // The callback wraps this view. Later code reaches the drawing views through
        // callback?.view, so those updates run only while it exposes a view.
        brushState.callback = SnapEditPadCallback(this)
    }

    /**
     * Clears history in BrushState and blanks both the restore and the brush drawing views, so the
     * two views stay consistent with the empty stacks.
     */
    fun clearBrushActions() {
        brushState.apply {
            undoStack.clear()
            redoStack.clear()
        }
        brushState.callback?.view?.apply {
            binding.restoreDrawingView.setBrushActions(emptyList())
            binding.vIxveLio.setBrushActions(emptyList())
        }
    }

    /**
     * Both answers come from the drawing view, not from this class's brushState stacks.
     */
    fun canUndo() = binding.vIxveLio.canUndo()

    fun canRedo() = binding.vIxveLio.canRedo()


    companion object {
        const val DEFAULT_FLAGS = 0

        // Does nothing until imgMain has a drawable. It maps the image view through the zoom
        // engine's matrix to get the image's bounds, and when they differ from the stored ones it
        // rescales all stored actions and updates both drawing views.
        private fun onImageLaidOut(view: IxveLioPadView) = with(view) {
            binding.imgMain.drawable?.let {
                val imageView = binding.imgMain
                val matrix = view.engine.matrix
                val newBounds = MatrixUtils.mapBounds(imageView, matrix)
                view.brushState.apply {
                    val oldBounds = bounds
                    bounds = newBounds

                    if (oldBounds != newBounds) {
                        // Rescale the stored actions from the old image bounds to the new ones
                        val scaleX = newBounds.width() / oldBounds.width()
                        val scaleY = newBounds.height() / oldBounds.height()
                        val scale = sqrt(
                            (newBounds.width() * newBounds.height()) / (oldBounds.width() * oldBounds.height())
                        )

                        // Popping every undo action into a second stack reverses them, and popping
                        // back restores the original order. With A, B, C (C on top), the temporary
                        // stack holds C, B, A with A on top, and the undo stack again ends with C
                        // on top.
                        val allBrushActions = Stack<BrushAction>()
                        while (undoStack.isNotEmpty()) {
                            val action = undoStack.pop()
                            if (action.type == BrushType.LASSO_PLUS || action.type == BrushType.LASSO_MINUS) {

                                // Lasso points are rescaled and the Path rebuilt from them as one
                                // polyline; the old path is dropped rather than transformed.
                                val newPoints = action.points.map {
                                    PointF(it.x * scaleX, it.y * scaleY)
                                }
                                val newPath = Path().apply {
                                    newPoints.forEachIndexed { index, point ->
                                        if (index == 0) moveTo(
                                            point.x, point.y
                                        ) else lineTo(
                                            point.x, point.y
                                        )
                                    }
                                }
                                allBrushActions.push(
                                    action.copy(
                                        points = newPoints.toMutableList(), path = newPath
                                    )
                                )
                            } else {
                                // Brush actions keep their type and only their shapes and stroke
                                // width change; the copied action keeps every other field.
                                val newShapes = action.shapes.map { shape ->
                                    when (shape) {
                                        is RectShape -> RectShape(
                                            left = shape.left * scaleX,
                                            top = shape.top * scaleY,
                                            right = shape.right * scaleX,
                                            bottom = shape.bottom * scaleY
                                        )

                                        is CircleShape -> CircleShape(
                                            cx = shape.cx * scaleX,
                                            cy = shape.cy * scaleY,
                                            radius = shape.radius * scale
                                        )
                                    }
                                }

                                allBrushActions.push(
                                    action.copy(
                                        shapes = newShapes.toMutableList(),
                                        strokeWidth = action.strokeWidth * scale
                                    )
                                )
                            }

                        }
                        while (allBrushActions.isNotEmpty()) {
                            undoStack.push(allBrushActions.pop())
                        }

                        // Same rescale and double reversal for redo, so redo order is preserved
                        // too.
                        val redoActions = Stack<BrushAction>()
                        while (redoStack.isNotEmpty()) {
                            val action = redoStack.pop()
                            if (action.type == BrushType.LASSO_PLUS || action.type == BrushType.LASSO_MINUS) {

                                val newPoints = action.points.map {
                                    PointF(it.x * scaleX, it.y * scaleY)
                                }
                                val newPath = Path().apply {
                                    newPoints.forEachIndexed { index, point ->
                                        if (index == 0) moveTo(
                                            point.x, point.y
                                        ) else lineTo(
                                            point.x, point.y
                                        )
                                    }
                                }
                                redoActions.push(
                                    action.copy(
                                        points = newPoints.toMutableList(), path = newPath
                                    )
                                )
                            } else {
                                val newShapes = action.shapes.map { shape ->
                                    when (shape) {
                                        is RectShape -> RectShape(
                                            left = shape.left * scaleX,
                                            top = shape.top * scaleY,
                                            right = shape.right * scaleX,
                                            bottom = shape.bottom * scaleY
                                        )

                                        is CircleShape -> CircleShape(
                                            cx = shape.cx * scaleX,
                                            cy = shape.cy * scaleY,
                                            radius = shape.radius * scale
                                        )
                                    }
                                }

                                redoActions.push(
                                    action.copy(
                                        shapes = newShapes.toMutableList(),
                                        strokeWidth = action.strokeWidth * scale
                                    )
                                )
                            }
                        }

                        while (redoActions.isNotEmpty()) {
                            redoStack.push(redoActions.pop())
                        }

                        brushState.callback?.view?.apply {
                            binding.restoreDrawingView.apply {
                                // Taken from the already rescaled stacks, before the restore
                                // view's bounds change.
                                val copy = brushState.restoreActions()
                                val old = bounds
                                bounds = newBounds
                                if (old != bounds) {
                                    // A new mask bitmap and canvas are made only for a positive
                                    // size; for empty bounds the view keeps its old bitmap and
                                    // still gets the new actions.
                                    if (newBounds.width() > 0 && newBounds.height() > 0) {
                                        val newBitmap = Bitmap.createBitmap(
                                            newBounds.width().toInt(),
                                            newBounds.height().toInt(),
                                            Bitmap.Config.ARGB_8888
                                        )
                                        canvas = Canvas(newBitmap)
                                        bitmap = newBitmap
                                        drawBounds = RectF(
                                            0f, 0f, newBounds.width(), newBounds.height()
                                        )
                                    }
                                    setBrushActions(copy)
                                }

                            }
                            binding.vIxveLio.apply {
                                // The drawable's own bounds are the source rectangle, so
                                // boundsMatrix maps raw image pixels onto the on-screen image
                                // bounds, centred and aspect-preserving.
                                val originalRect = RectF()
                                originalRect.set(
                                    binding.imgMain.drawable.bounds
                                )
                                val copy = brushState.brushActions()
                                val old = imageBounds
                                imageBounds = newBounds

                                boundsMatrix.setRectToRect(
                                    originalRect,
                                    newBounds,
                                    Matrix.ScaleToFit.CENTER
                                )
                                if (old != imageBounds) {
                                    rebuildMasks()

                                    // Detection boxes are stored in image pixels as left, top,
                                    // right, bottom and are remapped here on each bounds change,
                                    // so boxes added before layout are corrected on the next pass.
                                    detectedObjects.keys.forEach { obj ->
                                        val transformed =
                                            RectF(
                                                obj.box[0],
                                                obj.box[1],
                                                obj.box[2],
                                                obj.box[3]
                                            )
                                                .also(boundsMatrix::mapRect)
                                        detectedObjects[obj] = transformed

                                        val maskId = obj.requiredMaskId

                                        maskRegions[maskId] = Pair(obj.mask, transformed)
                                    }
                                    setBrushActions(copy)
                                }

                            }
                        }
                    }
                }

            }

        }
    }

    /**
     * The brush layer's bitmap, read straight from the drawing view.
     */
    val brushBitmap: Bitmap?
        get() = binding.vIxveLio.brushBitmap

    val restoreMaskBitmap: Bitmap?
        get() = binding.restoreDrawingView.maskBitmap

    /**
     * toList returns a new list, so later toggles do not change a list that callers already hold.
     */
    val selectedIds: List<String>
        get() {
            return binding.vIxveLio.selectedMaskIds.toList()
        }

    /**
     * Only detected objects whose mask id is currently selected; objects with a null type are
     * dropped, so the list may be shorter than selectedIds.
     */
    val selectedObjectTypes: List<String>
        get() {
            val drawingView = binding.vIxveLio
            return drawingView.detectedObjects.keys.filter { obj ->
                obj.requiredMaskId in drawingView.selectedMaskIds
            }.mapNotNull { it.type }
        }

    fun getCurrentTool(): SelectionTool = currentTool

    fun setMaskClickable(maskClickable: Boolean) {
        this.maskClickable = maskClickable
    }

    fun setMiniMapView(miniMapImageView: MiniMapImageView) {
        miniMapView = miniMapImageView
        // Hidden once laid out; touch moves reveal it through onTouch, and each finger lift hides
        // it again.
        miniMapImageView.doOnLayout { it.visibility = View.GONE }
    }

    fun setSelectedAutoAiTab(autoAiTab: AutoAiTab) {
        binding.vIxveLio.setSelectedAutoAiTab(autoAiTab)
    }

    fun setTextMask(textMask: String) {
        binding.vIxveLio.setTextMask(textMask)
    }

    fun setTextMaskVisibility(visibility: Boolean) {
        binding.vIxveLio.setTextMaskVisibility(visibility)
    }

    fun setWireMask(wireMask: String) {
        binding.vIxveLio.setWireMask(wireMask)
    }

    fun setWireMaskVisibility(isVisible: Boolean) {
        binding.vIxveLio.setWireMaskVisibility(isVisible)
    }

    /**
     * Inside apply, unqualified names resolve to the drawing view's members first when it declares
     * them, and to this class's members otherwise. Switching to MANUAL with masks present clears
     * the selection, drops the cached brush bitmap and rebuilds masks.
     */
    fun setCurrentTool(selectionTool: SelectionTool) {
        currentTool = selectionTool
        binding.vIxveLio.apply {
            if (currentTool != selectionTool) {
                if (selectionTool == SelectionTool.MANUAL && hasMask) {
                    selectedMaskIds.clear()
                    cachedBrushBitmap = null
                    rebuildMasks()
                    invalidate()
                }
            }
            currentTool = selectionTool
            invalidate()
        }
        // One finger paints in MANUAL mode, so panning and fling are on only for the other tools.
        setOneFingerScrollEnabled(selectionTool != SelectionTool.MANUAL)
        setFlingEnabled(selectionTool != SelectionTool.MANUAL)
    }


    /**
     * Changes the selection without calling the toggle listener, unlike a tap; duplicate ids in
     * the add case depend on the selection collection's type.
     */
    fun updateMaskSelection(maskIds: List<String>, isSelect: Boolean) {
        binding.vIxveLio.apply {
            if (isSelect) selectedMaskIds.addAll(maskIds) else selectedMaskIds.removeAll(maskIds)
            invalidate()
        }
    }

    /**
     * Each box is mapped through the current boundsMatrix. Before the first layout pass that
     * matrix may not fit the image yet, and onImageLaidOut remaps every key once the bounds
     * change.
     */
    fun setDetectedObjects(model: List<DetectObjectModel>) {
        binding.vIxveLio.apply {
            detectedObjects.clear()
            model.forEach { obj ->
                val transformed =
                    RectF(
                        obj.box[0], obj.box[1], obj.box[2], obj.box[3]
                    ).also(boundsMatrix::mapRect)
                detectedObjects[obj] = transformed

                val maskId = obj.requiredMaskId

                maskRegions[maskId] = Pair(obj.mask, transformed)

            }
            invalidate()
        }
    }


    /**
     * Later bitmaps replace only the main image: the cached brush bitmap is dropped and masks are
     * rebuilt, while stored bounds and the original image stay unchanged.
     */
    fun setImageBitmap(bitmap: Bitmap) {
        binding.imgMain.setImageBitmap(bitmap)
        if (isFirstBitmap) {
            binding.imgOriginal.setImageBitmap(bitmap)
            // The first bounds pass runs 300 ms later on imgMain; the layout listener added in
            // onSizeChanged covers later frame changes.
            binding.imgMain.runDelayed(delayMillis = 300) {
                onImageLaidOut(this)
            }
            binding.restoreDrawingView.setOriginalBitmap(bitmap)
            isFirstBitmap = false
        } else {
            binding.vIxveLio.apply {
                cachedBrushBitmap = null
                rebuildMasks()
                invalidate()
            }
        }
    }

    /**
     * An unspecified size on either axis is rejected, because zoom and bounds need a fixed
     * viewport. Children are measured AT_MOST within it.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val specModeW = MeasureSpec.getMode(widthMeasureSpec)
        val specModeH = MeasureSpec.getMode(heightMeasureSpec)
        if (specModeW == MeasureSpec.UNSPECIFIED || specModeH == MeasureSpec.UNSPECIFIED) {
            throw RuntimeException(
                "$tag must be used with fixed dimensions (e.g. match_parent)"
            )
        }
        // Measure itself.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)

        // Measure children.
        measureChildren(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Bounds are recomputed whenever imgMain's frame actually moves or resizes. The listener
        // is added on the first size change only.
        if (imageLayoutListened) return
        imageLayoutListened = true
        binding.imgMain.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                onImageLaidOut(this)
            }
        }
    }


    /**
     * Every mode change also forgets the down point, so move and tap distances are measured only
     * from an ACTION_DOWN that started in TOUCH mode.
     */
    private fun setMode(mode: TouchMode) {
        this.mode = mode
        this.touchDownX = 0f
        this.touchDownY = 0f
    }
}
