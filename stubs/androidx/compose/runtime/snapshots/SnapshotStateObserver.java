// Stand-in for compose runtime's SnapshotStateObserver; b() is its R8 accessor that sends the pending change notifications (outside code, not served here): only the members the project calls.
package androidx.compose.runtime.snapshots;

public class SnapshotStateObserver {
    public int notificationsSent;

    public void sendNotifications() {
        notificationsSent++;
    }

    public static void b(SnapshotStateObserver observer) {
        observer.sendNotifications();
    }
}
