/*
 * Writes the whole category list through one categoryDao.insertAll call on the IO dispatcher.
 */
package app.repository

import kotlinx.coroutines.Dispatchers
import com.welbera.dataprovider.models.Category
import kotlinx.coroutines.withContext

suspend fun CategoriesRepository.updateAll(categories: List<Category>) {
    withContext(Dispatchers.IO) {
        categoryDao.insertAll(categories)
    }
}
