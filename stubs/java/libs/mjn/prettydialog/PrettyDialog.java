// Stand-in for mjn's PrettyDialog library, which no registry here serves: a Dialog with a round
// tinted icon, a title, a message and a column of coloured buttons, built in code.
package libs.mjn.prettydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class PrettyDialog extends Dialog {

    private final LinearLayout content;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout buttons;

    public PrettyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(16);
        content.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        content.setBackground(bg);

        iconView = new ImageView(context);
        iconView.setVisibility(ImageView.GONE);
        content.addView(iconView, new LinearLayout.LayoutParams(dp(56), dp(56)));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(TextView.GONE);
        content.addView(titleView, wrapRow(dp(8)));

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(TextView.GONE);
        content.addView(messageView, wrapRow(dp(8)));

        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        content.addView(buttons, wrapRow(dp(12)));

        setContentView(content);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public PrettyDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(title == null ? TextView.GONE : TextView.VISIBLE);
        return this;
    }

    public PrettyDialog setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(message == null ? TextView.GONE : TextView.VISIBLE);
        return this;
    }

    /** Shows the drawable tinted with the colour resource; the callback (if any) runs on a tap. */
    public PrettyDialog setIcon(Integer iconRes, Integer tintColorRes, final PrettyDialogCallback callback) {
        if (iconRes == null) {
            iconView.setVisibility(ImageView.GONE);
            return this;
        }
        Drawable icon = ContextCompat.getDrawable(getContext(), iconRes);
        if (icon != null && tintColorRes != null) {
            icon = DrawableCompat.wrap(icon.mutate());
            DrawableCompat.setTint(icon, ContextCompat.getColor(getContext(), tintColorRes));
        }
        iconView.setImageDrawable(icon);
        iconView.setVisibility(ImageView.VISIBLE);
        iconView.setOnClickListener(callback == null ? null : v -> callback.onClick());
        return this;
    }

    /** Adds a full-width button: text colour and background colour are colour resources. */
    public PrettyDialog addButton(String text, Integer textColorRes, Integer backgroundColorRes, final PrettyDialogCallback callback) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setAllCaps(false);
        if (textColorRes != null) {
            button.setTextColor(ContextCompat.getColor(getContext(), textColorRes));
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(4));
        bg.setColor(backgroundColorRes != null ? ContextCompat.getColor(getContext(), backgroundColorRes) : Color.LTGRAY);
        button.setBackground(bg);
        button.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClick();
            }
        });
        buttons.addView(button, wrapRow(dp(6)));
        return this;
    }

    private LinearLayout.LayoutParams wrapRow(int topMargin) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = topMargin;
        return lp;
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }
}
