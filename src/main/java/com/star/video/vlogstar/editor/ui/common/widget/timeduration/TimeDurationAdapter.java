/*
 * Supplies a fixed list of one-second rows, each labelled from its position as seconds, or as
 * minutes and seconds. Each row view is inflated from one layout. The holder constructor binds the
 * row's fields through Butter Knife before any bindDuration call uses them.
 */
package com.star.video.vlogstar.editor.ui.common.widget.timeduration;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.star.video.vlogstar.editor.R;

import java.util.Locale;

public class TimeDurationAdapter extends RecyclerView.Adapter<TimeDurationAdapter.TimeDurationViewHolder> {

    TimeDurationAdapter() {
    }

    @Override
    public void onBindViewHolder(TimeDurationViewHolder holder, int position) {
        holder.bindDuration(position);
    }

    private TimeDurationViewHolder createHolder(View view) {
        return new TimeDurationViewHolder(view);
    }

    @Override
    public TimeDurationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_time_duration_item, parent, false);
        return createHolder(view);
    }

    @Override
    public int getItemCount() {
        // 10 × 60 × 60 = 36,000 positions, one per second, covering ten hours.
        return 10 * 60 * 60;
    }

    public static class TimeDurationViewHolder extends RecyclerView.ViewHolder {

        View itemLayout;

        TextView itemTextView;

        TimeDurationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindDuration(int duration) {
            // Example: position 45 shows "45s". Position 125 gives minute 2 and second 5, so it
            // shows "2m 5s". Minutes never roll into hours, so 3600 shows "60m 0s".
            if (duration < 60) {
                itemTextView.setText(String.format(Locale.US, "%ds", duration));
            } else {
                final int minute = duration / 60;
                final int second = duration - minute * 60;
                itemTextView.setText(String.format(Locale.US, "%dm %ds", minute, second));
            }
        }

    }

}
