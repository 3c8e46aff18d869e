/*
 * A zero-argument function object whose behaviour is chosen by kind, with owner and argument cast
 * to whatever that kind expects. invoke dispatches on kind: some kinds build an album media source
 * through createAlbumSource, some run side effects through invokeUnit and return Unit, and kinds 1
 * and 3 build their values directly. A kind paired with an owner or argument of the wrong type
 * fails with ClassCastException only when it is invoked.
 */
package ixvelio.app.remove.screen.picker

import android.content.Context
import android.graphics.Color
import androidx.compose.runtime.State
import kotlin.jvm.internal.Lambda
import loader.AlbumMediaLoader
import paging.AlbumMediaSource
import player.SliderCallback
import player.SliderVideoPlayer
import share.ShareListener
import share.shareFile
import ixvelio.app.remove.screen.video.enhance.view.BeforeAfterVideoSlider
import ixvelio.app.remove.screen.video.picker.VideoPickerViewModel
import ixvelio.app.remove.snapbg.data.template.Template
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.EditorSubMenuOutlineView
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.EditorSubMenuShadowView
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.gallery.GalleryViewModel
import template.TemplatePicker
import videoresult.VideoResultController
import videoresult.VideoResultState

class PickerAction(
    val kind: Int,
    val owner: Any,
    val argument: Any,
) : Lambda<Any>(0), () -> Any {

    /**
     * Kind 0 uses the album view model's repository and kind 4 the video picker's. Every other
     * kind, including 7 as reached from invoke, uses the gallery view model's image repository. In
     * every case argument must be a String, and it is passed through to the loader.
     */
    fun createAlbumSource(): AlbumMediaSource = when (kind) {
        0 -> {
            val viewModel = owner as AlbumViewModel
            val repository = viewModel.repository
            AlbumMediaSource(AlbumMediaLoader(18, repository, argument as String))
        }
        4 -> {
            val viewModel = owner as VideoPickerViewModel
            val repository = viewModel.repository
            AlbumMediaSource(AlbumMediaLoader(19, repository, argument as String))
        }
        else -> {
            val viewModel = owner as GalleryViewModel
            val repository = viewModel.imageRepository
            AlbumMediaSource(AlbumMediaLoader(18, repository, argument as String))
        }
    }

    fun invokeUnit() {
        when (kind) {
            2 -> {
                val controller = owner as VideoResultController
                val context = controller.context
                // A missing output path becomes an empty string, and the share is still attempted.
                val outputPath = (controller.uiState.value as VideoResultState).outputPath ?: ""
                shareFile(context, outputPath, "video/*", argument as ShareListener)
            }
            5 -> {
                val editorView = owner as EditorSubMenuOutlineView
                editorView.applyOutline(
                    editorView.outline.copy(
                        color = Color.parseColor(argument as String)
                    )
                )
            }
            6 -> {
                val editorView = owner as EditorSubMenuShadowView
                editorView.applyShadow(
                    editorView.shadow.copy(
                        color = Color.parseColor(argument as String)
                    )
                )
            }
            else -> (owner as TemplatePicker).selectTemplate(argument as Template)
        }
    }

    override fun invoke(): Any {
        return when (kind) {
            0 -> createAlbumSource()
            1 -> {
                // Kind 1 treats owner as a callback and argument as an animated State holding a
                // Number.
                val animatedState = argument as State<*>
                // Runs the finish callback once the animation reaches its end value
                if ((animatedState.value as Number).toFloat() == 1.0f) {
                    @Suppress("UNCHECKED_CAST")
                    (owner as () -> Any?).invoke()
                }
                (animatedState.value as Number).toFloat()
            }
            2 -> {
                invokeUnit()
                Unit
            }
            // Kind 3 treats owner as a Context and argument as the slider, and returns a new
            // player wired to two callbacks built from that slider.
            3 -> {
                val context = owner as Context
                val videoSlider = argument as BeforeAfterVideoSlider
                SliderVideoPlayer(
                    context,
                    SliderCallback(videoSlider, 0),
                    SliderCallback(videoSlider, 0)
                )
            }
            4 -> createAlbumSource()
            5 -> {
                invokeUnit()
                Unit
            }
            6 -> {
                invokeUnit()
                Unit
            }
            // Kind 7 reaches createAlbumSource's else branch, so its owner must be a
            // GalleryViewModel.
            7 -> createAlbumSource()
            else -> {
                invokeUnit()
                Unit
            }
        }
    }
}
