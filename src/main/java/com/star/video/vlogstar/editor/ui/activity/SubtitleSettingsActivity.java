/*
 * Edits a subtitle's text, color and font. It loads the subtitle row whose id arrives in the
 * intent and returns the result to the caller. onCreate binds views, loads the data and fills two
 * horizontal pickers for colors and fonts. It also registers a KeyboardLayoutListener, which fits
 * the root view above the soft keyboard and shows the pickers only while the keyboard is open.
 * Done saves the text and finishes with RESULT_OK, adding the text, color and font as extras
 * unless the text is blank. Cancel finishes with RESULT_CANCELED.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.entity.SubtitleData;
import com.star.video.vlogstar.editor.ui.adapter.FontsAdapter;
import com.star.video.vlogstar.editor.ui.adapter.TextColorsAdapter;

import unnamed.FontManager;
import unnamed.Logger;
import unnamed.TextColorsProvider;

public class SubtitleSettingsActivity extends BaseActivity {

    EditText mSubtitleEditText;
    RecyclerView mColorsRecyclerView;
    RecyclerView mFontsRecyclerView;
    View mImageViewClearFieldTitle;
    View mRootView;

    /**
     * This is null when the intent carries no id or the lookup fails. In that case the field keeps
     * its default look and done does nothing.
     */
    SubtitleData subtitleData;
    TextColorsProvider colorsProvider;
    FontManager fontManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subtitle_settings);
        ButterKnife.bind(this);

        subtitleData = loadSubtitleData();
        colorsProvider = new TextColorsProvider(this);
        // colorsProvider and fontManager must be set before setupRecyclerViews, which builds the
        // adapters from them.
        fontManager = FontManager.getInstance(this);

        setupRecyclerViews();
        setupKeyboardListener();

        mSubtitleEditText.setHint(R.string.subtitle_dialog_hint);
        mSubtitleEditText.setHintTextColor(Color.GRAY);
        mSubtitleEditText.setOnEditorActionListener(new SubtitleEditorActionListener(this));
        mImageViewClearFieldTitle.setOnClickListener(new SubtitleClearListener(this));

        if (subtitleData != null) {
            // Text is shown only for a non-empty subtitle, while color and font are applied in
            // both cases.
            if (!subtitleData.isEmpty()) {
                mSubtitleEditText.setText(subtitleData.getText());
            }

            applyTextColor();

            mSubtitleEditText.setTypeface(fontManager.getTypeface(subtitleData.getFont()));
        }

        mSubtitleEditText.requestFocus();
    }

    @Override
    public boolean shouldShowAds() {
        return false;
    }

    private SubtitleData loadSubtitleData() {
        // 0 is the default for an absent extra and means there is no subtitle to load.
        int subtitleId = getIntent().getIntExtra("subtitle_id", 0);

        if (subtitleId != 0) {
            try {
                // A query failure is logged and falls through to null.
                return getDatabaseHelper().textDao().queryForId(subtitleId);
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Whitespace-only text such as "  " marks the subtitle empty and leaves its stored text
     * unchanged. Both branches finish with RESULT_OK, and the return value tells whether text was
     * stored. subtitleData must not be null.
     */
    boolean saveText(String text) {
        if (text.trim().length() > 0) {
            subtitleData.setText(text);
            subtitleData.setEmpty(false);
            finishWithResult();
            return true;
        } else {
            subtitleData.setEmpty(true);
            finishWithResult();
            return false;
        }
    }

    private void setupKeyboardListener() {
        // The cast requires the root view's parent to be a FrameLayout. The listener later changes
        // the height on this same params object.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, layoutParams));
    }

    final void applyTextColor() {
        int color = subtitleData.getColor();
        // White is swapped for black in the field only; the stored color stays white.
        mSubtitleEditText.setTextColor(color == Color.WHITE ? Color.BLACK : color);
    }

    private void setupRecyclerViews() {
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change; both pickers scroll horizontally.
        mColorsRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mColorsRecyclerView.setLayoutManager(layoutManager);
        // Color and font picks go to ColorPickListener and FontPickListener, both of which hold
        // this activity.
        TextColorsAdapter adapter = new TextColorsAdapter(colorsProvider, new ColorPickListener(this));
        mColorsRecyclerView.setAdapter(adapter);

        mFontsRecyclerView.setHasFixedSize(true);
        LinearLayoutManager fontsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mFontsRecyclerView.setLayoutManager(fontsLayoutManager);
        FontsAdapter fontsAdapter = new FontsAdapter(fontManager.getFonts(), new FontPickListener(this));
        mFontsRecyclerView.setAdapter(fontsAdapter);
    }


    private void finishWithResult() {
        Intent data = new Intent();
        // An empty subtitle returns an Intent without extras, so the caller gets RESULT_OK with no
        // text.
        if (!subtitleData.isEmpty()) {
            data.putExtra("videoshop_subtitle_text", subtitleData.getText());
            data.putExtra("videoshop_subtitle_color", subtitleData.getColor());
            data.putExtra("videoshop_subtitle_font", subtitleData.getFont());
        }
        setResult(RESULT_OK, data);
        finish();
    }


    public void onClickCancelButton(View button) {
        // Cancel does not touch subtitleData, so nothing picked on this page is saved.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    public void onClickDoneButton(View button) {
        // Without loaded data the done button does nothing and the activity stays open.
        if (subtitleData != null) {
            saveText(mSubtitleEditText.getText().toString());
        }
    }
}
