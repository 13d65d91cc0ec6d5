/*
 * Shows tools as pages in a RecyclerView: each adapter item is one page with a fixed number of
 * columns, and tool i goes on page i / columns, in column i % columns. setItems stores the list
 * and counts the pages, createItemView builds a page of slots chained in a row, and bindPage fills
 * each slot from the list or blanks it. itemWidth is read only when a page is created, and
 * showProLabels only when a page is bound.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.star.video.vlogstar.editor.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayUtils;
import unnamed.OnItemClickListener;
import unnamed.ToolItem;

public class ToolItemAdapter extends RecyclerView.Adapter<ToolItemAdapter.ToolItemHolder> {

    private int selectedIndex = 0;
    /**
     * Page width in pixels; changing it affects only pages created afterwards.
     */
    private int itemWidth;
    private boolean showProLabels;
    private int pageCount;

    /**
     * Slots per page, fixed at construction; it must be at least 2, because the first slot is
     * chained to the second.
     */
    final int columns;
    /**
     * Each holder keeps the list it was given when it was created, so the list should be set
     * before any pages are created.
     */
    List<ToolItem> items;
    OnItemClickListener itemClickListener;

    public ToolItemAdapter(OnItemClickListener clickListener, int columnCount) {
        this.itemClickListener = clickListener;
        this.columns = columnCount;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setItemWidth(int width) {
        this.itemWidth = width;
    }

    @Override
    public void onBindViewHolder(ToolItemHolder holder, int position) {
        holder.bindPage(position, showProLabels);
    }

    @Override
    public int getItemCount() {
        return pageCount;
    }

    /**
     * For 7 tools and 4 columns: 7 / 4 = 1, plus 1 for the remainder of 3, gives 2 pages; 8 tools
     * also give exactly 2.
     */
    public void setItems(List<ToolItem> list) {
        this.items = list;
        // one page per group of columns, rounded up
        pageCount = list.size() / columns + (list.size() % columns == 0 ? 0 : 1);
    }

    @Override
    public ToolItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent);
    }

    public void setShowProLabels(boolean show) {
        this.showProLabels = show;
    }

    /**
     * Builds one page with 3 dp side margins and 4 dp top padding, holding one inflated slot per
     * column; icons, labels and pro badges go into parallel lists indexed by column.
     */
    private ToolItemHolder createItemView(ViewGroup parent) {
        ConstraintLayout pageLayout = new ConstraintLayout(parent.getContext());
        ConstraintLayout.MarginLayoutParams params = new ConstraintLayout.MarginLayoutParams(itemWidth, ConstraintLayout.MarginLayoutParams.MATCH_PARENT);
        params.setMarginStart(DisplayUtils.dpToPx(3));
        params.setMarginEnd(params.getMarginStart());
        pageLayout.setLayoutParams(params);
        pageLayout.setPadding(0, DisplayUtils.dpToPx(4), 0, 0);

        final List<View> itemViews = new ArrayList<>(columns);
        final List<ImageView> iconViews = new ArrayList<>(columns);

        final List<TextView> labelViews = new ArrayList<>(columns);
        final List<View> proLabelViews = new ArrayList<>(columns);

        for (int i = 0; i < columns; i++) {
            ConstraintLayout itemRoot = (ConstraintLayout) LayoutInflater.from(pageLayout.getContext()).inflate(R.layout.adapter_edit_video_item, pageLayout, false);
            // ConstraintSet connects views by id, so each slot gets its own generated id.
            itemRoot.setId(View.generateViewId());
            // Height 0 is match-constraint, so with the top and bottom connections below, each
            // slot fills the page height at the fixed icon width.
            ConstraintLayout.LayoutParams itemRootParentParams = new ConstraintLayout.LayoutParams(parent.getContext().getResources().getDimensionPixelSize(R.dimen.edit_video_toolbar_icon_width), 0);
            itemRoot.setLayoutParams(itemRootParentParams);
            pageLayout.addView(itemRoot);

            itemViews.add(itemRoot);

            // icon
            iconViews.add(itemRoot.findViewById(R.id.edit_item_image_view));

            // label
            labelViews.add(itemRoot.findViewById(R.id.edit_item_text_view));

            // pro label
            proLabelViews.add(itemRoot.findViewById(R.id.edit_item_pro_label_view));
        }

        ConstraintSet cs = new ConstraintSet();
        cs.clone(pageLayout);

        // chain the item views horizontally inside the page
        for (int i = 0; i < columns; i++) {
            int id = itemViews.get(i).getId();
            // Target id 0 is ConstraintSet.PARENT_ID, so these connect to the page itself.
            cs.connect(id, ConstraintSet.TOP, 0, ConstraintSet.TOP);
            cs.connect(id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
            // With 3 columns, slot 0 runs from the parent start to slot 1, slot 1 sits between
            // slots 0 and 2, and slot 2 runs from slot 1 to the parent end, forming one two-way
            // chain.
            if (i == 0) {
                cs.connect(id, ConstraintSet.START, 0, ConstraintSet.START);
                cs.connect(id, ConstraintSet.END, itemViews.get(i + 1).getId(), ConstraintSet.START);
            } else if (i == columns - 1) {
                cs.connect(id, ConstraintSet.START, itemViews.get(i - 1).getId(), ConstraintSet.END);
                cs.connect(id, ConstraintSet.END, 0, ConstraintSet.END);
            } else {
                cs.connect(id, ConstraintSet.START, itemViews.get(i - 1).getId(), ConstraintSet.END);
                cs.connect(id, ConstraintSet.END, itemViews.get(i + 1).getId(), ConstraintSet.START);
            }
        }

        cs.applyTo(pageLayout);

        final ToolItemHolder holder = new ToolItemHolder(pageLayout, columns, this.items, itemViews, iconViews, labelViews, proLabelViews);
        for (int i = 0; i < columns; i++) {
            View itemView = holder.itemViews.get(i);
            // Each listener gets the holder and a column index rather than a tool index, because a
            // recycled holder can be bound to a different page.
            itemView.setOnClickListener(new ToolItemClickListener(this, holder, i));
        }
        return holder;
    }

    public static class ToolItemHolder extends RecyclerView.ViewHolder {

        private final int columnCount;
        private List<ToolItem> tools;
        private List<View> itemViews;
        private List<ImageView> iconViews;
        private List<TextView> labelViews;
        private List<View> proLabelViews;

        public ToolItemHolder(ViewGroup itemView, int columnCount, List<ToolItem> tools, List<View> itemViews, List<ImageView> iconViews, List<TextView> labelViews, List<View> proLabelViews) {
            super(itemView);
            this.columnCount = columnCount;
            this.tools = tools;
            this.itemViews = itemViews;
            this.iconViews = iconViews;
            this.labelViews = labelViews;
            this.proLabelViews = proLabelViews;

        }

        /**
         * Fills each column from tools, and clears the columns beyond the list's end on a last
         * page that is not full.
         */
        public void bindPage(int pageIndex, boolean showProLabels) {
            View root = this.itemView;
            // set columns
            for (int i = 0; i < columnCount; i++) {
                // With 3 columns, page 2 covers tools 6, 7 and 8; with 7 tools, only column 0 is
                // filled, and columns 1 and 2 are cleared.
                int index = pageIndex * columnCount + i;
                if (index < tools.size()) {
                    ToolItem tool = tools.get(index);
                    ImageView iconView = iconViews.get(i);
                    iconView.setImageResource(tool.getIconRes());
                    iconView.setEnabled(tool.isEnabled());
                    // Disabled tools are dimmed to 30% opacity; enabled tools are set back to full
                    // opacity because holders are reused.
                    iconView.setAlpha(tool.isEnabled() ? 1f : 0.3f);

                    TextView labelView = labelViews.get(i);
                    labelView.setText(tool.getTitle());
                    labelView.setAlpha(tool.isEnabled() ? 1f : 0.3f);

                    View proLabelView = proLabelViews.get(i);
                    proLabelView.setVisibility(showProLabels && tool.isPro() ? View.VISIBLE : View.INVISIBLE);
                } else {
                    iconViews.get(i).setImageBitmap(null);
                    labelViews.get(i).setText(null);
                    proLabelViews.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }

    }
}
