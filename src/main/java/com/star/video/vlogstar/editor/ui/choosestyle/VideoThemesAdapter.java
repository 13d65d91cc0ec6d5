/*
 * RecyclerView adapter for the theme list. It uses the filter row layout. It draws each theme's
 * icon, name and pro label, and an outline on the row at selectedIndex. Icon taps go through
 * VideoThemeClickListener, which updates selectedIndex and calls the listener.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.star.video.vlogstar.editor.R;

import java.util.List;

import unnamed.OnThemeSelectedListener;
import unnamed.ThemeType;

public class VideoThemesAdapter extends RecyclerView.Adapter<VideoThemesAdapter.VideoThemeViewHolder> {
  private List<ThemeType> themes;
  OnThemeSelectedListener listener;
  /**
   * Starts at 0, so the first theme is outlined until a tap or the listener changes it.
   */
  int selectedIndex = 0;

  public VideoThemesAdapter(List<ThemeType> themes, OnThemeSelectedListener listener) {
    this.themes = themes;
    this.listener = listener;
  }

  @Override
  public void onBindViewHolder(VideoThemeViewHolder holder, int position) {
    // Only the row whose position equals selectedIndex gets the outline.
    holder.bind(themes.get(position), selectedIndex == position);
  }

  @Override public int getItemCount() {
    return themes.size();
  }

  @Override public VideoThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // This is the same layout as the filter list, so the binding uses the filter item ids.
    return createHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.adapter_videofilter_item, parent, false));
  }

  private VideoThemeViewHolder createHolder(View view) {
    VideoThemeViewHolder holder = new VideoThemeViewHolder(view);
    // Only the icon takes taps.
    holder.getIconImageView().setOnClickListener(new VideoThemeClickListener(this, holder));
    return holder;
  }

  static class VideoThemeViewHolder extends RecyclerView.ViewHolder {
    ImageView itemIconImageView;
    ImageView itemOutlineImageView;
    TextView itemNameTextView;
    View itemProLabelView;

    VideoThemeViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }

    ImageView getIconImageView() {
      return itemIconImageView;
    }

    void bind(ThemeType videoTheme, boolean selected) {
      itemIconImageView.setImageResource(videoTheme.getIconResId());
      // Uses a different outline drawable from the filter list. Resource 0 clears the outline on
      // rows that are not selected.
      itemOutlineImageView.setImageResource(selected ? R.drawable.video_clip_outline : 0);
      itemProLabelView.setVisibility(videoTheme.isPro() ? View.VISIBLE : View.INVISIBLE);
      itemNameTextView.setText(videoTheme.getName());
    }
  }
}
