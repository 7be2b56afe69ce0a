// Stand-in for androidx.activity's ActivityResultCallerLauncher; a() is its R8 accessor that gives the caller's result contract (outside code, not served here): only the members the project calls.
package androidx.activity.result;

public class ActivityResultCallerLauncher<I, O> {
    public final Object callerContract;

    public ActivityResultCallerLauncher(Object callerContract) {
        this.callerContract = callerContract;
    }

    public static Object a(ActivityResultCallerLauncher<?, ?> launcher) {
        return launcher.callerContract;
    }
}
