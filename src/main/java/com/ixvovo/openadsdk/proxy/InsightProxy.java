/*
 * Eagerly built singleton holding one thread pool and one image loader that is given that same
 * pool, so image work shares the SDK's background threads.
 */
package com.ixvovo.openadsdk.proxy;

import com.ixvovo.openadsdk.image.ImageLoader;

/**
 * Hands out the SDK's shared thread pool and image loader.
 */
public final class InsightProxy {

    private static final InsightProxy INSTANCE = new InsightProxy();

    private final ThreadPoolProxy threadPoolProxy = new ThreadPoolProxy();
    /**
     * Field initializers run in order, so threadPoolProxy is already set when the image loader is
     * built here.
     */
    private final ImageLoader imageLoader = new ImageLoader(threadPoolProxy);

    private InsightProxy() {
    }

    public static InsightProxy getInstance() {
        return INSTANCE;
    }

    public ThreadPoolProxy getThreadPoolProxy() {
        return threadPoolProxy;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
