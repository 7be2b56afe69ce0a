// Stand-in for datatransport's Uploader (R8 name i): c_4 is its event store, i its client health counter (outside code, not served here): only the members the project calls.
package W0;

public class i {
    public final Object c_4;
    public final Object i;

    public i(Object c_4, Object i) {
        this.c_4 = c_4;
        this.i = i;
    }
}
