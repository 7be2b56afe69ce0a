// Stand-in for datatransport's event metadata pair (R8 name h) (outside code, not served here): only the members the project calls.
package X0;

public class h {
    public final String a;
    public final String b;

    public h(String a, String b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof h && java.util.Objects.equals(a, ((h) o).a) && java.util.Objects.equals(b, ((h) o).b);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(a, b);
    }
}
