package android.support.v7.a;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for the support library's alert dialog builder under its shrunk name (the support
 * library is not served here): it sets up one s, an android.app.AlertDialog.
 */
public class t {
    private final s dialog;

    public t(Context context) {
        dialog = new s(context);
    }

    /** The title. */
    public t a(CharSequence title) {
        dialog.setTitle(title);
        return this;
    }

    /** The content view. */
    public t b(View view) {
        dialog.setView(view);
        return this;
    }

    /** The positive button. */
    public t a(CharSequence text, DialogInterface.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
        return this;
    }

    /** The negative button. */
    public t b(CharSequence text, DialogInterface.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
        return this;
    }

    /** The dialog. */
    public s b() {
        return dialog;
    }
}
