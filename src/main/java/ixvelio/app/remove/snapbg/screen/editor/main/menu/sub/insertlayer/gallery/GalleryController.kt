/*
 * A four-column grid of one album's image thumbnails. load cancels the job held in loadJob and
 * then launches GalleryCollector on the activity's lifecycle scope with this controller and the
 * given source.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.gallery

import android.net.Uri
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.ItemAdapter
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.thumbnail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import media.GalleryPickerSource

/** The gallery insert layer: a grid of the images of one gallery source. */
class GalleryController(private val activity: ComponentActivity) : RecyclerView(activity) {
    @JvmField var loadJob: Job? = null
    /**
     * Each view comes from thumbnail, so the cast to ImageView holds. setImageURI decodes the
     * image on the main thread.
     */
    val imageAdapter = ItemAdapter<Uri>(::thumbnail) { view, uri, _ -> (view as ImageView).setImageURI(uri) }

    init {
        layoutManager = GridLayoutManager(activity, 4)
        adapter = imageAdapter
    }

    @Suppress("UNCHECKED_CAST")
    fun load(source: GalleryPickerSource) {
        // Nothing is cancelled while loadJob is null.
        loadJob?.cancel()
        // The launched coroutine is cancelled when the activity's lifecycle scope ends.
        activity.lifecycleScope.launch(block = GalleryCollector(this, source, null) as suspend CoroutineScope.() -> Unit)
    }
}
