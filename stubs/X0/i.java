// Stand-in for datatransport's SQLiteEventStore (R8 name i) over tables events(_id, backend_name, priority, transport_name) and event_metadata (outside code, not served here): only the members the project calls.
package X0;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class i {
    public final EventStoreConfig d;
    private final SQLiteDatabase db;
    public final Map<String, Long> dropped = new HashMap<>();

    public i(SQLiteDatabase db, EventStoreConfig d) {
        this.db = db;
        this.d = d;
    }

    public SQLiteDatabase g() {
        return db;
    }

    /** Up to limit events of the context's backend and priority, oldest first. */
    public ArrayList<b> j(SQLiteDatabase database, Q0.j context, int limit) {
        ArrayList<b> events = new ArrayList<>();
        Cursor cursor = database.query("events", new String[] {"_id", "transport_name"}, "backend_name = ? AND priority = ?",
                new String[] {context.a, String.valueOf(context.c.ordinal())}, null, null, "_id", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                events.add(new b(cursor.getLong(0), context, new Q0.EventInternal(cursor.getString(1), new HashMap<>())));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    /** The ids as an SQL list, e.g. "(1,2)". */
    public static String m(Iterable<?> ids) {
        StringBuilder sb = new StringBuilder("(");
        for (Object id : ids) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(((Number) id).longValue());
        }
        return sb.append(')').toString();
    }

    /** Counts dropped events per source and reason. */
    public void k(long count, LogEventDropped.Reason reason, String source) {
        dropped.merge(source + ":" + reason, count, Long::sum);
    }

    /** Runs a critical section (a Runnable) inside one transaction of the store. */
    public Object l(Object section) {
        db.beginTransaction();
        try {
            if (section instanceof Runnable) {
                ((Runnable) section).run();
            }
            db.setTransactionSuccessful();
            return null;
        } finally {
            db.endTransaction();
        }
    }
}
