package app.converters

import java.io.InputStream
import javax.xml.parsers.SAXParser
import javax.xml.parsers.SAXParserFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.xml.sax.helpers.DefaultHandler

/** A SAX handler that owns the parser it is parsed with (see [saxParser]). */
abstract class SaxHandler : DefaultHandler() {
    /**
     * Each handler builds its own parser, so handlers never share one.
     */
    @JvmField val parser: SAXParser = SAXParserFactory.newInstance().newSAXParser()
}

/** Parses the whole stream into the handler on the IO dispatcher (the body is SaxParseCoroutine). */
@Suppress("UNCHECKED_CAST")
suspend fun saxParser(handler: SaxHandler, stream: InputStream) {
    // Parsing blocks, so it runs on the IO dispatcher rather than the caller's thread.
    withContext(Dispatchers.IO, SaxParseCoroutine(handler, stream, null) as suspend CoroutineScope.() -> Any?)
}
