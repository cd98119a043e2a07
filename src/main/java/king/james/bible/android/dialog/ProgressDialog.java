/*
 * Static holder for one indeterminate progress dialog: show builds a fresh dialog for the given
 * activity after dismissing the previous one, and hide dismisses it and drops the reference.
 */
package king.james.bible.android.dialog;

import android.app.Activity;

import gill.bible.commentary.AOUUUDKZRSLAIILEW.R;

/**
 * One shared indeterminate "wait" dialog.
 */
public class ProgressDialog {

    private static android.app.ProgressDialog sDialog;

    private ProgressDialog() {
    }

    /**
     * Replaces any dialog still shown.
     */
    public static void showProgressDialog(Activity activity) {
        hideProgressDialog();
        sDialog = new android.app.ProgressDialog(activity);
        sDialog.setIndeterminate(true);
        sDialog.setMessage(activity.getString(R.string.wait));
        sDialog.show();
    }

    public static void hideProgressDialog() {
        if (sDialog != null && sDialog.isShowing())
            sDialog.dismiss();
        // Cleared even when the dialog is not showing, so no reference to the old activity is
        // kept.
        sDialog = null;
    }
}
