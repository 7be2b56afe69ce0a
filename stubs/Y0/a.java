// Stand-in for datatransport's SynchronizationGuard.CriticalSection (R8 name a) (outside code, not served here): only the members the project calls.
package Y0;

public interface a {
    Object execute();
}
