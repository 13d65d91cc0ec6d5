/*
 * Hosts the delete-clips sub-screen, where the project's clips appear in a horizontal list and the
 * user marks the ones to remove. onActivityCreated builds a presenter for the clip id from the
 * arguments, attaches itself, sets up the list and then starts the presenter, which calls
 * showClips back. The done button calls presenter.confirmDelete, and on success the presenter's
 * subscriber calls onDeleteSucceeded to close with changes, while cancel calls closeScreen.
 * onDestroyView unbinds the views and detaches the presenter.
 */
package com.star.video.vlogstar.editor.ui.delete_clips;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.player.VideoPlayerView;

import java.util.List;

import unnamed.BaseVideoEditFragment;
import unnamed.DeleteClipsModel;
import unnamed.Logger;
import unnamed.SelectableClip;

public class DeleteClipsFragment extends BaseVideoEditFragment {
    /**
     * The clip with this id starts selected and is scrolled into view.
     */
    public static DeleteClipsFragment newInstance(int selectedClipId) {
        DeleteClipsFragment screen = new DeleteClipsFragment();

        Bundle args = new Bundle();
        args.putInt("ARG_SELECTED_CLIP_ID", selectedClipId);
        screen.setArguments(args);

        return screen;
    }

    private DeleteClipsPresenter presenter;

    RecyclerView clipsRecyclerView;
    View deleteButton;

    private Unbinder unbinder;
    private DeleteClipsAdapter clipsAdapter;
    private VideoPlayerView playerView;

    /**
     * A negative position, which the presenter sends when no clip matched the id, skips scrolling.
     */
    void showClips(List<SelectableClip> clips, int selectedPosition) {
        clipsAdapter.setClips(clips);
        clipsAdapter.notifyDataSetChanged();
        if (selectedPosition >= 0) {
            clipsRecyclerView.scrollToPosition(selectedPosition);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delete_clips, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.info("Open Delete Clips page");

        // Falls back to -1 when there are no arguments or the key is missing.
        int selectedClipId = (getArguments() != null) ? getArguments().getInt("ARG_SELECTED_CLIP_ID", -1) : -1;
        presenter = new DeleteClipsPresenter(new DeleteClipsModel(), selectedClipId);
        presenter.attachView(this);
        // The adapter has to exist before start, because start calls showClips synchronously, and
        // showClips uses clipsAdapter.
        setupRecyclerView();
        presenter.start();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        clipsRecyclerView.setLayoutManager(layoutManager);

        clipsRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) clipsRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        clipsAdapter = new DeleteClipsAdapter();
        clipsRecyclerView.setAdapter(clipsAdapter);
    }

    public void onClickCancel() {
        closeScreen();
    }


    public void onClickDelete() {
        presenter.confirmDelete();
    }

    void onDeleteSucceeded() {
        closeScreenWithChanges();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding first removes the button listeners before the presenter loses its view.
        unbinder.unbind();
        presenter.detachView();
    }

    @Override
    protected void onCloseScreen() {
        super.onCloseScreen();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.delete_clips_title);
    }

    @Override
    protected void onPlayerReady(VideoPlayerView playerView) {
        this.playerView = playerView;
    }
}
