// Stands in for AndroidX's SQLiteStatement, over an Android cursor.
package q4;

import android.database.Cursor;

public final class c_2 {
    private final Cursor cursor;

    public c_2(Cursor cursor) {
        this.cursor = cursor;
    }

    /** Steps to the next row and says whether there is one. */
    public boolean L() {
        return cursor.moveToNext();
    }

    public long getLong(int column) {
        return cursor.getLong(column);
    }
}
