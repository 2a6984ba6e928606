package app.network

/** Held by the DB-backed repositories (BaseRepository); nothing in the tree calls a member of it. */
class AuthInterceptor
