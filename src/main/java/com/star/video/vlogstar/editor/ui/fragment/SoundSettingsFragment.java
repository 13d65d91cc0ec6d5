/*
 * Shows a popup of sound options that slides over a background area in the activity's layout and
 * reports the picked option once the popup has slid away. Taps on music, tracks or sounds, and
 * taps on the background, each call hidePopup with an option code. hidePopup plays the menu_down
 * animation and hands the code to a dismiss listener. The fragment's own entry and exit slide
 * mPopupView along y over 300 ms.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

public class SoundSettingsFragment extends BaseFragment {

    /**
     * Callback interface to parent activity.
     */
    public interface SoundSettingsListener {
        void onOptionSelected(int option);

    }


    SoundSettingsListener listener;


    /**
     * Background area that responds to clicks outside the popup area.
     */
    View popupBackground;

    View mPopupView;
    private Unbinder unbinder;


    /**
     * The background click is cleared first, so taps during the closing animation do not start
     * another close. Option codes: 0 music, 1 tracks, 2 sounds, -1 dismissed without a choice.
     */
    private void hidePopup(int option) {
        popupBackground.setOnClickListener(null);
        Animation menuDownAnimator = AnimationUtils.loadAnimation(getActivity(), R.anim.menu_down);
        menuDownAnimator.setAnimationListener(new SoundSettingsDismissListener(this, option));
        // With no popup view there is nothing to animate, so the background is hidden at once and
        // the option code goes nowhere in this branch.
        if (mPopupView != null) {
            mPopupView.startAnimation(menuDownAnimator);
        } else {
            hideBackground();
        }
    }

    /**
     * Set the visibility of the menu popup background to GONE.
     */
    final void hideBackground() {
        // Checks for null because the background is only looked up in onActivityCreated.
        if (popupBackground != null) {
            popupBackground.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    void onClickTracks() {
        hidePopup(1);
    }

    void onClickSounds() {
        hidePopup(2);
    }

    void onClickMusic() {
        hidePopup(0);
    }

    void onClickCancel() {
        dismiss();
    }

    public void dismiss() {
        hidePopup(-1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sound_settings, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up in the activity rather than in the fragment's own view, so the activity layout
        // must contain this id.
        popupBackground = getActivity().findViewById(R.id.vBackgroundArea);
        popupBackground.setOnClickListener(new SoundSettingsCloseClickListener(this));
    }

    public void setListener(SoundSettingsListener listener) {
        this.listener = listener;
    }


    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // The popup enters from getSlideDistance down to 0 and exits the reverse way.
        final float tranDownDistance = getSlideDistance();

        ObjectAnimator animator;
        if (enter) {
            animator = ObjectAnimator.ofFloat(mPopupView, "translationY", tranDownDistance, 0);
            // Only the entry animation gets a PopupShowListener.
            animator.addListener(new PopupShowListener(this));
        } else {
            animator = ObjectAnimator.ofFloat(mPopupView, "translationY", 0, tranDownDistance);
        }

        animator.setDuration(300);

        return animator;
    }

}
