/*
 * Static helpers that read one cursor column as a boxed Integer or a String, giving null when the
 * column holds SQL NULL instead of the getter's default.
 */
package seldalin;

import android.database.Cursor;

/**
 * @desc extension methods for cursor
 */
public abstract class CursorUtils {

    public static final Integer getNullableInt(Cursor cursor, int columnIndex) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cursor, "<this>");
        // The check must come first, since getInt on a NULL column gives 0 and a real 0 would look
        // the same.
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        return Integer.valueOf(cursor.getInt(columnIndex));
    }

    public static final String getNullableString(Cursor cursor, int columnIndex) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cursor, "<this>");
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        return cursor.getString(columnIndex);
    }

}
