// Stand-in for datatransport's SQLiteEventStore.Function (R8 name g) (outside code, not served here): only the members the project calls.
package X0;

public interface g {
    Object apply(Object input);
}
