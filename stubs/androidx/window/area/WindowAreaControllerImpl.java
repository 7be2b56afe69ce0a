// Stand-in for androidx.window's WindowAreaControllerImpl (a, b are R8-named session steps; the stand-in device has no rear display).
package androidx.window.area;

public class WindowAreaControllerImpl {
    public static void a(WindowAreaSessionCallback callback) {
    }

    public static void b(WindowAreaPresentationSessionCallback callback) {
    }

    public static class RearDisplaySessionConsumer {
        public static void b(RearDisplaySessionConsumer consumer) {
        }
    }
}
