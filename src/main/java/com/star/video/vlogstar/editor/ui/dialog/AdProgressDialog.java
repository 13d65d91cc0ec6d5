package com.star.video.vlogstar.editor.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.star.video.vlogstar.editor.R;

import java.util.Locale;

import unnamed.DisplayUtils;

/**
 * Progress dialog whose view fields are bound in onCreate, so they are null until then.
 */
public class AdProgressDialog extends android.support.v7.app.AppCompatDialog {
    private CharSequence message;

    TextView messageTextView;
    TextView percentageTextView;
    TextView valueTextView;
    ProgressBar progressBar;

    public AdProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The message is cached so a value set before onCreate is applied when the views are bound.
     */
    public void setMessage(CharSequence message) {
        this.message = message;
        if (this.messageTextView != null) {
            this.messageTextView.setText(message);
        }
    }

    public void setMax(int max) {

    }

    /** The bar is always horizontal. */
    public void setProgressStyle(int style) {

    }

    /**
     * Progress is read as a percentage from 0 to 100 whatever setMax gets; 42 shows "42%" and
     * "42/100". Calling this before onCreate fails, because progressBar is still null. Locale.US
     * keeps ASCII digits.
     */
    public void setProgress(int progress) {
        this.progressBar.setProgress(progress);
        this.percentageTextView.setText(String.format(Locale.US, "%d%%", progress));
        this.valueTextView.setText(String.format(Locale.US, "%d/100", progress));
    }

    void onClickCancel() {
        this.cancel();
    }

    public void setButton(int whichButton, CharSequence text, final DialogInterface.OnClickListener listener) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ad_progress);
        ButterKnife.bind(this);

        this.messageTextView.setText(message);
        setProgress(0);
        // Below Lollipop the bar is tinted through a color filter on its drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            this.progressBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.page_titlebar_background), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 95% of the screen width, for example 1080 px gives 1026 px. It is applied only when at
        // least 350 dp, otherwise the default width stays.
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.95);

        if (width >= DisplayUtils.dpToPx(350.0f)) {
            getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        super.show();
    }
}
