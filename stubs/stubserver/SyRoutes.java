/* Stand-in routes for the SY config, tracking, analytics, crash-collection and plugin-config servers; part of StubServer. */
package stubserver;

final class SyRoutes {
    private SyRoutes() {
    }

    static void install(StubServer server) {
    }
}
