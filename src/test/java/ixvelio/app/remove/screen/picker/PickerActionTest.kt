/*
 * Robolectric tests for PickerAction, whose integer kind decides what invoking it does with the
 * owner and argument it is given. Media rows are inserted with a bucket id and a relative path so
 * that album and media loading can be checked. The other kinds are checked for the progress
 * callback, share intents, player building, outline and shadow colours, and template selection.
 */
package ixvelio.app.remove.screen.picker

import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.runtime.mutableStateOf
import ixvelio.app.remove.screen.video.enhance.view.BeforeAfterVideoSlider
import ixvelio.app.remove.screen.video.picker.VideoPickerViewModel
import ixvelio.app.remove.snapbg.data.template.Template
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.EditorSubMenuOutlineView
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.EditorSubMenuShadowView
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.OutlineStyle
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.ShadowStyle
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.gallery.GalleryViewModel
import kotlinx.coroutines.runBlocking
import model.Album
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import paging.AlbumMediaSource
import player.SliderVideoPlayer
import share.ShareListener
import template.TemplatePicker
import testing.awaitMain
import videoresult.VideoResultController
import videoresult.VideoResultState

@RunWith(RobolectricTestRunner::class)
class PickerActionTest {
    /**
     * A getter, so each use reads the application in place when it is called.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    private val videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

    @After fun stop() = stopKoin()

    /**
     * bucket_id is the album key and the relative path's folder is its name, as the expected
     * Album("b1", "DCIM") shows; !! fails the test if the insert returns null.
     */
    private fun put(collection: Uri, album: String, dir: String = "DCIM") = app.contentResolver.insert(collection,
        ContentValues().apply { put("bucket_id", album); put(MediaStore.MediaColumns.RELATIVE_PATH, "$dir/") })!!

    @Test fun albumViewModelPublishesTheDevicesAlbumsWithTheFirstCurrent() {
        // Two rows share b1, so the expected list has b1 once, in first-seen order, then b2 from
        // Pictures, and b1 is current.
        val items = listOf(put(images, "b1"), put(images, "b2", "Pictures"), put(images, "b1"))
        val vm = GlobalContext.get().get<AlbumViewModel>()
        awaitMain { vm.uiState.value.currentAlbum != null }
        val dcim = Album("b1", "DCIM")
        assertEquals(PickerUiState(listOf(dcim, Album("b2", "Pictures")), dcim), vm.uiState.value)
        items.forEach { app.contentResolver.delete(it, null, null) }
        // After every row is deleted, reloading through AlbumListLoader empties the list and
        // clears the current album.
        runBlocking { AlbumListLoader(vm).load() }
        assertEquals(PickerUiState(emptyList(), null), vm.uiState.value)
    }

    @Test fun kinds0And7LoadTheAlbumsImagesAndKind4ItsVideos() {
        val image = put(images, "b1")
        put(images, "b2")
        val video = put(videos, "b3")
        val koin = GlobalContext.get()
        // Kinds 0 and 7 yield only the named album's image rows and kind 4 its video rows; rows in
        // other buckets are left out.
        assertEquals(listOf(image), load(0, koin.get<AlbumViewModel>(), "b1"))
        assertEquals(listOf(video), load(4, koin.get<VideoPickerViewModel>(), "b3"))
        assertEquals(listOf(image), load(7, koin.get<GalleryViewModel>(), "b1"))
    }

    /**
     * The action's result is cast to AlbumMediaSource and loaded inside a blocking coroutine.
     */
    private fun load(kind: Int, owner: Any, album: String) = runBlocking { (PickerAction(kind, owner, album)() as AlbumMediaSource).load() }

    @Test fun kind1ReturnsTheAnimatedValueAndFinishesOnlyAtOne() {
        var finished = 0
        val progress = mutableStateOf(0.99f)
        // Kind 1 returns the progress value on each call and calls the finish callback only once
        // the value reaches 1f; 0.99f does not trigger it.
        val action = PickerAction(1, { finished++ }, progress)
        assertEquals(0.99f, action())
        assertEquals(0, finished)
        progress.value = 1f
        assertEquals(1f, action())
        assertEquals(1, finished)
    }

    @Test fun kindsShareBuildThePlayerRecolourAndPickTheTemplate() {
        val result = VideoResultController(app)
        var shared = 0
        for (path in listOf("content://media/external/video/media/3", null)) {
            result.uiState.value = VideoResultState(path)
            PickerAction(2, result, ShareListener { shared++ })()
            val send = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals("video/*", send.type)
            assertEquals(Uri.parse(path ?: ""), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        }
        assertEquals(2, shared)

        val slider = BeforeAfterVideoSlider(app)
        // Kind 3 builds a player whose before and after sides both hold the same slider instance.
        val player = PickerAction(3, app, slider)() as SliderVideoPlayer
        assertSame(slider, player.before.slider)
        assertSame(slider, player.after.slider)

        val outline = EditorSubMenuOutlineView(app)
        // Kinds 5 and 6 turn a hex string into the outline or shadow colour; a string that is not
        // a colour throws IllegalArgumentException.
        PickerAction(5, outline, "#00FF00")()
        assertEquals(OutlineStyle(Color.GREEN), outline.outline)
        val shadow = EditorSubMenuShadowView(app)
        PickerAction(6, shadow, "#FF0000")()
        assertEquals(ShadowStyle(Color.RED), shadow.shadow)
        assertThrows(IllegalArgumentException::class.java) { PickerAction(6, shadow, "nope")() }

        val picker = TemplatePicker()
        val template = Template("t1")
        // Kind 8 stores the given template instance on the picker.
        PickerAction(8, picker, template)()
        assertSame(template, picker.selectedTemplate)
    }
}
