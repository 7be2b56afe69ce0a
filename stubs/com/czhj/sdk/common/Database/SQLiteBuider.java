// Stand-in for Sigmob's czhj SQLiteBuider: an insert of values into a table (outside code, not served here): only the members the project calls.
package com.czhj.sdk.common.Database;

public class SQLiteBuider {
    public static class Insert {
        public final String table;
        public final android.content.ContentValues values;

        public Insert(String table, android.content.ContentValues values) {
            this.table = table;
            this.values = values;
        }
    }
}
