/*
 * Shows a five-page privacy policy from local HTML assets in a WebView, one page at a time.
 * currentPage starts at 0, so the showNextPage in onCreate lands on page 1, and the next and
 * previous buttons and the back key move it by one. Stepping outside pages 1 to 5, or pressing
 * cancel, goes to handleBackPressed.
 */
package com.star.video.vlogstar.editor.ui.privacypolicy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.activity.BaseActivity;

import java.util.Locale;

import unnamed.Logger;

public class PrivacyPolicyActivity extends BaseActivity {

    WebView webView;

    TextView pageNumberTextView;

    /**
     * Changed before showPage validates it, so moving past either end leaves it at 0 or 6.
     */
    private int currentPage;

    @Override
    public boolean isDiskCheckEnabled() {
        return false;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, PrivacyPolicyActivity.class);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page; from page 1 it reaches page 0, which exits through
        // handleBackPressed.
        showPrevPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ButterKnife.bind(this);
        Logger.logInfo("Open Privacy Policy page");
        showNextPage();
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

    private boolean isValidPage(int pageNumber) {
        return pageNumber >= 1 && pageNumber <= 5;
    }

    private void showPage(int pageNumber) {
        if (isValidPage(pageNumber)) {
            // For page 3 the counter reads 3 / 5 and the asset name is the prefix string followed
            // by 3.html.
            pageNumberTextView.setText(String.format("%s / 5",String.valueOf(pageNumber)));
            webView.loadUrl(String.format(Locale.US, "file:///android_asset/%s%d.html",
                    getString(R.string.privacy_policy_page_file_prefix), pageNumber));
        } else {
            handleBackPressed();
        }
    }

    void onNextClicked() {
        showNextPage();
    }

    private void showNextPage() {
        currentPage++;
        showPage(currentPage);
    }

    private void showPrevPage() {
        currentPage--;
        showPage(currentPage);
    }

    void onPrevClicked() {
        showPrevPage();
    }
}
