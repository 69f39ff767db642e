package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;

/**
 * Stand-in for the support library's alert dialog under its shrunk name (the support library is
 * not served here): an android.app.AlertDialog.
 */
public class s extends AlertDialog {

    s(Context context) {
        super(context);
    }

    /** The button for which, one of DialogInterface.BUTTON_POSITIVE and the others. */
    public Button a(int which) {
        return getButton(which);
    }
}
