/*
 * Builds a modal message dialog: the constructor gives it a transparent theme with no title bar,
 * makes it impossible to cancel, inflates the layout and scales the panel, the text and both
 * buttons. The caller then sets the title, the message and one or both buttons, and calls show. A
 * click hands this dialog to the DialogAction, so that action has to dismiss or cancel the dialog
 * itself.
 */
package history;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welneto.heartsoffline.BaseActivity;
import com.welneto.heartsoffline.R;

/**
 * A message dialog with a title and one or two buttons. Each button gets the caller's text and
 * background; a click runs the action with this dialog and does not dismiss it.
 */
public class DialogBuilder extends Dialog {

    public DialogBuilder(Activity activity) {
        super(activity, R.style.Theme_Transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_builder);
        // Back cannot close the dialog, so only a button action can end it.
        setCancelable(false);
        // This runs after setContentView so that findViewById can find the layout's views.
        layoutViews();
    }

    /**
     * The panel is 320 design units wide and as high as its text; sizes follow scaleHeight.
     */
    private void layoutViews() {
        FrameLayout.LayoutParams panelParams = (FrameLayout.LayoutParams) findViewById(R.id.llDialogBuilder).getLayoutParams();
        // Only the width is fixed here; the height follows the layout's contents.
        panelParams.width = BaseActivity.scaleHeight(320);
        int padding = BaseActivity.scaleHeight(12);
        findViewById(R.id.llDialogBuilder).setPadding(padding, padding, padding, padding);
        BaseActivity.applyTextStyle((TextView) findViewById(R.id.tvDialogBuilderTitle), 24);
        TextView message = (TextView) findViewById(R.id.tvDialogBuilderMessage);
        ((LinearLayout.LayoutParams) message.getLayoutParams()).setMargins(0, padding, 0, padding);
        BaseActivity.applyTextStyle(message, 15);
        layoutButton((Button) findViewById(R.id.btnDialogBuilderPositive));
        layoutButton((Button) findViewById(R.id.btnDialogBuilderNegative));
    }

    /**
     * Buttons keep a 110:34 shape with a 6-unit gap on each side.
     */
    private void layoutButton(Button button) {
        int h = BaseActivity.scaleHeight(34);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        params.height = h;
        // For example, a height of 68 gives a width of 220 and a margin of 12 on each side.
        params.width = h * 110 / 34;
        params.setMargins(h * 6 / 34, 0, h * 6 / 34, 0);
        button.setPadding(0, 0, 0, 0);
        BaseActivity.applyTextStyle(button, 14);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tvDialogBuilderTitle)).setText(title);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.tvDialogBuilderMessage)).setText(message);
    }

    public void setPositiveButton(String text, int backgroundRes, DialogAction action) {
        bindButton((Button) findViewById(R.id.btnDialogBuilderPositive), text, backgroundRes, action);
    }

    public void setNegativeButton(String text, int backgroundRes, DialogAction action) {
        bindButton((Button) findViewById(R.id.btnDialogBuilderNegative), text, backgroundRes, action);
    }

    private void bindButton(Button button, String text, int backgroundRes, final DialogAction action) {
        button.setText(text);
        button.setBackgroundResource(backgroundRes);
        // Only the setters make a button visible, so a button whose setter is never called keeps
        // the visibility the layout gives it.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is given this dialog so it can dismiss or cancel it, as Dashboard's
                // actions do.
                action.onClick(DialogBuilder.this);
            }
        });
    }
}
