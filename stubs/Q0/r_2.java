// Stand-in for datatransport's TransportContext (R8 name r): a() starts a builder with the default priority (outside code, not served here): only the members the project calls.
package Q0;

public class r_2 {
    public static i a() {
        i builder = new i();
        builder.c = com.google.android.datatransport.Priority.DEFAULT;
        return builder;
    }
}
