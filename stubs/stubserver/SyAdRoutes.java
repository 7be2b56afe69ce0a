/* Stand-in routes for the SY ad exchange (ad requests of every format); part of StubServer. */
package stubserver;

final class SyAdRoutes {
    private SyAdRoutes() {
    }

    static void install(StubServer server) {
    }
}
