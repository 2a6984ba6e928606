/*
 * Downloads an XMLTV guide on the IO dispatcher and parses it with SAX, sending each programme
 * into a buffered channel as soon as its closing tag is read. The Handler keeps one Program under
 * construction plus the text of the current element: start tags reset the text and open a Program,
 * and end tags fill in its title and description, then emit it.
 */
package app.xmltv

import app.channel.ProgramDao
import app.converters.SaxHandler
import app.converters.saxParser
import com.welbera.dataprovider.models.Program
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.channels.trySendBlocking
import okhttp3.Call
import org.joda.time.format.DateTimeFormat
import org.xml.sax.Attributes

/**
 * Streams an XMLTV download: each <programme> becomes a Program (its id made from channel and start)
 * sent as soon as it is read, so the whole guide is never held in memory.
 */
class XmltvSource(private val call: Call, val programDao: ProgramDao) {
    /**
     * The buffer holds up to 1000 programmes; when it is full, the parser thread waits in
     * trySendBlocking until the consumer catches up.
     */
    fun parse(scope: CoroutineScope): ReceiveChannel<Program> = scope.produce(Dispatchers.IO, 1000) {
        call.execute().use { response ->
            if (!response.isSuccessful) throw IOException("XMLTV download failed: HTTP ${response.code}")
            // getOrThrow throws once the channel is closed, which ends parsing; use closes the
            // response either way.
            saxParser(Handler { trySendBlocking(it).getOrThrow() }, response.body!!.byteStream())
        }
    }

    private class Handler(private val emit: (Program) -> Unit) : SaxHandler() {
        private val zoned = DateTimeFormat.forPattern("yyyyMMddHHmmss Z")
        private val local = DateTimeFormat.forPattern("yyyyMMddHHmmss")
        private var program: Program? = null
        private val text = StringBuilder()

        /**
         * A value longer than 14 characters carries an offset (14 digits, a space and +0100 make
         * 20) and uses the zoned pattern.
         */
        private fun time(value: String?) = value.orEmpty().trim().let { if (it.length > 14) zoned.parseMillis(it) else local.parseMillis(it) }

        override fun startElement(uri: String?, localName: String?, qName: String, attributes: Attributes) {
            text.setLength(0)
            if (qName == "programme") program = Program(channelId = attributes.getValue("channel"),
                startTimestamp = time(attributes.getValue("start")), stopTimestamp = time(attributes.getValue("stop")))
        }

        override fun characters(ch: CharArray, start: Int, length: Int) {
            text.append(ch, start, length)
        }

        override fun endElement(uri: String?, localName: String?, qName: String) {
            // Elements outside a programme are ignored.
            val p = program ?: return
            when (qName) {
                "title" -> p.title = text.toString()
                "desc" -> p.description = text.toString()
                "programme" -> {
                    // Masking the sign bit keeps the hash non-negative, and coerceAtLeast turns 0
                    // into 1, so ids are always at least 1.
                    p.id = ("${p.channelId}|${p.startTimestamp}".hashCode() and Int.MAX_VALUE).coerceAtLeast(1)
                    program = null
                    emit(p)
                }
            }
        }
    }
}
