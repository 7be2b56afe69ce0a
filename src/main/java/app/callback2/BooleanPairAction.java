/*
 * Routes a two-argument callback to one of three static handlers, chosen by the kind fixed at
 * construction, and casts both arguments to Boolean before passing them on with the target.
 */
package app.callback2;

import com.meishu.sdk.core.utils.t;
import com.meishu.sdk.platform.ms.recycler.i;
import com.meishu.sdk.platform.ms.recycler.l_2;

public final class BooleanPairAction implements com.meishu.sdk.core.utils.b.a {
    // Selects which target receives the callback
    public final int kind;

    /**
     * The type this must have depends on kind: i for 0, l_2 for 1, a String array for anything
     * else; a mismatch fails only when the callback fires.
     */
    public final Object target;

    public BooleanPairAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // com.meishu.sdk.core.utils.b.a
    public final void a(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                i.a((i) this.target, (Boolean) obj, (Boolean) obj2);
                return;
            case 1:
                l_2.b((l_2) this.target, (Boolean) obj, (Boolean) obj2);
                return;
            // Every kind other than 0 or 1, negative values included, ends up here.
            default:
                t.a((String[]) this.target, (Boolean) obj, (Boolean) obj2);
                return;
        }
    }
}
