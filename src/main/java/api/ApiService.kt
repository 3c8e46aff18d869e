package api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import stock.StockItem
import ixvelio.app.remove.network.model.EnhanceVideoTask
import ixvelio.app.remove.network.model.EnhanceVideoTaskResponse

interface ApiService {
    @POST("process")
    suspend fun process(@Body image: RequestBody): ResponseBody

    @GET("stock")
    suspend fun searchStock(@Query("query") query: String): List<StockItem>

    @GET("enhance-video/{taskId}")
    suspend fun getEnhanceVideoTask(@Path("taskId") taskId: String): EnhanceVideoTaskResponse

    /** Starts an enhance task on [video]; the answer holds its `taskId`. */
    @POST("enhance-video")
    suspend fun startEnhanceVideo(@Body video: RequestBody, @Query("quality") quality: String): EnhanceVideoTask
}
