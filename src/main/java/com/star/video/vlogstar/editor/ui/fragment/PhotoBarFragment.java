/*
 * Lets the user choose how long a photo is shown using a seek bar, and reports the choice to the
 * host activity, which must implement PhotoBarListener. setDuration keeps the exact duration and
 * also a copy rounded down to a multiple of 100, which is what the text and seek bar show. Done
 * reports the displayed value if it differs from the rounded one, and cancel reports the exact
 * value. Both then press back on the activity.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.widget.SeekBarProgressMapper;

import unnamed.DurationFormatter;

/**
 * Bar for choosing the duration of a photo.
 */
public class PhotoBarFragment extends Fragment {

    /**
     * Callback interface to parent activity.
     */
    public interface PhotoBarListener {
        void onDurationChosen(int duration, boolean applyToAll);
    }

    PhotoBarListener listener;

    TextView mDurationText;

    SeekBar mPhotoDurationSeekBar;
    private SeekBarProgressMapper seekBarController;
    private Unbinder unbinder;

    boolean applyToAll = true;
    private int duration;
    /**
     * Rounded down to a multiple of 100, so 2345 becomes 2300. onClickDone compares against it to
     * tell whether the displayed value was changed.
     */
    private int roundedDuration;
    int displayedDuration;
    View doneButton;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-position the seek control.
        this.seekBarController.setMappedProgress(this.displayedDuration);
    }

    public void setDuration(int duration) {
        this.duration = duration;
        this.roundedDuration = this.duration / 100 * 100;
        this.displayedDuration = this.roundedDuration;

        // Before the views and controller exist, only the fields are stored. onActivityCreated and
        // onResume show the stored value later.
        if (this.seekBarController != null && this.mDurationText != null) {
            this.seekBarController.setMappedProgress(this.displayedDuration);
            this.mDurationText.setText(DurationFormatter.format(this.displayedDuration));
        }
    }

    public void setApplyToAll(boolean applyToAll) {
        this.applyToAll = applyToAll;
    }

    void onClickCancel() {
        // Reports the exact duration given to setDuration and discards any change to the displayed
        // one.
        listener.onDurationChosen(this.duration, this.applyToAll);

        if (isAdded() && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    void onClickDone() {
        // An unchanged display reports the exact duration rather than its rounded form. With 2345
        // set and nothing moved, 2345 is reported; after the display moves to 3000, 3000 is
        // reported.
        listener.onDurationChosen(this.displayedDuration == this.roundedDuration ?
                this.duration : this.displayedDuration, this.applyToAll);

        if (isAdded() && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mDurationText.setText(DurationFormatter.format(this.displayedDuration));
        // The done button starts out disabled.
        this.doneButton.setEnabled(false);

        // Created here, after the views are bound, so onResume, which runs later, can position the
        // seek bar through it.
        seekBarController = new SeekBarProgressMapper(mPhotoDurationSeekBar, 100, 10000);
        seekBarController.setProgressListener(new PhotoBarSeekListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        try {
            // Rethrown with the activity's name, so a host that lacks the interface fails at
            // attach time rather than on the first click.
            this.listener = (PhotoBarListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement PhotoBarListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_photo_bar, container, false);
        this.unbinder = ButterKnife.bind(this, root);
        // Below Lollipop, the progress bar is tinted with the title bar colour using SRC_IN.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mPhotoDurationSeekBar.getProgressDrawable()
                    .setColorFilter(ContextCompat.getColor(root.getContext(), R.color.page_titlebar_background), PorterDuff.Mode.SRC_IN);
        }
        return root;
    }
}
