package utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welneto.heartsoffline.BaseActivity;
import com.welneto.heartsoffline.R;

import java.util.ArrayList;

/**
 * Shows the titles just unlocked, one a line, and builds and shows itself in the constructor. An
 * empty list shows nothing. The dialog takes the system UI flags of the window it opens over: the
 * given one, or the activity's when that is null. OK dismisses it, which calls the listener.
 */
public class AchievementDialog extends Dialog {

    public AchievementDialog(Activity activity, ArrayList<String> titles, DialogInterface.OnDismissListener listener) {
        this(activity, null, titles, listener);
    }

    public AchievementDialog(Activity activity, Window window, ArrayList<String> titles, DialogInterface.OnDismissListener listener) {
        super(activity, R.style.Theme_Transparent);
        if (titles.isEmpty()) {
            return;
        }
        final Window owner = window != null ? window : activity.getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.achievement_dialog);
        setCancelable(false);
        setOnDismissListener(listener);
        ((TextView) findViewById(R.id.tvAchievementDialogTitles)).setText(TextUtils.join("\n", titles));
        layoutViews();
        findViewById(R.id.btnAchievementDialogOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (activity.isFinishing()) {
            return;
        }
        // Shown without focus so the window keeps the owner's system UI flags, then focusable
        // again so OK can be pressed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        show();
        getWindow().getDecorView().setSystemUiVisibility(owner.getDecorView().getSystemUiVisibility());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * The panel is 300 design units wide and as high as its text; sizes follow scaleHeight.
     */
    private void layoutViews() {
        FrameLayout.LayoutParams panelParams = (FrameLayout.LayoutParams) findViewById(R.id.llAchievementDialog).getLayoutParams();
        panelParams.width = BaseActivity.scaleHeight(300);
        int padding = BaseActivity.scaleHeight(12);
        findViewById(R.id.llAchievementDialog).setPadding(padding, padding, padding, padding);
        BaseActivity.applyTextStyle((TextView) findViewById(R.id.tvAchievementDialogHeading), 24);
        TextView titles = (TextView) findViewById(R.id.tvAchievementDialogTitles);
        ((LinearLayout.LayoutParams) titles.getLayoutParams()).setMargins(0, padding, 0, padding);
        BaseActivity.applyTextStyle(titles, 17);
        Button ok = (Button) findViewById(R.id.btnAchievementDialogOk);
        int h = BaseActivity.scaleHeight(34);
        LinearLayout.LayoutParams okParams = (LinearLayout.LayoutParams) ok.getLayoutParams();
        okParams.height = h;
        okParams.width = h * 110 / 34;
        ok.setPadding(0, 0, 0, 0);
        BaseActivity.applyTextStyle(ok, 16);
    }
}
