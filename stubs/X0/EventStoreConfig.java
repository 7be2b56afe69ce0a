// Stand-in for datatransport's EventStoreConfig; b_3 is the load batch size (outside code, not served here): only the members the project calls.
package X0;

public class EventStoreConfig {
    public final int b_3;

    public EventStoreConfig(int b_3) {
        this.b_3 = b_3;
    }
}
