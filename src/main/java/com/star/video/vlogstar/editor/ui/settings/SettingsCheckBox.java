/*
 * A clickable frame with a title and a checkmark image that acts as a one-way checkbox: a tap can
 * check it but never uncheck it. A group of these boxes therefore only loses its selection when
 * code calls setChecked(false). Checking tints the title with the primary color and shows the
 * checkmark. Unchecking restores the title color read from XML, which is white by default. Every
 * setChecked call notifies the single registered listener, even one that does not change the
 * state.
 */
package com.star.video.vlogstar.editor.ui.settings;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.star.video.vlogstar.editor.R;

import unnamed.DisplayUtils;
import unnamed.TypefaceLoader;

public class SettingsCheckBox extends FrameLayout implements Checkable {

    private TextView       titleView;
    private ImageView      checkmarkView;
    /**
     * Only one listener is held; setting a new one replaces the old.
     */
    private OnCheckedChangeListener checkChangeListener;

    private int uncheckedTextColor = Color.WHITE;
    private final int primaryColor;

    private boolean checked;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(Checkable button, boolean isChecked);
    }

    /**
     * This is the only constructor, so the view is always built from a layout with attributes. The
     * child views exist only after applyAttributes runs, and setChecked depends on them.
     */
    public SettingsCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.primaryColor = ContextCompat.getColor(context, R.color.color_primary);

        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        Theme theme = getContext().getTheme();
        TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.SettingsCheckBox, 0, 0);
        String title;
        int titleSize, color;
        try {
            title = ta.getString(R.styleable.SettingsCheckBox_settingsTitle);
            // A size of 0 means the attribute was absent, and the text then keeps its default
            // size.
            titleSize = ta.getDimensionPixelSize(R.styleable.SettingsCheckBox_settingsTitleSize, 0);
            color = ta.getResourceId(R.styleable.SettingsCheckBox_settingsTitleColor, -1);
        } finally {
            // The typed array is recycled even if one of the reads throws.
            ta.recycle();
        }

        // The child views are created before the values read above are applied to them.
        initViews();
        titleView.setText(title);
        if (0 != titleSize) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        // -1 means no color resource was given; uncheckedTextColor then stays white.
        if (-1 != color) {
            uncheckedTextColor = ContextCompat.getColor(getContext(), color);
        }
        titleView.setTextColor(uncheckedTextColor);
        Typeface face = TypefaceLoader.load(getContext(), getContext().getString(R.string.typeface_light));
        titleView.setTypeface(face);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public boolean performClick() {
        toggle();

        // toggle runs before super.performClick, so a click listener already sees the new state.
        // View's own performClick plays the click sound when a listener handles the click, so here
        // the sound is played only for the unhandled case.
        final boolean handled = super.performClick();
        if (!handled) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }

        return handled;
    }

    @Override
    public void setChecked(boolean isChecked) {
        this.checked = isChecked;
        titleView.setTextColor(isChecked ? primaryColor : uncheckedTextColor);
        checkmarkView.setVisibility(isChecked ? VISIBLE : INVISIBLE);

        if (null != this.checkChangeListener) {
            this.checkChangeListener.onCheckedChanged(this, isChecked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.checkChangeListener = onCheckedChangeListener;
    }

    @Override
    public void toggle() {
        // A checked box stays checked; only an unchecked one gets checked
        if (!checked) {
            setChecked(true);
        }
    }

    private void initViews() {
        setClickable(true);

        titleView = new TextView(getContext());
        // The title fills the height and centers its text, and the checkmark sits at the end,
        // vertically centered.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleView.setLayoutParams(params);
        titleView.setGravity(Gravity.CENTER);

        checkmarkView = new ImageView(this.getContext());
        LayoutParams checkParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.END);
        checkmarkView.setLayoutParams(checkParams);
        checkmarkView.setImageResource(R.drawable.settings_checkmark);

        DisplayUtils.dp(4.0F);
        // Starts hidden to match the initial unchecked state.
        checkmarkView.setVisibility(INVISIBLE);

        addView(titleView);
        addView(checkmarkView);
    }
}
