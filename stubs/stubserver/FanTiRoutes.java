/* Stand-in routes for the FanTi ad server; part of StubServer. */
package stubserver;

final class FanTiRoutes {
    private FanTiRoutes() {
    }

    static void install(StubServer server) {
    }
}
