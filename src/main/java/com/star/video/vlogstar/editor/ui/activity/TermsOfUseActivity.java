/*
 * Shows a document bundled in the app's assets in a WebView, under a title. Both values arrive as
 * intent extras built by createIntent. Cancel goes through BaseActivity's back handling.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.star.video.vlogstar.editor.R;

import unnamed.Logger;

public class TermsOfUseActivity extends BaseActivity {

    private String title;
    private String fileSource;

    WebView mPrivacyText;
    TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);
        ButterKnife.bind(this);

        Logger.info("Open TermsOfUse page");

        // Both extras are read only here, so a caller must use createIntent or set the same keys.
        title = getIntent().getStringExtra("title");
        fileSource = getIntent().getStringExtra("filesource");

        loadContent();
    }

    private void loadContent() {
        mPrivacyText.loadUrl(String.format("file:///android_asset/%s", fileSource));
        mTitle.setText(title);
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

    void onClickCancel() {
        handleBackPressed();
    }

    
    @Override
    public boolean shouldShowAds() {
        return false;
    }

    /**
     * The keys written here must match the ones that onCreate reads.
     */
    public static Intent createIntent(Context context, String title, String fileSource) {
        Intent intent = new Intent(context, TermsOfUseActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("filesource", fileSource);

        return intent;
    }
}
