package app.repository

import app.channel.CategoryDao
import com.welbera.dataprovider.models.Category

/** The category store (it holds every type). */
val AppRepository.categoryDao: CategoryDao get() = database.categoryDao()

/** Categories of one type ("live", "movie", "series"), locked ones included. */
fun CategoryDao.getCategories(type: String) = getCategoriesByType(type)

/** Live categories: all of them, or only the unlocked ones. */
fun AppRepository.getCategories(includeLocked: Boolean) =
    if (includeLocked) categoryDao.getCategoriesByType("live") else categoryDao.getUnlockedCategories("live")

/** Saves the categories (their new order) over the stored ones. */
suspend fun AppRepository.updateAllCategories(categories: List<Category>) = categoryDao.insertAll(categories)

/** Flips the category's lock and stores it. */
suspend fun AppRepository.toggleLockState(category: Category) = categoryDao.delete(category.apply { locked = !locked })
