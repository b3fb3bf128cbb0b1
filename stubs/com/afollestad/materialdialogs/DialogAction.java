// Stand-in for material-dialogs' DialogAction (com.afollestad.materialdialogs): the dialog's buttons.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
