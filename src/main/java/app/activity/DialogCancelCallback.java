/*
 * Base for Play services lifecycle callbacks that also react when a dialog is cancelled.
 */
package app.activity;

import android.content.DialogInterface;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public abstract class DialogCancelCallback extends LifecycleCallback implements DialogInterface.OnCancelListener {}
