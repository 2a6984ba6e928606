/*
 * Reads the text content of the current element with a pull parser.
 */
package app.converters;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlParserUtils {
    @NotNull
    public static final String readText(@NotNull XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
        String text;
        // Event 4 is XmlPullParser.TEXT. For <a>x</a>, starting on START_TAG, this returns x and
        // stops on END_TAG; for <a/>, it returns empty text and stays on END_TAG.
        if (xmlPullParser.next() == 4) {
            text = xmlPullParser.getText();
            xmlPullParser.nextTag();
        } else {
            text = "";
        }
        return text;
    }
}
