// Stand-in for material-dialogs' MaterialDialog (com.afollestad.materialdialogs), which is served
// only against the old support library and can't load beside androidx. The Builder members
// FirstSplashActivity calls, handing on to android.app.AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Unlike the library's MaterialDialog, which is itself a Dialog, this class only wraps the
 * AlertDialog it shows, in the public dialog field.
 */
public class MaterialDialog {
    public final AlertDialog dialog;

    MaterialDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title, content, positiveText, negativeText;
        private int positiveColor, negativeColor;
        private SingleButtonCallback onPositive;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder positiveColor(int color) {
            positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            negativeColor = color;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public MaterialDialog show() {
            final MaterialDialog[] shown = new MaterialDialog[1];
            AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                    .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (onPositive != null) {
                                onPositive.onClick(shown[0], DialogAction.POSITIVE);
                            }
                        }
                    })
                    .setNegativeButton(negativeText, null)
                    .show();
            // A color that was never set stays 0, and setTextColor(0) makes the button text
            // transparent. material-dialogs falls back to a theme color instead.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(positiveColor);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(negativeColor);
            shown[0] = new MaterialDialog(dialog);
            return shown[0];
        }
    }
}
