// Stand-in for datatransport's EventInternal: a transport name and its metadata; c() gives a builder holding both (outside code, not served here): only the members the project calls.
package Q0;

public class EventInternal {
    public final String transportName;
    public final java.util.Map<String, String> metadata;

    public EventInternal(String transportName, java.util.Map<String, String> metadata) {
        this.transportName = transportName;
        this.metadata = metadata;
    }

    public V3.c c() {
        return new V3.c(transportName, metadata);
    }
}
