/*
 * Abstracts anything that can start an activity for a result and expose its Activity.
 */
package app.activity;

import android.app.Activity;
import android.content.Intent;

public interface ActivityHost {

    void startActivityForResult(Intent intent, int requestCode);

    Activity getActivity();
}
