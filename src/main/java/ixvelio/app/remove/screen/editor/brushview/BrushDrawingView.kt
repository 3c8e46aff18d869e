/*
 * Keeps the removal selection over the editor's image. Brush actions are drawn once into a bitmap
 * the size of imageBounds, and that bitmap is reused until the actions change. Selected object
 * masks and visible text and wire masks are base64 images, decoded once and stretched into their
 * boxes. onDraw shows everything with the tint paint. brushBitmap returns a copy with the masks
 * added in white. imageBounds must be at least one pixel each way before anything is drawn.
 */
package ixvelio.app.remove.screen.editor.brushview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Base64
import android.view.View
import brush.BrushAction
import brush.BrushState
import ixvelio.app.remove.network.model.DetectObjectModel
import tool.AutoAiTab
import tool.SelectionTool

/** Draws the brush strokes, lassos, selected object masks and text/wire masks over the image (`vIxveLio`). */
class BrushDrawingView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var currentTool = SelectionTool.MANUAL
    /**
     * Each detected object maps to the rectangle drawn for it on this view's canvas. Iteration
     * follows insertion order.
     */
    val detectedObjects = LinkedHashMap<DetectObjectModel, RectF>()
    /**
     * These are requiredMaskIds whose boxes onDraw leaves out.
     */
    val excludedIds = mutableSetOf<String>()
    /**
     * Mask ids to draw, in selection order, so later masks paint over earlier ones. An id with no
     * entry in maskRegions draws nothing.
     */
    val selectedMaskIds = linkedSetOf<String>()
    var maskToggleListener: ((String, Boolean) -> Unit)? = null
    /**
     * Maps a mask id to its base64 image and the box, in view coordinates, that the image is
     * stretched into.
     */
    val maskRegions = mutableMapOf<String, Pair<String, RectF>>()
    /**
     * Gives the image's place in view coordinates. Its size sets the stroke bitmap's size, and if
     * either side is under one pixel, strokes() returns null.
     */
    var imageBounds = RectF()
    val boundsMatrix = Matrix()
    /**
     * Holds the strokes drawn at imageBounds' size. strokes() reuses it whenever it is non-null,
     * so a new imageBounds affects strokes only after this is cleared.
     */
    var cachedBrushBitmap: Bitmap? = null
    /**
     * canUndo and canRedo read this state's stacks; while it is null, both are false.
     */
    var history: BrushState? = null
    val hasMask get() = maskRegions.isNotEmpty()

    private var actions = emptyList<BrushAction>()
    private var onBrushChange: (() -> Unit)? = null
    private var autoAiTab = AutoAiTab.OBJECT
    private var textMask: String? = null
    private var wireMask: String? = null
    private var textMaskVisible = false
    private var wireMaskVisible = false
    /**
     * Caches each decoded bitmap, keyed by the whole base64 string, and is emptied by
     * rebuildMasks.
     */
    private val decoded = mutableMapOf<String, Bitmap?>()
    /**
     * The SRC_IN colour filter repaints each drawn pixel in the filter colour, keeping only the
     * bitmap's alpha. Strokes and masks therefore all show in one colour, whatever their own
     * colours.
     */
    private val tint = Paint().apply { colorFilter = PorterDuffColorFilter(0x80FF3030.toInt(), PorterDuff.Mode.SRC_IN) }
    /**
     * The same filter in white gives brushBitmap its masks: white wherever a mask has alpha.
     */
    private val white = Paint().apply { colorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN) }
    private val boxPaint = Paint().apply { style = Paint.Style.STROKE; strokeWidth = 3f; color = Color.WHITE }

    /** The mask to remove, over [imageBounds]: strokes and lassos, selected objects, visible text and wire masks. */
    val brushBitmap: Bitmap?
        get() = strokes()?.copy(Bitmap.Config.ARGB_8888, true)?.also {
            val canvas = Canvas(it)
            // Shifts view coordinates onto the bitmap. For example, with imageBounds at left 40
            // and top 100, a mask box at (140, 300) lands at (100, 200).
            canvas.translate(-imageBounds.left, -imageBounds.top)
            drawMasks(canvas, white)
        }

    fun setToggleMaskSelect(listener: (String, Boolean) -> Unit) {
        maskToggleListener = listener
    }

    fun setOnBrushChange(listener: () -> Unit) {
        onBrushChange = listener
    }

    /**
     * Replacing the actions drops the cached strokes, so the next draw rebuilds them. Then it
     * redraws and notifies the listener.
     */
    fun setBrushActions(actions: List<BrushAction>) {
        this.actions = actions
        cachedBrushBitmap = null
        invalidate()
        onBrushChange?.invoke()
    }

    fun canUndo() = history?.undoStack?.isNotEmpty() == true

    fun canRedo() = history?.redoStack?.isNotEmpty() == true

    /** Masks are decoded again, on their next draw. */
    fun rebuildMasks() = decoded.clear()

    fun setSelectedAutoAiTab(tab: AutoAiTab) {
        autoAiTab = tab
        invalidate()
    }

    fun setTextMask(mask: String) {
        textMask = mask
        invalidate()
    }

    fun setTextMaskVisibility(visible: Boolean) {
        textMaskVisible = visible
        invalidate()
    }

    fun setWireMask(mask: String) {
        wireMask = mask
        invalidate()
    }

    fun setWireMaskVisibility(visible: Boolean) {
        wireMaskVisible = visible
        invalidate()
    }

    /**
     * Draws strokes first, then masks over them, then the object boxes on top.
     */
    override fun onDraw(canvas: Canvas) {
        strokes()?.let { canvas.drawBitmap(it, imageBounds.left, imageBounds.top, tint) }
        drawMasks(canvas, tint)
        // Boxes show only with the automatic tool on the object tab.
        if (currentTool == SelectionTool.AUTO && autoAiTab == AutoAiTab.OBJECT) {
            for ((obj, box) in detectedObjects) if (obj.requiredMaskId !in excludedIds) canvas.drawRect(box, boxPaint)
        }
    }

    private fun strokes(): Bitmap? {
        if (imageBounds.width() < 1 || imageBounds.height() < 1) return null
        // Sizes are truncated: bounds 300.7 wide give a 300-pixel bitmap.
        return cachedBrushBitmap ?: Bitmap.createBitmap(
            imageBounds.width().toInt(), imageBounds.height().toInt(), Bitmap.Config.ARGB_8888
        ).also { bitmap ->
            val canvas = Canvas(bitmap)
            // Actions hold view coordinates, so the canvas is shifted by imageBounds' top-left to
            // line them up with the bitmap's origin.
            canvas.translate(-imageBounds.left, -imageBounds.top)
            actions.forEach { it.draw(canvas) }
            cachedBrushBitmap = bitmap
        }
    }

    private fun drawMasks(canvas: Canvas, paint: Paint) {
        // A null source rect stretches the whole mask into its box, whatever the mask's own size.
        for (id in selectedMaskIds) maskRegions[id]?.let { (mask, box) -> decode(mask)?.let { canvas.drawBitmap(it, null, box, paint) } }
        // The text and wire masks cover all of imageBounds, and each draws only when it is set and
        // marked visible.
        if (textMaskVisible) textMask?.let(::decode)?.let { canvas.drawBitmap(it, null, imageBounds, paint) }
        if (wireMaskVisible) wireMask?.let(::decode)?.let { canvas.drawBitmap(it, null, imageBounds, paint) }
    }

    private fun decode(mask: String) = decoded.getOrPut(mask) {
        Base64.decode(mask, Base64.DEFAULT).let { BitmapFactory.decodeByteArray(it, 0, it.size) }
    }
}
