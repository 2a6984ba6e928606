/*
 * Flips the locked flag on the caller's own Category object, then passes it to categoryDao, all on
 * the IO dispatcher.
 */
package app.repository

import kotlinx.coroutines.Dispatchers
import com.welbera.dataprovider.models.Category
import kotlinx.coroutines.withContext

suspend fun CategoriesRepository.toggleLockState(category: Category) {
    withContext(Dispatchers.IO) {
        category.locked = category.locked.not()
        categoryDao.delete(category)
    }
}
