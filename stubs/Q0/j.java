// Stand-in for datatransport's TransportContext (R8 name j): a backend name, extras and a priority (outside code, not served here): only the members the project calls.
package Q0;

public class j {
    public final String a;
    public final byte[] b;
    public final com.google.android.datatransport.Priority c;

    public j(String a, byte[] b, com.google.android.datatransport.Priority c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
