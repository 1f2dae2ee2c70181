/*
 * Stand-in for the PrettyDialog library (libs.mjn.prettydialog), which no registry serves: a dialog
 * showing a tinted icon, a title, a message and its buttons, with only what Navi calls.
 */
package libs.mjn.prettydialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PrettyDialog extends Dialog {
    private final LinearLayout content;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    private boolean animationEnabled;

    public PrettyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        icon = new ImageView(context);
        title = new TextView(context);
        message = new TextView(context);
        content.addView(icon);
        content.addView(title);
        content.addView(message);
        setContentView(content);
    }

    public PrettyDialog setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
        return this;
    }

    public PrettyDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public PrettyDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    public PrettyDialog setIcon(int drawable) {
        icon.setImageResource(drawable);
        return this;
    }

    public PrettyDialog setIconTint(int color) {
        icon.setColorFilter(getContext().getColor(color));
        return this;
    }

    public PrettyDialog addButton(String text, int textColor, int backgroundColor, final PrettyDialogCallback callback) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(getContext().getColor(textColor));
        button.setBackgroundColor(getContext().getColor(backgroundColor));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onClick();
            }
        });
        content.addView(button);
        return this;
    }

    @Override
    public void show() {
        super.show();
        if (animationEnabled) {
            content.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        }
    }
}
