/*
 * Shows a panel listing the values of Transitions.Type and reports the one picked. onCreateView
 * binds the panel views; onActivityCreated then wires the activity's background area and fills the
 * list, which relies on that binding. Background taps, the cancel button and a selection all close
 * through dismiss, which plays an exit animation whose end hides the background and removes the
 * fragment through the activity.
 */
package com.star.video.vlogstar.editor.ui.transition_picker;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.Transitions;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.fragment.BaseFragment;

public class TransitionPickerFragment extends BaseFragment {

    public interface OnTransitionSelectedListener {
        void onTransitionSelected(Transitions.Type model);
    }

    View rootView;

    RecyclerView recyclerView;

    private Unbinder unbinder;

    /**
     * Null until setListener; while null, tapping an item neither reports nor closes the picker.
     */
    OnTransitionSelectedListener listener;

    /**
     * Lives in the activity's layout, not the fragment's view, and stays null before
     * onActivityCreated.
     */
    View backgroundArea;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transition_picker, container, false);
        // The returned Unbinder is released in onDestroyView, which must run at most once per bind because a
        // second unbind throws.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        backgroundArea = getActivity().findViewById(R.id.vBackgroundArea);
        backgroundArea.setOnClickListener(new BackgroundClickListener(this));
        setUpRecyclerView();
    }

    public void setListener(OnTransitionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void setUpRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size tells RecyclerView that item changes do not alter its own size, so it skips
        // relaying out itself.
        recyclerView.setHasFixedSize(true);
        // The same list goes to the adapter and the select listener, so a row position maps to the
        // same type in both.
        List<Transitions.Type> itemList = new ArrayList<>();
        itemList.addAll(Arrays.asList(Transitions.Type.values()));
        TransitionPickerAdapter adapter = new TransitionPickerAdapter(itemList, new ItemSelectListener(this, itemList));
        recyclerView.setAdapter(adapter);
    }

    void onClickCancel() {
        dismiss();
    }

    public void dismiss() {
        // Detached first so further background taps while the exit animation runs do not call
        // dismiss again.
        backgroundArea.setOnClickListener(null);
        Animation fadeOutPopup = AnimationUtils.loadAnimation(getActivity(), R.anim.menu_down);
        fadeOutPopup.setAnimationListener(new HideAnimationListener(this));
        // With no bound root view there is nothing to animate, so only the background is hidden;
        // the fragment is removed only from the animation's end callback.
        if (rootView != null) {
            rootView.startAnimation(fadeOutPopup);
        } else {
            hideBackground();
        }
    }

    final void hideBackground() {
        if (backgroundArea != null) {
            backgroundArea.setVisibility(View.GONE);
        }
    }

    // Slides the panel up from below on enter and back down on exit.
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Example: with a distance of 500, entering animates translationY from 500 to 0 and
        // exiting from 0 to 500, each over 300 ms.
        float translationY = getSlideDistance();
        ObjectAnimator translationYAnimator;
        if (enter) {
            translationYAnimator = ObjectAnimator.ofFloat(rootView, "translationY",
                    translationY, 0);
            translationYAnimator.addListener(new ShowAnimatorListener(this));
        } else {
            translationYAnimator = ObjectAnimator.ofFloat(rootView, "translationY",
                    0, translationY);
        }

        translationYAnimator.setDuration(300);
        return translationYAnimator;
    }
}
