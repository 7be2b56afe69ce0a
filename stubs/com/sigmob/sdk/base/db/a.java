// Stand-in for Sigmob's database helper a; c() runs an insert and tells the listener a_2 the row id (outside code, not served here): only the members the project calls.
package com.sigmob.sdk.base.db;

public class a {
    public interface a_2 {
        void onInsert(long rowId);
    }

    public static void c(android.database.sqlite.SQLiteDatabase db, com.czhj.sdk.common.Database.SQLiteBuider.Insert insert, a_2 listener) {
        listener.onInsert(db.insert(insert.table, null, insert.values));
    }
}
