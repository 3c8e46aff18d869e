/*
 * Robolectric tests that resolve view models from the running Koin graph while a local stub HTTP
 * server answers their requests. The processing test first expects failure before any default
 * image is written. It then writes a white 20 by 20 image with one red pixel as the default image.
 * The server's result must keep the red pixel and turn the white corner transparent. The other
 * test checks the item lists that the graphic and stock view models load.
 */
package app.remove.di

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import app.processing.ProcessingViewModel
import com.sun.net.httpserver.HttpServer
import data.ImageRepository
import graphics.GraphicItem
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic.GraphicViewModel
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.stock.StockViewModel
import mk.ProcessingUiState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import server.ApiStubServer
import stock.StockItem
import testing.awaitMain

@RunWith(RobolectricTestRunner::class)
class AppViewModelsTest {
    private lateinit var server: HttpServer

    @Before fun startServer() { server = ApiStubServer.start() }

    /**
     * stop(0) shuts the server down without waiting for exchanges still in progress.
     */
    @After fun stop() { stopKoin(); server.stop(0) }

    @Test
    fun processingMovesToTheServersResultOrToAFailure() {
        val koin = GlobalContext.get()
        val failed = koin.get<ProcessingViewModel>()
        // A newly resolved view model starts in Running before its request completes.
        assertEquals(ProcessingUiState.Running, failed.uiState.value)
        awaitMain { failed.uiState.value != ProcessingUiState.Running }
        assertTrue(failed.uiState.value is ProcessingUiState.Failed)

        // White background with one red pixel at (10, 10); the assertions expect the corner (0, 0)
        // to come back transparent and the red pixel to survive.
        val picked = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE); setPixel(10, 10, Color.RED) }
        koin.get<ImageRepository>().defaultImageFile().outputStream().use { picked.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val vm = koin.get<ProcessingViewModel>()
        awaitMain { vm.uiState.value != ProcessingUiState.Running }
        val result = BitmapFactory.decodeFile((vm.uiState.value as ProcessingUiState.Done).path)
        assertEquals(Color.TRANSPARENT, result.getPixel(0, 0))
        assertEquals(Color.RED, result.getPixel(10, 10))
    }

    @Test
    fun graphicAndStockItemsFillFromTheirSources() {
        val graphics = GlobalContext.get().get<GraphicViewModel>()
        val stock = GlobalContext.get().get<StockViewModel>()
        // Only the stock list is awaited; the graphic list is read right after, so it must already
        // be filled by then.
        awaitMain { (stock.itemsState.value as List<*>).isNotEmpty() }
        // Duplicate ids are expected in source order, with "shapes" appearing twice.
        assertEquals(listOf("arrows", "shapes", "shapes"), (graphics.itemsState.value as List<*>).map { (it as GraphicItem).id })
        assertEquals(5, (stock.itemsState.value as List<*>).size)
        // Of the five stock items, index 2 must equal stock-2 with its title.
        assertEquals(StockItem("stock-2", "Beach sunset"), (stock.itemsState.value as List<*>)[2])
    }
}
