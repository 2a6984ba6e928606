package app.qr

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix

/** Encodes content as a 512 x 512 code (the login screen's pixel rows are 512 wide). */
class QrEncoder {
    /**
     * Both sides are fixed at 512 whatever the content's length, on a fresh writer each call.
     */
    fun encode(content: String, format: BarcodeFormat): BitMatrix = MultiFormatWriter().encode(content, format, 512, 512)
}
