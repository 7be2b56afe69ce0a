// Stand-in for the host app's Application class; provide() records the app as the provided instance (outside code, not served here): only the members the project calls.
package com.yiye.paikebao;

public class App extends android.app.Application {
    public static App provided;

    public static App provide(App app) {
        provided = app;
        return app;
    }
}
