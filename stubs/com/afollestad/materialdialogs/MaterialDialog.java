/*
 * Stand-in for material-dialogs (its core is on Maven Central, but it needs appcompat-v7 and
 * recyclerview-v7, whose android.arch.lifecycle dependency is not, and its resources would need
 * merging): the Builder's calls the app makes, over the platform's AlertDialog.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

public class MaterialDialog {

    private MaterialDialog() {
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        private final AlertDialog.Builder builder;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private int positiveColor;
        private int negativeColor;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder title(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder content(CharSequence content) {
            builder.setMessage(content);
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

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public MaterialDialog show() {
            // In this stub the returned MaterialDialog is an empty object with no tie to the
            // AlertDialog actually shown, and callbacks get that object; in the library,
            // MaterialDialog is itself the Dialog on screen.
            final MaterialDialog shown = new MaterialDialog();
            builder.setPositiveButton(positiveText, (d, w) -> notify(onPositive, shown, DialogAction.POSITIVE));
            builder.setNegativeButton(negativeText, (d, w) -> notify(onNegative, shown, DialogAction.NEGATIVE));
            AlertDialog dialog = builder.show();
            color(dialog.getButton(DialogInterface.BUTTON_POSITIVE), positiveColor);
            color(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negativeColor);
            return shown;
        }

        private static void color(Button button, int color) {
            if (button != null && color != 0) {
                button.setTextColor(color);
            }
        }

        private static void notify(SingleButtonCallback callback, MaterialDialog dialog, DialogAction which) {
            if (callback != null) {
                callback.onClick(dialog, which);
            }
        }
    }
}
