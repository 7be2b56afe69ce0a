/*
 * Builds accessibility collection descriptors for a one-column list or a one-row strip, and wraps
 * two window-inset calls. The row and column helpers mirror each other, so item info from one
 * should pair with collection info of the same orientation.
 */
package cn.daltador.privacy_proxy;

import android.view.View;
import android.view.Window;
import android.view.accessibility.AccessibilityNodeInfo;

public abstract class AccessibilityWindowUtil {
    public static AccessibilityNodeInfo.CollectionInfo createRowCollectionInfo(int rows) {
        // rows rows in one column; false marks the collection as not hierarchical.
        return new AccessibilityNodeInfo.CollectionInfo(rows, 1, false);
    }

    public static AccessibilityNodeInfo.CollectionItemInfo createRowItemInfo(int position, boolean selected) {
        // The item sits at row position in column 0 and spans one cell each way; false means it is
        // not a heading.
        return new AccessibilityNodeInfo.CollectionItemInfo(position, 1, 0, 1, false, selected);
    }

    public static void clearInsetsAnimation(View view) {
        // Null removes any inset animation callback set earlier on this view.
        view.setWindowInsetsAnimationCallback(null);
    }

    public static void disableDecorFitting(Window window) {
        // With false, content is laid out behind the system bars, so the views must apply insets
        // themselves.
        window.setDecorFitsSystemWindows(false);
    }

    public static AccessibilityNodeInfo.CollectionInfo createColumnCollectionInfo(int columns) {
        return new AccessibilityNodeInfo.CollectionInfo(1, columns, false);
    }

    public static AccessibilityNodeInfo.CollectionItemInfo createColumnItemInfo(int position, boolean selected) {
        return new AccessibilityNodeInfo.CollectionItemInfo(0, 1, position, 1, false, selected);
    }
}
