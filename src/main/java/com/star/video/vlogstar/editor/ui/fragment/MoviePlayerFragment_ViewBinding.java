/*
 * Binds the play button and texture view of a MoviePlayerFragment from its inflated layout, and
 * clears them again on unbind. Both views are looked up as optional, so a layout without one
 * leaves that field null. unbind works once; a second call throws because the target is already
 * cleared.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class MoviePlayerFragment_ViewBinding implements Unbinder {
    private MoviePlayerFragment target;

    public MoviePlayerFragment_ViewBinding(MoviePlayerFragment moviePlayerFragment, View view) {
        this.target = moviePlayerFragment;
        moviePlayerFragment.mPlayBtn = Utils.findOptionalViewAsType(view, R.id.ivPlayerActionPlay, "field 'mPlayBtn'", ImageView.class);
        moviePlayerFragment.mTextureView = Utils.findOptionalViewAsType(view, R.id.movie_texture_view, "field 'mTextureView'", TextureView.class);
    }

    @Override
    public void unbind() {
        MoviePlayerFragment moviePlayerFragment = this.target;
        if (moviePlayerFragment != null) {
            this.target = null;
            moviePlayerFragment.mPlayBtn = null;
            moviePlayerFragment.mTextureView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
