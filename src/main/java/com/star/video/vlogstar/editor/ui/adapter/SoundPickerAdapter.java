/*
 * Backs an expandable list of sound items, where each group holds child items, and adds an
 * alphabetical section index for fast scrolling. The constructor builds the sections once from the
 * first letters of the group names, and getSections, getPositionForSection and
 * getSectionForPosition all read that result. Rows show the item name, and the id passed to
 * setSelectedId decides which rows show the play icon.
 */
package com.star.video.vlogstar.editor.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.star.video.vlogstar.editor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.Logger;
import unnamed.SoundItem;

public class SoundPickerAdapter extends BaseExpandableListAdapter implements SectionIndexer {
    private List<SoundItem> groups;

    /**
     * Maps the group index where each section starts to its letter. Keys are added in increasing
     * order, so keyAt(s) is the first group of section s.
     */
    private SparseArray<String> sectionLetters = new SparseArray<>();
    private String[] sections;
    /**
     * -1 means no selection, so no row matches unless an item's id is -1.
     */
    private int selectedId = -1;
    private final int textColor;

    public SoundPickerAdapter(Context context, List<SoundItem> groups) {
        this.groups = groups;
        this.textColor = ContextCompat.getColor(context, R.color.color_primary);

        String currentLetter = "";
        List<String> letters = new ArrayList<>();
        // A new section opens whenever a name's upper-cased first letter differs from the previous
        // one, so groups are expected to be sorted by name. Example: Ambient, Acoustic, Blues,
        // Calm gives sections [A, B, C] starting at groups {0, 2, 3}. Unsorted names repeat
        // letters, so A, B, A gives [A, B, A].
        for (int i = 0, n = groups.size(); i < n; ++i) {
            SoundItem group = groups.get(i);
            try {
                String firstLetter = group.getName().substring(0, 1).toUpperCase(Locale.US);
                if (!firstLetter.equals(currentLetter)) {
                    sectionLetters.put(i, firstLetter);
                    currentLetter = firstLetter;
                    letters.add(firstLetter);
                }
            } catch (IndexOutOfBoundsException e) {
                Logger.error(e);
            }
        }

        // The sections are fixed here, so if the groups list changes later the index no longer
        // matches it.
        sections = new String[letters.size()];
        letters.toArray(sections);
    }

    private void bindGroupView(View convertView, SoundItem group) {
        convertView.setTag(group.getId());
        boolean isSelected = selectedId == group.getId();

        TextView nameText = convertView.findViewById(R.id.textGroup);
        nameText.setText(group.getName());
        View arrowView = convertView.findViewById(R.id.ivExpandIcon);
        ImageView ivSound = convertView.findViewById(R.id.ivSoundPlay);
        // Items whose isSound() is false get bold text and the expand arrow. The others show the
        // sound icon only when selected.
        if (!group.isSound()) {
            nameText.setTypeface(null, Typeface.BOLD);
            ivSound.setVisibility(View.GONE);
            arrowView.setVisibility(View.VISIBLE);
        } else {
            nameText.setTypeface(null, Typeface.NORMAL);
            arrowView.setVisibility(View.GONE);
            ivSound.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        // Rebinds all visible rows so the play icon moves to the new selection.
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SoundItem child = groups.get(groupPosition).getChildren().get(childPosition);
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.adapter_sound_picker_child, parent, false);
        }

        bindChildView(convertView, child);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SoundItem group = groups.get(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.adapter_sound_picker_group, parent, false);
        }

        bindGroupView(convertView, group);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getPositionForSection(int section) {
        // With the starts {0, 2, 3} above, section 1 (B) maps to group 2.
        return sectionLetters.keyAt(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        try {
            // Recomputes the group's letter and returns the first section with that letter, so
            // with repeated letters the earliest one wins. An empty name or no match gives section
            // 0.
            String firstLetter = groups.get(position).getName().substring(0, 1).toUpperCase(Locale.US);
            for (int i = 0; i < sections.length; ++i) {
                if (firstLetter.equals(sections[i])) return i;
            }
        } catch (IndexOutOfBoundsException e) {
            Logger.error(e);
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    private void bindChildView(View convertView, SoundItem child) {
        // Children never get bold text or the expand arrow. Only their play icon changes, and it
        // shows just for the selected id.
        convertView.setTag(child.getId());
        boolean isSelected = selectedId == child.getId();

        TextView nameText = convertView.findViewById(R.id.textChild);
        nameText.setText(child.getName());
        View ivSound = convertView.findViewById(R.id.ivSoundPlay);
        ivSound.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }
}
