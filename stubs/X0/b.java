// Stand-in for datatransport's PersistedEvent (R8 name b): id, context and event (outside code, not served here): only the members the project calls.
package X0;

public class b {
    public final long a;
    public final Q0.j b;
    public final Q0.EventInternal c;

    public b(long a, Q0.j b, Q0.EventInternal c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
