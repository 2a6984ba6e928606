/*
 * Gathers independent static helpers in a companion object, and makes the class itself a Gson
 * ObjectConstructor that returns a fresh ConcurrentHashMap on each construct call. The helpers
 * cover error rethrowing and argument checks, a recursive type walk guarded by a shared visited
 * set, stream and resource access, step-aligned integers, date and color formatting, and small
 * selection and construction routines. Apart from the scratch array that isColorLight reuses, they
 * keep no state between calls.
 */
package utils

import B7.g_2
import B7.h_2
import I6.b0_2
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import com.google.gson.internal.ObjectConstructor
import f6.H_2
import kotlinx.coroutines.flow.FlowCollector
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import y7.D_2
import y7.r0_2
import z7.n_2

class AppUtils  : ObjectConstructor<Any> {
    companion object {
        /**
         * Runs block once. If block throws, cause is attached to that exception as suppressed and
         * the exception is rethrown, so neither failure is lost. Normal completion returns without
         * touching cause.
         */
        suspend fun <T> retryWithHandling(collector: FlowCollector<T>, block: suspend (FlowCollector<T>, Throwable?) -> Unit, cause: Throwable?) {
            try {
                block(collector, cause)
            } catch (e: Throwable) {
                // The identity check is needed because Throwable.addSuppressed throws
                // IllegalArgumentException when an exception is added to itself.
                if (cause != null && cause !== e) {
                    e.addSuppressed(cause)
                }
                throw e
            }
        }

        /**
         * When expression is false, throws IllegalStateException with a message built by
         * String.format; for example (false, "size %d", 3) gives "size 3". When expression is
         * true, it returns without formatting anything.
         */
        fun checkArgument(expression: Boolean, errorMessageTemplate: String, vararg errorMessageArgs: Any?) {
            if (!expression) {
                throw IllegalStateException(
                    String.format(
                        errorMessageTemplate,
                        *errorMessageArgs
                    )
                )
            }
        }

        /**
         * Follows a chain of values from arguments through recursion and returns whatever the
         * branches below settle on. It returns null as soon as the walk revisits a value or any
         * lookup in the chain yields null.
         */
        fun findCommonSuperType(
            arguments: g_2,
            visitedCaptured: HashSet<Any?>
        ): g_2? {
            val typeSystemContext = n_2.a

            val ct = typeSystemContext.b(arguments)

            // visitedCaptured is shared across the whole recursion. A value already present makes
            // add return false, which ends this path with null, and every recursive caller then
            // returns null through its ?: return null.
            if (!visitedCaptured.add(ct)) return null

            val csb = z7.b_2.a_2.q(ct)
            if (csb != null) {
                // If csb is not a b0_2, require throws IllegalArgumentException carrying the
                // quoted message.
                require(csb is b0_2) {
                    "ClassicTypeSystemContext couldn't handle: $csb, ${csb::class}"
                }
                val upperBound = C7.c_2.f(csb)
                val superType = findCommonSuperType(upperBound, visitedCaptured) ?: return null
                val isNullability = z7.b_2.a_2.B(typeSystemContext.b(upperBound)) || (
                        upperBound is h_2 && z7.b_2.a_2.H(upperBound)
                        )
                // The first case returns n0 of upperBound and needs all four checks to pass. The
                // second returns n0 of superType. If neither applies, superType is returned as
                // found.
                if (superType is h_2 && z7.b_2.a_2.H(superType) && z7.b_2.a_2.G(arguments) && isNullability) {
                    return typeSystemContext.n0(upperBound)
                } else if (!z7.b_2.a_2.G(superType) && typeSystemContext.m0(arguments)) {
                    return typeSystemContext.n0(superType)
                }
                return superType
            } else if (z7.b_2.a_2.B(ct)){
                // This branch is reached only when q gave null for ct and B holds for it.
                // arguments must then be a D_2, or require throws.
                require(arguments is D_2) {
                    "ClassicTypeSystemContext couldn't handle: $arguments, ${arguments::class}"
                }

                val captured = k7.j_2.f(arguments) ?: return null

                val superType = findCommonSuperType(captured, visitedCaptured) ?: return null
                return if (!z7.b_2.a_2.G(arguments)) {
                    superType
                } else if (z7.b_2.a_2.G(superType) || (superType is h_2 && z7.b_2.a_2.H(superType))) {
                    arguments
                } else {
                    return typeSystemContext.n0(superType)
                }
            } else {
                // Neither lookup matched, so arguments is returned unchanged, and this is what
                // ends the recursion.
                return arguments
            }
        }

        /**
         * Copies in 8192-byte chunks until read returns -1, and returns the total number of bytes
         * written. Neither stream is closed here, so the caller owns both.
         */
        fun copyStream(`is`: InputStream, os: FileOutputStream): Long {
            val buffer = ByteArray(8192)
            var count: Int
            var n = 0L
            `is`.read(buffer).also { count = it }
            while (count >= 0) {
                os.write(buffer, 0, count)
                n += count.toLong()
                `is`.read(buffer).also { count = it }
            }
            return n
        }
        /**
         * Looks attr up through X2.b_2.a. A non-zero resourceId is passed with context to J.a_2.b;
         * otherwise the raw data field is used. defaultValue is the fallback when the lookup
         * itself returns null.
         */
        fun getThemeAttrValue(context: Context, attr: Int, defaultValue: Int): Int {
            val value = X2.b_2.a(context, attr)

            val type = value?.resourceId
                ?.takeIf { it != 0 }
                ?.let { J.a_2.b(context, it) }
                ?: value?.data

            return type ?: defaultValue
        }
        /**
         * Resolves the same way as getThemeAttrValue, but the lookup also receives the view's
         * canonical class name. There is no default, because the TypedValue here is non-null.
         */
        fun getViewAttrValue(view: View, attr: Int): Int {
            val value: TypedValue = view.context.let {
                X2.b_2.c(attr, it, view::class.java.canonicalName)
            }

            return value.resourceId
                .takeIf { it != 0 }
                ?.let { J.a_2.b(view.context, it) }
                ?: value.data
        }
        /**
         * Moves target toward value onto the numbers congruent to value modulo |step|. With step
         * 5, value 3 and target 20, the offsets are 0 and 3, diff is 2 and the result is 18. With
         * step -5, value 20 and target 3, the result is 5. Targets on the other side of value come
         * back unchanged, and step zero throws.
         */
        fun adjustToStep(value: Int, target: Int, step: Int): Int {
            var target = target
            if (step > 0) {
                if (value < target) {
                    val rem1 = target % step
                    // Kotlin's % keeps the sign of the dividend, so a negative remainder is
                    // shifted into the range 0 until step before the offsets are compared.
                    val offset1 = if (rem1 < 0) rem1 + step else rem1
                    val rem2 = value % step
                    val offset2 = if (rem2 < 0) rem2 + step else rem2
                    var diff = (offset1 - offset2) % step
                    if (diff < 0) {
                        diff += step
                    }
                    target -= diff
                }
            } else if (step < 0) {
                if (value > target) {
                    val step2 = -step
                    val rem1 = value % step2
                    val offset1 = if (rem1 < 0) rem1 + step2 else rem1
                    val rem2 = target % step2
                    val offset2 = if (rem2 < 0) rem2 + step2 else rem2
                    var diff = (offset1 - offset2) % step2
                    if (diff < 0) {
                        diff += step2
                    }
                    target += diff
                }
            } else {
                throw IllegalArgumentException("Step is zero.")
            }
            return target
        }
        /**
         * Styles 0 to 3 follow java.text.DateFormat's FULL, LONG, MEDIUM and SHORT numbering; for
         * example (2, 3) yields "MMM d, yyyy h:mm a". Styles 0 and 1 share the time pattern that
         * includes the zone, and the pattern is always built for Locale.US.
         */
        fun createDateFormat(dateStyle: Int, timeStyle: Int): SimpleDateFormat {
            val datePattern: String
            when (dateStyle) {
                0 -> datePattern = "EEEE, MMMM d, yyyy"
                1 -> datePattern = "MMMM d, yyyy"
                2 -> datePattern = "MMM d, yyyy"
                3 -> datePattern = "M/d/yy"
                else -> throw IllegalArgumentException("Unknown DateFormat style: $dateStyle")
            }
            val timePattern: String
            when (timeStyle) {
                0, 1 -> timePattern = "h:mm:ss a z"
                2 -> timePattern = "h:mm:ss a"
                3 -> timePattern = "h:mm a"
                else -> throw IllegalArgumentException("Unknown DateFormat style: $timeStyle")
            }
            val dateTimePattern = "$datePattern $timePattern"
            return SimpleDateFormat(dateTimePattern, Locale.US)
        }
        /**
         * Color 0 returns false without any computation. Otherwise only the Y component decides
         * the result. White gives Y = 100 and returns true. Grey at 128 per channel linearizes to
         * about 0.216, giving Y of about 21.6 and false.
         */
        fun isColorLight(color: Int): Boolean {
            if (color != 0) {
                // converts the sRGB color to XYZ and compares its relative luminance
                val tempArray = L.a_2.a
                // The DoubleArray comes from L.a_2.a through get and set. A missing one is created
                // and stored, so later calls reuse the same array.
                var xyz = tempArray.get() as DoubleArray?
                if (xyz == null) {
                    xyz = DoubleArray(3)
                    tempArray.set(xyz)
                }
                val red = Color.red(color)
                val green = Color.green(color)
                val blue = Color.blue(color)
                if (xyz.size != 3) {
                    throw IllegalArgumentException("outXyz must have a length of 3.")
                }
                var sr = red / 255.0
                // Channels below 0.04045 are scaled linearly and the rest go through the power
                // curve, as in the sRGB transfer function.
                sr = if (sr < 0.04045) sr / 12.92 else Math.pow((sr + 0.055) / 1.055, 2.4)
                var sg = green / 255.0
                sg = if (sg < 0.04045) sg / 12.92 else Math.pow((sg + 0.055) / 1.055, 2.4)
                var sb = blue / 255.0
                sb = if (sb < 0.04045) sb / 12.92 else Math.pow((sb + 0.055) / 1.055, 2.4)
                xyz[0] = (sr * 0.4124 + sg * 0.3576 + sb * 0.1805) * 100.0
                xyz[1] = (sr * 0.2126 + sg * 0.7152 + sb * 0.0722) * 100.0
                xyz[2] = (sr * 0.0193 + sg * 0.1192 + sb * 0.9505) * 100.0
                if (xyz[1] / 100.0 > 0.5) {
                    return true
                }
            }
            return false
        }
        /**
         * Scales overlayColor's own alpha by alpha and rounds, so 0.5 on an opaque overlay gives
         * 128. That alpha goes with overlayColor to L.a_2.d, and the result goes with baseColor to
         * L.a_2.b.
         */
        fun withAlpha(alpha: Float, baseColor: Int, overlayColor: Int): Int {
            val baseAlpha = Color.alpha(overlayColor)
            val givenAlpha = Math.round(baseAlpha * alpha)
            val deference = L.a_2.d(overlayColor, givenAlpha)
            return L.a_2.b(deference, baseColor)
        }
        /**
         * Advances position from start by step while it stays below length - margin and another
         * step still fits before limit. Each step decrements counter.n at index counter.o - 1. A
         * step that would cross length - margin is not taken when position is already nearer that
         * mark. For length 100, margin 10, limit 200, start 0 and step 25, it steps four times to
         * 100, passes the check below, and returns true because 100 lies between 2 × margin and
         * limit - 4 × margin.
         */
        fun isSafeRange(counter: y2.j_2, length: Long, limit: Long, start: Long, step: Long, margin: Long): Boolean {
            var position = start
            val end2 = length - margin
            val endI2 = length + margin

            while (position < end2 && limit - position >= step) {
                val next = position + step
                if (next >= end2 && end2 - position < next - end2) {
                    break
                }
                counter.n[counter.o - 1]--
                position = next
            }

            // When one more step fits, the result is false if that step would still fall short of
            // length + margin, or would end nearer to it than position is now.
            if (position < endI2 && limit - position >= step) {
                val next = position + step
                if (next < endI2 || endI2 - position > next - endI2) {
                    return false
                }
            }

            return !(margin * 2 > position || position > limit - margin * 4)
        }
        /**
         * With hasDefault, present is min if anyOf holds it, else max if held, else null. The
         * result is null when present equals min and def equals max; otherwise it is def, or
         * present when def is null. For example, anyOf {A, B} with min A and max B gives A when
         * def is null and null when def is B. Without hasDefault, the result is f6.s_2.W over
         * anyOf, or over f6.s_2.h0(H_2.p(anyOf, def)) when def is non-null.
         */
        fun pickCommon(anyOf: Set<Any?>, min: Any?, max: Any?, def: Any?, hasDefault: Boolean): Any? {
            return if (hasDefault) {
                val present = if (anyOf.contains(min)) min else if (anyOf.contains(max)) max else null
                if (present == min && def == max) null
                else def ?: present
            } else {
                f6.s_2.W(if (def != null) f6.s_2.h0(H_2.p(anyOf, def)) else anyOf)
            }
        }


        /**
         * Maps the arguments onto W6.a_2's fields: isAnnotationContext becomes forceWarnings and
         * isSpecialCallWithPolymorphicReceiver becomes isFromStarProjection. A non-null
         * contextForVisibility is passed through f6.j_2.m; otherwise the last field stays null.
         */
        fun createParams(
            type: r0_2,
            isSpecialCallWithPolymorphicReceiver: Boolean = false,
            isAnnotationContext: Boolean = false,
            contextForVisibility: L6.j_2? = null
        ): W6.a_2 {
            return W6.a_2(
                type,
                forceWarnings = isAnnotationContext,
                isFromStarProjection = isSpecialCallWithPolymorphicReceiver,
                typeForTypeParameterInStarProjection = contextForVisibility?.let { f6.j_2.m(it) },
            )
        }
    }

    /**
     * Each call returns a new, empty ConcurrentHashMap, so objects built through this constructor
     * never share a map.
     */
    override fun construct(): Any {
        return ConcurrentHashMap<Any, Any>()
    }

}
