package app.repository

import app.channel.CategoryDao

/** Category lock and order changes (ToggleLockStateCoroutine, UpdateAllCategoriesCoroutine). */
class CategoriesRepository(val categoryDao: CategoryDao)

/** The name DI builds it under. */
typealias CategoryRepository = CategoriesRepository
