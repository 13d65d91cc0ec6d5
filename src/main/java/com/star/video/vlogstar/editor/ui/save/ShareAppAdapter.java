/*
 * Supplies the rows of a share-target list from two parallel resource arrays, app names and logos,
 * both indexed by list position. The caller marks some positions as pro with setProItems, which
 * draws their logo and badge half transparent. It picks one row with setSelectedPosition, and that
 * row is the only one whose badge is visible. Rows are recycled, so each getView call sets every
 * visual property again.
 */
package com.star.video.vlogstar.editor.ui.save;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.star.video.vlogstar.editor.R;

import java.util.ArrayList;
import java.util.List;

public class ShareAppAdapter extends BaseAdapter {
    /**
     * Its length sets the row count; the logos array is read at the same positions.
     */
    private String[] appNames;
    /**
     * Holds positions, not ids; setProItems may replace it with null, which isProItem treats as no
     * pro rows.
     */
    private List<Integer> proIds = new ArrayList();
    /**
     * -1 matches no position, so no badge shows until a row is selected.
     */
    private int selectedPosition = -1;
    private TypedArray logos;
    private LayoutInflater inflater;

    public ShareAppAdapter(Context context) {
        this.logos = context.getResources().obtainTypedArray(R.array.share_app_logos);
        this.appNames = context.getResources().getStringArray(R.array.share_app_names);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public boolean isProItem(int position) {
        return this.proIds != null && this.proIds.contains(position);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return this.appNames.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_share_option, parent, false);
        }
        TextView appNameLabel = convertView.findViewById(R.id.item_share_appname);
        ImageView appLogoIcon = convertView.findViewById(R.id.item_share_logo);
        ImageView appProIcon = convertView.findViewById(R.id.item_share_pro_badge);
        appNameLabel.setText(this.appNames[position]);
        appLogoIcon.setImageResource(this.logos.getResourceId(position, -1));
        // Both branches set alpha because a recycled view may still carry the previous row's
        // dimming.
        if (isProItem(position)) {
            appLogoIcon.setAlpha(0.5f);
            appProIcon.setAlpha(0.5f);
        } else {
            appLogoIcon.setAlpha(1.0f);
            appProIcon.setAlpha(1.0f);
        }
        // Only the selected row shows the badge.
        appProIcon.setVisibility(position == this.selectedPosition ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public void setProItems(List<Integer> proItems) {
        this.proIds = proItems;
    }
}
