/*
 * Lets the user pick a volume on a seek bar and reports it to the host activity, which must
 * implement SoundBarListener. The starting volume comes from the fragment arguments and is kept so
 * that cancel can report it unchanged. Done reports the current volume instead.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

public class SoundBarFragment extends Fragment {

    /**
     * Callback interface to parent activity.
     */
    public interface SoundBarListener {
        void onVolumeChosen(int volume, boolean apply, boolean changeScene);

    }

    SeekBar mVolumeSeekBar;
    private Unbinder unbinder;

    /**
     * The volume loaded from the fragment arguments.
     */
    private int savedVolume = 100;
    ImageView doneButton;
    SoundBarListener listener;

    /**
     * The volume the user has specified.
     */
    int volume = 100;

    private void loadVolume() {
        // Requires arguments to be set. A missing key yields 0 from Bundle.getInt, not the field
        // default of 100.
        savedVolume = this.getArguments().getInt("audio_data_volume");
        volume = savedVolume;
        this.mVolumeSeekBar.setProgress(volume);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-position the seek control.
        this.mVolumeSeekBar.setProgress(this.volume);

    }

    void onClickCancel() {
        // Reports the loaded volume with apply false. Both buttons pass true for changeScene.
        listener.onVolumeChosen(savedVolume, false, true);
    }

    void onClickDone() {
        listener.onVolumeChosen(volume, true, true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read only once the seek bar is bound. The seek listener is attached after
        // the initial setProgress, so that first value does not reach it.
        this.doneButton.setEnabled(false);
        this.loadVolume();
        this.mVolumeSeekBar.setOnSeekBarChangeListener(new SoundBarSeekListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.listener = (SoundBarListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement SoundBarListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sound_bar, container, false);
        this.unbinder = ButterKnife.bind(this, root);
        return root;
    }
}
