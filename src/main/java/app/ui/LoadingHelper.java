/*
 * Base for screen helpers that bind and unbind their views and show one reusable loading dialog
 * for their activity.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;

import app.util.LoadingDialogs;

public abstract class LoadingHelper {
    public Activity activity;
    private Dialog mDialog;


    public LoadingHelper(Activity activity) {
        this.activity = activity;
    }

    public abstract void bindView();

    public abstract void unbindView();


    /**
     * The dialog is created once and reused; show is skipped while it is already visible, so
     * repeated calls don't stack dialogs.
     */
    public void showLoading() {
        if (mDialog == null) {
            this.mDialog = LoadingDialogs.showLoadingDialog(this.activity);

        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Does nothing when no dialog has been created yet or it is already hidden.
     */
    public void hideLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
