/*
 * Tests the two insert-layer controllers inside a bare ComponentActivity. GalleryController is
 * checked for how a new load replaces a running one. GraphicController is checked for how picking
 * a category drives the selected graphic and the list scroll. Graphic items are fed through the
 * Koin GraphicViewModel before the controller is built, so it starts from that state, and Koin is
 * stopped after each test.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer

import android.content.ContentValues
import android.os.Looper
import android.provider.MediaStore.Images.Media
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import graphics.GraphicCategory
import graphics.GraphicItem
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.gallery.GalleryController
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic.GraphicController
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic.GraphicViewModel
import media.GalleryPickerSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.awaitMain

@RunWith(RobolectricTestRunner::class)
class InsertLayerControllersTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @After fun stop() = stopKoin()

    @Test
    fun aGallerySourceLoadsItsImagesAndASecondLoadReplacesTheFirstJob() {
        val gallery = GalleryController(activity).also(activity::setContentView)
        // Inserts one image into album 1 and one into album 2, and keeps only the second URI as
        // the expected result.
        val (_, second) = listOf("1", "2").map { album ->
            activity.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put(Media.DISPLAY_NAME, "a.png"); put(Media.BUCKET_ID, album) })
        }
        gallery.load(GalleryPickerSource(activity, "1"))
        val first = gallery.loadJob!!
        // Starting a second load must cancel the first job and store a new one in loadJob.
        gallery.load(GalleryPickerSource(activity, "2"))
        assertTrue(first.isCancelled)
        assertNotSame(first, gallery.loadJob)
        awaitMain { gallery.loadJob!!.isCompleted }
        // Only the image of album 2 may remain, so nothing from the cancelled load was applied.
        assertEquals(listOf(second), gallery.imageAdapter.items)
    }

    @Test
    fun pickingACategorySelectsAndScrollsToItsFirstGraphicOnce() {
        // The category is the path part before the slash, giving arrows for the first item and
        // shapes for the other two.
        val (arrow, circle, square) = listOf("arrows/arrow", "shapes/circle", "shapes/square").map { GraphicItem(it.substringBefore('/'), "graphics/$it.png") }
        // Twenty arrows, then the circle at position 20, then twenty squares, so the first shapes
        // item sits at position 20.
        activity.getViewModel<GraphicViewModel>().itemsState.value = List(20) { arrow } + circle + List(20) { square }
        val graphics = GraphicController(activity).also(activity::setContentView)
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        idle()
        assertEquals(listOf("arrows", "shapes"), graphics.categoryAdapter.items.map { it.category })
        val showsCircle = { graphics.recyclerView.layoutManager!!.findViewByPosition(20) != null }
        (graphics.getChildAt(0) as RecyclerView).getChildAt(1).performClick()
        idle()
        assertEquals(circle, graphics.graphicAdapter.selectedItem)
        // Position 20 being laid out shows the list scrolled to the circle.
        assertTrue(showsCircle())

        graphics.recyclerView.scrollToPosition(0)
        // Adds a third category, none, that has no graphics.
        graphics.categoryAdapter.items += GraphicCategory("none")
        // Picking shapes again, the empty category, and the out-of-range 3 and -1 must neither
        // change the selection nor scroll back to the circle.
        listOf(1, 2, 3, -1).forEach(graphics::pickCategory)
        idle()
        assertEquals(circle, graphics.graphicAdapter.selectedItem)
        assertFalse(showsCircle())
    }
}
