/*
 * Robolectric tests, with native graphics, for the brush pad view. The view sits at 500 by 400 in
 * a bare activity and is driven through real touch events. The private brushState field is read by
 * reflection so strokes on the undo stack can be checked directly. The tests cover manual strokes
 * and lassos, and tapping detected objects with the auto tool. They also check how the tool choice
 * decides between drawing and panning, that the first bitmap stays the original, that strokes
 * rescale on relayout, and that an unspecified width spec is rejected.
 */
package ixvelio.app.remove.screen.editor.brushview

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.util.Base64
import android.view.MotionEvent
import android.view.View.MeasureSpec
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import brush.BrushState
import brush.BrushType
import brush.CircleShape
import ixvelio.app.remove.R
import ixvelio.app.remove.network.model.DetectObjectModel
import java.io.ByteArrayOutputStream
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import tool.SelectionTool

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IxveLioPadViewTest {
    /**
     * setup() takes the activity through create, start and resume, so the pad is attached before
     * any test touches it.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The 500 by 400 layout matches the size of most test bitmaps, so touch points land on the
     * same bitmap pixels they name.
     */
    private val pad = IxveLioPadView(activity, null).also { activity.setContentView(it, LayoutParams(500, 400)) }
    private val drawing = pad.findViewById<BrushDrawingView>(R.id.vIxveLio)!!
    /**
     * Reading the private field by reflection means that renaming brushState breaks this line at
     * run time, not at compile time.
     */
    private val state = IxveLioPadView::class.java.getDeclaredField("brushState").apply { isAccessible = true }.get(pad) as BrushState

    @After
    fun tearDown() = stopKoin()

    private fun bitmap(w: Int, h: Int, color: Int) = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    private fun show(image: Bitmap) {
        pad.setImageBitmap(image)
        // Advancing the main looper 300 ms lets posted and delayed work from setImageBitmap finish
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    /**
     * Every event has downTime, eventTime and metaState 0; only the action and position vary.
     */
    private fun touch(action: Int, x: Float, y: Float) = pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    /**
     * Coordinates come as x,y pairs: the first pair is DOWN, the last is UP, and each pair between
     * is a MOVE. For example, four pairs give one DOWN, two MOVEs and one UP.
     */
    private fun drag(vararg xy: Float) {
        touch(MotionEvent.ACTION_DOWN, xy[0], xy[1])
        for (i in 2 until xy.size - 2 step 2) touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1])
        touch(MotionEvent.ACTION_UP, xy[xy.size - 2], xy[xy.size - 1])
    }

    private fun obj(id: String, box: List<Float>, type: String?): DetectObjectModel {
        // Each detected object gets a 4 by 4 white PNG, Base64-encoded, along with its box and
        // type.
        val png = ByteArrayOutputStream().also { bitmap(4, 4, Color.WHITE).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return DetectObjectModel(id, box, Base64.encodeToString(png.toByteArray(), Base64.DEFAULT), type)
    }

    @Test
    fun manualBrushRecordsStrokesAndClosesLassos() {
        show(bitmap(500, 400, Color.RED))
        var changes = 0
        pad.onBrushChange = { changes++ }
        // Four points are sent, but the recorded stroke is expected to keep only (150,100) and
        // (200,120), and the change callback fires twice.
        drag(100f, 100f, 110f, 110f, 150f, 100f, 200f, 120f)
        val stroke = state.undoStack.single()
        assertEquals(listOf(150f to 100f, 200f to 120f), stroke.points.map { it.x to it.y })
        assertEquals(2, changes)
        // (175,110) lies between the two recorded points and must be painted, while (400,300) is
        // far from every point and stays clear.
        assertNotEquals(0, Color.alpha(pad.brushBitmap!!.getPixel(175, 110)))
        assertEquals(0, Color.alpha(pad.brushBitmap!!.getPixel(400, 300)))

        state.brushType = BrushType.LASSO_PLUS
        // The lasso from (300,200) round to (300,300) must be closed by repeating its first point
        // at the end, and (350,250) inside it must be filled.
        drag(300f, 200f, 330f, 200f, 400f, 200f, 400f, 300f, 300f, 300f)
        val lasso = state.undoStack.peek()
        assertEquals(lasso.points.first(), lasso.points.last())
        assertNotEquals(0, Color.alpha(pad.brushBitmap!!.getPixel(350, 250)))
    }

    @Test
    fun autoToolTogglesTappedObjects() {
        show(bitmap(1000, 800, Color.RED))
        val toggles = mutableListOf<Pair<String, Boolean>>()
        pad.toggleMaskSelect = { id, selected -> toggles += id to selected }
        pad.setCurrentTool(SelectionTool.AUTO)
        pad.setDetectedObjects(listOf(obj("cat", listOf(200f, 200f, 400f, 400f), "animal"), obj("sky", listOf(600f, 0f, 1000f, 400f), null)))
        // The 1000 by 800 image is fitted into the 500 by 400 view, so this tap at (150,150) is
        // expected to fall at image (300,300), inside the cat box 200..400.
        drag(150f, 150f, 150f, 150f)
        assertEquals(listOf("cat"), pad.selectedIds)
        assertEquals(listOf("animal"), pad.selectedObjectTypes)
        // A 250-pixel drag does not count as a tap, so it toggles nothing.
        drag(150f, 150f, 400f, 150f)
        // With sky excluded, the next tap at (400,100), which falls inside sky's box 600..1000
        // once mapped, produces no toggle.
        drawing.excludedIds += "sky"
        drag(400f, 100f, 400f, 100f)
        // A 10-pixel movement still counts as a tap and deselects the cat, which gives exactly the
        // two recorded toggles.
        drag(150f, 150f, 160f, 150f)
        assertEquals(listOf("cat" to true, "cat" to false), toggles)
        assertEquals(emptyList<String>(), pad.selectedIds)
    }

    @Test
    fun currentToolSwitchesScrollAndSelection() {
        show(bitmap(500, 400, Color.RED))
        pad.zoomTo(2f, false)
        val panX = pad.panX
        drag(200f, 200f, 250f, 200f, 300f, 200f, 300f, 200f)
        // With the default tool the drag draws instead of panning, so panX stays the same and one
        // undoable action exists.
        assertEquals(panX, pad.panX, 0f)
        assertTrue(pad.canUndo())
        assertFalse(pad.canRedo())
        pad.clearBrushActions()
        assertFalse(pad.canUndo())

        pad.setCurrentTool(SelectionTool.AUTO)
        drag(200f, 200f, 250f, 200f, 300f, 200f, 300f, 200f)
        // With AUTO the same drag pans the view.
        assertNotEquals(panX, pad.panX)
        pad.setDetectedObjects(listOf(obj("cat", listOf(0f, 0f, 10f, 10f), null)))
        pad.updateMaskSelection(listOf("cat"), true)
        assertEquals(listOf("cat"), pad.selectedIds)
        pad.updateMaskSelection(listOf("cat"), false)
        pad.updateMaskSelection(listOf("cat"), true)
        pad.setCurrentTool(SelectionTool.MANUAL)
        // Select, deselect and reselect leaves the cat selected; switching to MANUAL then clears
        // the selection.
        assertEquals(emptyList<String>(), pad.selectedIds)
    }

    @Test
    fun firstBitmapIsOriginalAndStrokesRescaleWithBounds() {
        val first = bitmap(500, 400, Color.RED)
        show(first)
        // A second bitmap replaces the editable image, but the original image view keeps the first
        // bitmap instance.
        show(bitmap(500, 400, Color.BLUE))
        assertSame(first, (pad.findViewById<ImageView>(R.id.imgOriginal)!!.drawable as BitmapDrawable).bitmap)
        state.brushType = BrushType.RESTORE
        drag(100f, 100f, 150f, 100f, 200f, 100f)
        val restore = pad.findViewById<RestoreDrawingView>(R.id.restoreDrawingView)!!
        // The restore brush paints pixels from the original red image, not the current blue one.
        assertEquals(Color.RED, restore.bitmap.getPixel(175, 100))
        assertNotNull(pad.restoreMaskBitmap)

        // The view doubles to 1000 by 800. The circle centre is then expected at x 300, the stroke
        // width at 140, and the restored pixel once at (175,100) is read at (350,200).
        pad.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY))
        pad.layout(0, 0, 1000, 800)
        val shape = state.undoStack.single().shapes.first() as CircleShape
        assertEquals(300f, shape.cx, 0.01f)
        assertEquals(140f, state.undoStack.single().strokeWidth, 0.01f)
        assertEquals(Color.RED, restore.bitmap.getPixel(350, 200))
    }

    @Test(expected = RuntimeException::class)
    fun unspecifiedMeasureSpecThrows() {
        // An UNSPECIFIED width spec must make measure throw.
        pad.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY))
    }
}
