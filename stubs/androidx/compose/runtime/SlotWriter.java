// Stand-in for compose runtime's SlotWriter: anchorIndex gives the slot an anchor points at (outside code, not served here): only the members the project calls.
package androidx.compose.runtime;

public class SlotWriter {
    public int anchorIndex(Anchor anchor) {
        return anchor.location;
    }
}
