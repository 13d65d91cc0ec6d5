/*
 * Shows a purchase screen with a looping promo clip and buttons for monthly, yearly and lifetime
 * purchases. onCreate binds the views, creates the billing helper and one shared purchase
 * callback, then points the video at its raw resource. Each purchase handler passes that callback,
 * and a successful purchase closes the screen through the back path. Playback follows the
 * lifecycle: it starts on resume while the video is visible, pauses on pause, and stops on destroy
 * after billing is released.
 */
package com.star.video.vlogstar.editor.ui.promo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.activity.BaseActivity;

import unnamed.BillingHelper;
import unnamed.ExternalLinks;
import unnamed.Logger;
import unnamed.ProStatusController;
import unnamed.PurchaseCallback;

public class PromoActivity extends BaseActivity {

    private BillingHelper billingHelper;
    private PurchaseCallback purchaseCallback;

    VideoView videoView;

    public static Intent createIntent(Context context) {
        return new Intent(context, PromoActivity.class);
    }

    @Override
    public boolean isDiskCheckEnabled() {
        // Opts this screen out of the base activity's disk check.
        return false;
    }

    void onBackButtonClicked() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        setContentView(R.layout.activity_promo);
        ButterKnife.bind(this);
        Logger.logEvent("Open Promo page");

        // The helper is released and nulled in onDestroy; the purchase handlers check for null, so
        // a click after that does nothing.
        billingHelper = new ProStatusController(this);
        billingHelper.setListener(null);
        // Failed purchases are ignored, as is any result that arrives once the activity is
        // finishing, so a late success cannot press back a second time.
        purchaseCallback = (success) -> {
            if (!isFinishing() && success) {
                onBackButtonClicked();
            }
        };
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingHelper != null) {
            billingHelper.release();
            billingHelper = null;
        }

        // Playback is stopped only when the video view is visible, the same condition onResume
        // uses to start it.
        if(videoView.getVisibility() == View.VISIBLE) {
            videoView.stopPlayback();
        }
    }

    void onLifetimeButtonClicked() {
        if (billingHelper != null) {
            billingHelper.purchaseLifetime(this, purchaseCallback);
        }
    }

    void onMonthButtonClicked() {
        if (billingHelper != null) {
            billingHelper.purchaseMonth(this, purchaseCallback);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(videoView.isPlaying()){
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(videoView.getVisibility() == View.VISIBLE){
            videoView.start();
        }
    }

    void onTermsButtonClicked() {
        ExternalLinks.openDocument(this, getString(R.string.promo_terms), getString(R.string.promo_terms_file));
    }

    void onYearButtonClicked() {
        if (billingHelper != null) {
            billingHelper.purchaseYear(this, purchaseCallback);
        }
    }

    private void initViews() {
        // The promo clip ships as a raw resource and loops while the screen is shown.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.promo_video));
        videoView.setOnPreparedListener(player -> player.setLooping(true));
    }
}
