/*
 * Stand-in for material-dialogs (its core is on Maven Central, but it needs appcompat-v7 and
 * recyclerview-v7, whose android.arch.lifecycle dependency is not, and its resources would need
 * merging): which button was pressed.
 */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEGATIVE
}
