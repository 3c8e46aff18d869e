/* Stand-in for the app's server behind api.ApiService (not available here): a small HTTP server on loopback that
 * answers the calls the app makes, computed from what it is sent. A run or a test starts it and points the setting
 * `api.base.url` at it. */
package server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO
import kotlin.math.abs

object ApiStubServer {
    private val stock = listOf("Mountain lake", "City night", "Beach sunset", "Forest path", "Night sky")

    /** An enhance task: the uploaded video and how often its status was asked. */
    private class VideoTask(val video: ByteArray, var polls: Int = 0)

    private val videoTasks = ConcurrentHashMap<String, VideoTask>()

    /** Starts the server on a free loopback port and sets `api.base.url` to it. */
    fun start(): HttpServer {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/process") { it.reply("image/png", removeBackground(it.requestBody.readBytes())) }
        server.createContext("/stock") { exchange ->
            val query = exchange.requestURI.query.orEmpty().substringAfter("query=", "").replace('+', ' ')
            val found = stock.withIndex().filter { it.value.contains(query, ignoreCase = true) }
                .map { mapOf("id" to "stock-${it.index}", "title" to it.value) }
            exchange.reply("application/json", Gson().toJson(found).toByteArray())
        }
        server.createContext("/enhance-video", ::enhanceVideo)
        server.start()
        System.setProperty("api.base.url", "http://localhost:${server.address.port}/")
        return server
    }

    /**
     * POST `enhance-video` takes a video and gives its task id; each GET `enhance-video/{id}` moves the task 15% on,
     * and past 100% it is done with the URL of `enhance-video/{id}/result`, which serves the result (the video as sent).
     */
    private fun enhanceVideo(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/enhance-video").trim('/').split('/')
        if (exchange.requestMethod == "POST") {
            val id = UUID.randomUUID().toString()
            videoTasks[id] = VideoTask(exchange.requestBody.readBytes())
            return exchange.reply("application/json", Gson().toJson(mapOf("taskId" to id)).toByteArray())
        }
        val task = videoTasks[path[0]] ?: return exchange.run { sendResponseHeaders(404, -1); close() }
        if (path.size > 1) return exchange.reply("video/mp4", task.video)
        val progress = synchronized(task) { ++task.polls * 15 }
        val status = if (progress < 100) mapOf("progress" to progress, "status" to "processing") else mapOf(
            "progress" to 100, "status" to "completed",
            "downloadUrl" to "http://${exchange.requestHeaders.getFirst("Host")}/enhance-video/${path[0]}/result",
        )
        exchange.reply("application/json", Gson().toJson(status).toByteArray())
    }

    /** Makes every pixel of the top-left pixel's colour transparent. */
    private fun removeBackground(bytes: ByteArray): ByteArray {
        val source = ImageIO.read(bytes.inputStream())
        val output = BufferedImage(source.width, source.height, BufferedImage.TYPE_INT_ARGB)
        val background = source.getRGB(0, 0)
        for (y in 0 until source.height) for (x in 0 until source.width) {
            val rgb = source.getRGB(x, y)
            output.setRGB(x, y, if (close(rgb, background)) 0 else rgb or (0xFF shl 24))
        }
        return ByteArrayOutputStream().also { ImageIO.write(output, "png", it) }.toByteArray()
    }

    private fun close(a: Int, b: Int) = (0..16 step 8).all { abs((a shr it and 0xFF) - (b shr it and 0xFF)) < 24 }

    private fun HttpExchange.reply(type: String, body: ByteArray) {
        responseHeaders.add("Content-Type", type)
        sendResponseHeaders(200, body.size.toLong())
        responseBody.use { it.write(body) }
    }
}
