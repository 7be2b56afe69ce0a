// Stand-in for datatransport's EventInternal builder (R8 name c): d() adds a metadata entry, f() builds (outside code, not served here): only the members the project calls.
package V3;

public class c {
    private final String transportName;
    private final java.util.Map<String, String> metadata;

    public c(String transportName, java.util.Map<String, String> metadata) {
        this.transportName = transportName;
        this.metadata = new java.util.HashMap<>(metadata);
    }

    public c d(String key, String value) {
        metadata.put(key, value);
        return this;
    }

    public Q0.EventInternal f() {
        return new Q0.EventInternal(transportName, metadata);
    }
}
