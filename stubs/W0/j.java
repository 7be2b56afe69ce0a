// Stand-in for datatransport's WorkInitializer (R8 name j): d is its synchronization guard, the event store (outside code, not served here).
package W0;

public class j {
    public final Object d;

    public j(Object d) {
        this.d = d;
    }
}
