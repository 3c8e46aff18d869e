/*
 * Passes each stock search query straight to the API service's searchStock.
 */
package stock

import api.ApiService

data class StockItem(val id: String, val title: String)

class StockRepository(private val apiService: ApiService) {
    suspend fun search(query: String): List<StockItem> = apiService.searchStock(query)
}
