// Stand-in for datatransport's TransportContext builder (R8 name i) (outside code, not served here): only the members the project calls.
package Q0;

public class i {
    public String a;
    public byte[] b;
    public com.google.android.datatransport.Priority c;

    public j a() {
        return new j(a, b, c);
    }
}
