// Stand-in for compose runtime's slot-table Anchor (outside code, not served here): only the members the project calls.
package androidx.compose.runtime;

public class Anchor {
    public int location;

    public Anchor(int location) {
        this.location = location;
    }
}
