package app.repository

/** DI hands the watch-status repository where the home and favourites screens take a FavoriteHelper. */
typealias FavoriteHelper = WatchStatusRepository

/** The names the app store's view model takes DI's portal repository and favourites store under. */
typealias ErrorHandler = RemoteRepository
/**
 * LoginRepository is the favourites store, not a login client.
 */
typealias LoginRepository = FavoritesRepository
