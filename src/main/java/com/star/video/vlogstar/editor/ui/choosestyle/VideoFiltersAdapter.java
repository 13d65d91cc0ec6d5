/*
 * RecyclerView adapter for the filter list. Each row shows an item's icon, name and pro label,
 * plus the strength percent on the selected row only. Taps on a row's icon go to a
 * FilterClickListener, which is given this adapter and the row's holder. selectedIndex decides
 * which row is drawn as selected.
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

import unnamed.FilterItem;
import unnamed.OnFilterSelectedListener;

public class VideoFiltersAdapter extends RecyclerView.Adapter<VideoFiltersAdapter.VideoFilterViewHolder> {
  private List<FilterItem> filters;
  OnFilterSelectedListener listener;
  /**
   * Starts at 0, so the first filter is outlined until a selection changes it.
   */
  int selectedIndex = 0;
  int lastSelected;

  public VideoFiltersAdapter(List<FilterItem> filters, OnFilterSelectedListener listener) {
    this.filters = filters;
    this.listener = listener;
  }

  @Override
  public void onBindViewHolder(VideoFilterViewHolder holder, int position) {
    // A row is drawn as selected when its position equals selectedIndex. After changing
    // selectedIndex, the old and new rows must be notified to redraw.
    holder.bind(filters.get(position), selectedIndex == position);
  }

  @Override public int getItemCount() {
    return filters.size();
  }

  private VideoFilterViewHolder createHolder(View view) {
    VideoFilterViewHolder holder = new VideoFilterViewHolder(view);
    // Only the icon gets the click listener, so taps elsewhere in the row do nothing.
    holder.getIconImageView().setOnClickListener(new FilterClickListener(this, holder));
    return holder;
  }

  @Override public VideoFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because the RecyclerView attaches the row itself.
    return createHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.adapter_videofilter_item, parent, false));
  }

  static class VideoFilterViewHolder extends RecyclerView.ViewHolder {
    ImageView itemIconImageView;
    ImageView itemOutlineImageView;
    TextView itemNameTextView;
    TextView itemStrengthTextView;
    View itemProLabelView;

    public VideoFilterViewHolder(View view) {
      super(view);
      // Fills the view fields through the generated ViewBinding class.
      ButterKnife.bind(this, view);
    }

    public ImageView getIconImageView() {
      return itemIconImageView;
    }

    public void bind(FilterItem filterEntity, boolean selected) {
      itemIconImageView.setImageResource(filterEntity.getIconResId());
      // Resource 0 removes the outline on rows that are not selected.
      itemOutlineImageView.setImageResource(selected ? R.drawable.video_effect_outline : 0);
      itemProLabelView.setVisibility(
          filterEntity.isPro() ? View.VISIBLE : View.INVISIBLE);
      itemNameTextView.setText(filterEntity.getName());

      String strengthText = "";
      if (selected) {
        // An intensity of -1 means no strength, so the text stays blank. Otherwise the value is
        // scaled and truncated. For example, 0.5 shows "50" and 0.999 shows "99".
        strengthText = filterEntity.getIntensity() != -1 ? String.valueOf((int) (filterEntity.getIntensity() * 100)) : strengthText;
      }
      itemStrengthTextView.setText(strengthText);
    }
  }
}
