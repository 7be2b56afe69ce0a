// Stand-in for a minified androidx.core helper (IntentCompat.getParcelableExtra for the
// "downloadTask" extra on API 33+), as the SDK's download receiver calls it.
package androidx.core.view.accessibility;

import android.content.Intent;
import android.os.Parcelable;

public final class b {
    public static Object s(Intent intent) {
        return intent.getParcelableExtra("downloadTask", Parcelable.class);
    }
}
