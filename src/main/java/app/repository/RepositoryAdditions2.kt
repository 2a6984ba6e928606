package app.repository

import app.channel.CategoryDao
import com.welbera.dataprovider.models.Category

/** The category store, under the name the lock-categories screen reads (it holds every type). */
val AppRepository.seriesDao: CategoryDao get() = database.categoryDao()

/** Categories of one type ("live", "movie", "series"), locked ones included. */
fun CategoryDao.getCategories(type: String) = getCategoriesByType(type)

/** Live categories: all of them, or only the unlocked ones. */
fun AppRepository.getCategories(includeLocked: Boolean) =
    if (includeLocked) seriesDao.getCategoriesByType("live") else seriesDao.getUnlockedCategories("live")

/** Saves the categories (their new order) over the stored ones. */
suspend fun AppRepository.updateAllCategories(categories: List<Category>) = seriesDao.insertAll(categories)

/** Flips the category's lock and stores it. */
suspend fun AppRepository.toggleLockState(category: Category) = seriesDao.delete(category.apply { locked = !locked })
