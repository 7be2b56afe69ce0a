/*
 * Forwards a touch callback to one of two static handlers, picked by the kind fixed at
 * construction. The stored ad data and container go along with the coordinates, time, offsets,
 * distance and action code, all passed through unchanged.
 */
package app.callback2;

import android.view.ViewGroup;

import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.meishu.sdk.core.view.TouchAdContainer;
import com.meishu.sdk.platform.ms.recycler.i;
import com.meishu.sdk.platform.ms.recycler.l_2;
import com.meishu.sdk.platform.ms.recycler.t;

public final class RecyclerTouchAction implements t.a {
    // Selects which ad data handler receives the touch
    public final int kind;

    public final ViewGroup container;

    public final RecyclerAdData adData;

    public RecyclerTouchAction(RecyclerAdData adData, ViewGroup container, int kind) {
        this.kind = kind;
        this.adData = adData;
        this.container = container;
    }

    @Override // com.meishu.sdk.platform.ms.recycler.t.a
    public final void a(float x, float y, long time, float offsetX, float offsetY, float distance, int action) {
        switch (this.kind) {
            case 0:
                // Kind 0 needs adData to be an i and container to be a TouchAdContainer; otherwise
                // the casts throw when a touch arrives, not at construction.
                i.b((i) this.adData, (TouchAdContainer) this.container, x, y, time, offsetX, offsetY, distance, action);
                return;
            // Any kind other than 0 comes here and passes container uncast.
            default:
                l_2.a((l_2) this.adData, this.container, x, y, time, offsetX, offsetY, distance, action);
                return;
        }
    }
}
