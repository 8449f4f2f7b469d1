package history;

import android.app.Dialog;

/**
 * A DialogBuilder button's action. The dialog stays open unless the action closes it.
 */
public interface DialogAction {
    void onClick(Dialog dialog);
}
