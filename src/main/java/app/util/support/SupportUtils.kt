/*
 * Gathers static helpers in a companion object, beside a Gson ObjectConstructor that supplies a
 * new, empty ArrayList on each construct call. The helpers cover argument and index checks with
 * formatted messages, two channel-based tickers that send Unit on a schedule, byte-wise line
 * reading, a recursive equality check over types reached through an m_2, dex header reading from
 * an APK, and a hint lookup through the view hierarchy. The helpers share no mutable state. The
 * only shared value is DEX_MAGIC, which readDexHeader compares against.
 */
package app.util.support

import B7.g_2
import B7.h_2
import B7.m_2
import android.content.pm.ApplicationInfo
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.WithHint
import com.google.gson.internal.ObjectConstructor
import i3.e_2
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import java.io.Closeable
import java.io.File
import java.io.InputStream
import java.net.SocketException
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

class SupportUtils(

) : ObjectConstructor<MutableList<Any?>> {
    override
    public fun construct(): MutableList<Any?> = ArrayList()

    companion object{
        // The template is formatted with p1 only when the check fails. For example, ("size %d too
        // big", 7) throws "size 7 too big".
        fun checkArgument(expression: Boolean, errorMessageTemplate: String, p1: Long) {
            if (!expression) {
                val errorMessage = String.format(errorMessageTemplate, p1)
                throw IllegalArgumentException(errorMessage)
            }
        }

        // Because the delay is measured after send returns, the gap between ticks is delayMillis
        // plus however long send stays suspended waiting on the receiver. The loop only ends
        // through cancellation or an exception from send.
        suspend fun delayThenRepeat(
            delayMillis: Long,
            initialDelay: Long,
            block: SendChannel<Unit>
        ) {
            delay(initialDelay)
            while (true) {
                block.send(Unit)
                delay(delayMillis)
            }
        }

        suspend fun repeatAtFixedRate(
            period: Long,
            initialDelay: Long,
            block: SendChannel<Unit>
        ) {
            // The start time is taken before the initial delay, so the first deadline is start +
            // initialDelay + period. This keeps ticks tied to that origin rather than to when each
            // send finishes.
            val nextRunTime = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(initialDelay)

            delay(initialDelay)
            val periodNanos = TimeUnit.MILLISECONDS.toNanos(period)
            var deadline = nextRunTime + periodNanos

            block.send(Unit)

            while (true) {
                val now = System.nanoTime()
                val sleepTimeNanos = maxOf(deadline - now, 0L)

                if (sleepTimeNanos == 0L && periodNanos != 0L) {
                    // Behind schedule: realign the deadline to the next period boundary
                    val overrun = (now - deadline) % periodNanos
                    val correction = periodNanos - overrun
                    deadline = now + correction
                    delay(correction / 1_000_000)
                } else {
                    // Nanoseconds are truncated to whole milliseconds, so a wait under 1 ms
                    // becomes delay(0) and the tick is sent immediately.
                    delay(sleepTimeNanos / 1_000_000)
                }

                // Both branches leave deadline at the moment just waited for, so adding one period
                // gives the following target. With a zero period the loop sends without waiting.
                deadline += periodNanos
                block.send(Unit)
            }
        }


        fun longHashCode(value: Long): Int {
            // Folds the high 32 bits into the low 32. For example, 0x1_0000_0002 gives 2 xor 1 =
            // 3, and -1 gives 0.
            return (value xor (value ushr 32)).toInt()
        }

        // Each byte becomes one char as-is, so multi-byte encodings are not decoded. A '\r' is
        // dropped wherever it appears. The result is null for a null stream, for end of stream
        // before any byte, or on SocketException. A lone "\n" gives an empty string, because one
        // byte was read.
        fun readLine(`in`: InputStream?): String? {
            var line: String = ""
            var reachedNewLine = false
            var numBytesRead = 0
            try {
                while (!reachedNewLine) {
                    val data = `in`?.read() ?: break
                    if (data < 0) break;
                    ++numBytesRead;
                    val c = data.toChar();
                    if (c == '\n') {
                        reachedNewLine = true;
                    } else if (c != '\r') {
                        line += c
                    }
                }
            } catch (ex: SocketException) {
                return null;
            }
            return if (numBytesRead != 0) line else null;
        }

        val DEX_MAGIC = "dex\n".toByteArray()
        // Identical references are equal at once. Otherwise the c.T results are compared when both
        // are non-null. Failing that, the c.i0 and c.t results of both c.d0 values must each
        // match. Any other mix is unequal.
        fun areDeclarationsEqual(
            c: m_2, first: g_2,
            second: g_2
        ): Boolean {
            if (first === second) {
                return true;
            }
            val bound1 = c.T(first)
            val bound2 = c.T(second)
            if (bound1 != null && bound2 != null) {
                return areTypesEqual(c, bound1, bound2);
            }
            val detail1 = c.d0(first)
            val detail2 = c.d0(second)
            if (detail1 != null && detail2 != null) {
                return areTypesEqual(
                    c,
                    c.i0(
                        detail1
                    ),
                    c.i0(detail2)
                ) && areTypesEqual(
                    c, c.t(detail1),
                    c.t(detail2)
                );
            }
            return false;
        }
        fun areTypesEqual(c: m_2, first: h_2, second: h_2): Boolean {
            // All four cheap checks must pass before the per-argument loop runs. Only then does a
            // true c.a short-circuit the loop.
            if (c.G(first) == c.G(second)
                && c.b0(first) == c.b0(second)
                && (c.k(first) == null) == (c.k(second) == null)
                && c.U(
                    c.W(first),
                    c.W(second)
                )
            ) {
                if (c.a(first, second)) {
                    return true
                }
                val n = c.G(first)
                for (i in 0 until n) {
                    val arg1 = c.F(first, i)
                    val arg2 = c.F(second, i)
                    // Arguments must agree on c.l. Only when c.l is false are c.m and the c.o
                    // declarations compared, which recurses back through areDeclarationsEqual.
                    if (c.l(arg1) != c.l(arg2)) {
                        return false
                    }
                    if (!c.l(
                            arg1
                        )
                    ) {
                        if (c.m(
                                arg1
                            ) != c.m(
                                arg2
                            )
                        ) return false
                        if (!areDeclarationsEqual(
                                c,
                                c.o(arg1),
                                c.o(arg2)
                            )
                        ) return false
                    }
                }

                return true
            }
            return false
        }
        fun removeIfInRange(
            list: MutableList<Any?>,
            predicate: e_2,
            fromIndex: Int,
            toIndex: Int
        ) {
            // Walking from the end keeps the indices still to be visited from shifting after a
            // removal. For example, with size 6, fromIndex 1 and toIndex 3, indices 5 and 4 are
            // tested, 3 is kept, and 2 and 1 are removed without testing.
            var index = list.size - 1
            while (index > toIndex) {
                if (predicate.apply(list[index])) {
                    list.removeAt(index)
                }
                index--
            }
            index = toIndex - 1
            while (index >= fromIndex) {
                list.removeAt(index)
                index--
            }
        }
        // Any Exception from close is swallowed, and Errors still propagate. A null closeable is
        // skipped.
        fun closeQuietly(closeable: Closeable?) {
            try {
                closeable?.close()
            }
            catch (rethrown: Exception) { }
        }

        // Returns the 20-byte signature from the header of a dex entry, or null if it is not a dex file
        fun readDexHeader(zip: ZipFile, entry: ZipEntry): ByteArray? {
            return zip.getInputStream(entry).use { stream ->
                val buffer = ByteArray(32)
                val bytesRead = stream.read(buffer, 0, 32)
                // Exactly 32 bytes must be read in one call. The first four must match DEX_MAGIC
                // and byte 7 must be zero, the terminating byte of the dex magic. The stream is
                // closed by use on every path.
                if (bytesRead == 32 &&
                    buffer[0].toInt() and 0xFF == DEX_MAGIC[0].toInt() and 0xFF &&
                    buffer[1].toInt() and 0xFF == DEX_MAGIC[1].toInt() and 0xFF &&
                    buffer[2].toInt() and 0xFF == DEX_MAGIC[2].toInt() and 0xFF &&
                    buffer[3].toInt() and 0xFF == DEX_MAGIC[3].toInt() and 0xFF &&
                    buffer[7].toInt() and 0xFF == 0
                ) {
                    buffer.copyOfRange(
                        12,
                        32
                    )
                } else {
                    null
                }
            }
        }

        // XORs together the header signatures of classes.dex, classes2.dex, ...
        fun readAllDexBytes(info: ApplicationInfo): ByteArray? {
            val apk = File(info.sourceDir)
            if (!apk.canRead()) return null

            // use closes the zip even on the early null returns below.
            val zip = ZipFile(apk, ZipFile.OPEN_READ)
            zip.use { zip ->
                var entry = zip.getEntry("classes.dex") ?: return null
                val combinedDigest: ByteArray = readDexHeader(zip, entry) ?: return null

                var index = 2
                while (true) {
                    // Numbering starts at 2 and stops at the first missing entry or invalid
                    // header, keeping whatever has been combined so far.
                    entry = zip.getEntry("classes$index.dex") ?: break
                    val dexChecksum = readDexHeader(zip, entry) ?: break
                    for (i in combinedDigest.indices) {
                        val digestByte = combinedDigest[i]
                        val checksumByte = dexChecksum[i]
                        // XOR is order-independent and reversible. For example, 0x0F xor 0xF0
                        // gives 0xFF, and xoring with 0xF0 again restores 0x0F.
                        combinedDigest[i] = (digestByte.toInt() xor checksumByte.toInt()).toByte()
                    }
                    index++
                }
                return combinedDigest
            }
        }

        fun checkPositionIndex(index: Int, size: Int) {
            // A position may equal size, since it can point just past the last element. With size
            // 3, index 3 passes here but fails checkElementIndex.
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(
                    badPositionIndex(index, size, "index")
                )
            }
        }

        fun checkElementIndex(index: Int, size: Int) {
            if (index < 0 || index >= size) {
                val desc = when {
                    index < 0     -> String.format("%s (%s) must not be negative", "index", index)
                    // A negative size is reported only when the index itself is not negative.
                    size  < 0     -> throw IllegalArgumentException("negative size: $size")
                    else           -> String.format("%s (%s) must be less than size (%s)","index", index, size)
                }
                throw IndexOutOfBoundsException(desc)
            }
        }

        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                val msg = when {
                    // Messages are chosen in priority order: a bad start first, then a bad end,
                    // then end before start. For example, (2, 1, 5) reports that end index 1 must
                    // not be less than start index 2.
                    start !in 0..size -> badPositionIndex(start, size, "start index")
                    end   !in 0..size -> badPositionIndex(end,   size, "end index")
                    else                  -> {
                        String.format(
                            "end index (%s) must not be less than start index (%s)",
                            end, start
                        )
                    }
                }

                throw IndexOutOfBoundsException(msg)
            }
        }
        fun badPositionIndex(index: Int, size: Int, desc: String): String =
            when {
                index < 0 ->  String.format("%s (%s) must not be negative", desc, index)
                // This throws rather than returning a message when size is negative and index is
                // not.
                size  < 0 ->  throw IllegalArgumentException("negative size: $size")
                else       ->  String.format("%s (%s) must not be greater than size (%s)", desc, index, size)
            }

        fun applyHintFromParent(inputConnection: InputConnection?, outAttrs: EditorInfo, view: View) {
            // It does nothing without an input connection, and it never overwrites a hint already
            // set.
            if (inputConnection == null || outAttrs.hintText != null) return
            var parent = view.parent
            // The walk stops at the first ancestor that is not a View. The nearest WithHint
            // ancestor supplies the hint.
            while (parent is View) {
                if (parent is WithHint) {
                    outAttrs.hintText = parent.hint
                    return
                }
                parent = parent.parent
            }
        }

    }
}
