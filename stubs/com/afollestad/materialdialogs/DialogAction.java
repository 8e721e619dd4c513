/* Stand-in for material-dialogs (not served): which button was pressed. */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEGATIVE
}
