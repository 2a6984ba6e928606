package sqlutil;

import org.jetbrains.annotations.NotNull;

public final class PlaceholderUtil {
   // Appends "?" placeholders separated by commas, e.g. "?,?,?" for count 3.
   public static final void appendPlaceholders(int count, @NotNull StringBuilder builder) {
      for(int index = 0; index < count; ++index) {
         builder.append("?");
         // Keeps commas between placeholders only, with none trailing. A count of zero or less
         // appends nothing.
         if (index < count - 1) {
            builder.append(",");
         }
      }

   }
}
