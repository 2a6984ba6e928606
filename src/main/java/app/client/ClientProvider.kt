package app.client

/** Holds the optional client object the application keeps (none is set at start). */
class ClientProvider(var client: Any?)
