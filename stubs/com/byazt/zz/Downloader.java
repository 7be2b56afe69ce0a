// Stand-in for the byazt SDK's Downloader: resume() restarts the download with that id (outside code, not served here): only the members the project calls.
package com.byazt.zz;

public class Downloader {
    private static Downloader instance;

    public final android.content.Context context;
    public final java.util.List<String> resumed = new java.util.ArrayList<>();

    private Downloader(android.content.Context context) {
        this.context = context;
    }

    public static synchronized Downloader getInstance(android.content.Context context) {
        if (instance == null) {
            instance = new Downloader(context.getApplicationContext());
        }
        return instance;
    }

    public void resume(String id) {
        resumed.add(id);
    }
}
