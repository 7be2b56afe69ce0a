package xyz.calretra.amps.adapter.data;

import android.view.View;

import xyz.calretra.amps.tool.util.AMPSStringUtil;

/**
 * What every channel's draw or native express item holds: its own request id, the app's listener
 * and the view it rendered. Destroy drops the listener and the view.
 *
 * @param <L> the app-side express listener type
 * @param <V> the type of the rendered view
 */
public abstract class ExpressAdItem<L, V extends View> {
    private final String requestId = AMPSStringUtil.createRequestId();
    protected L mListener;
    protected V mView;

    public String getRequestId() {
        return requestId;
    }

    public void destroy() {
        mListener = null;
        mView = null;
    }
}
