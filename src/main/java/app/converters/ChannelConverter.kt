package app.converters

/** The name DI builds the XMLTV client factory under. */
typealias ChannelConverter = ApiClientFactory
