/*
 * Collapsible picker built from a title row and a container of option rows. init inflates the
 * header, and tapping the header lets TitleClickListener toggle the container between expand and
 * collapse. setItems builds one row per string and selects row 0. Selecting a row, by tap or by
 * setSelectedItemPosition, moves the check mark, copies the row's text into the header, collapses
 * the list and notifies the listener. Disabled rows show their alternate title and refuse
 * selection.
 */
package com.star.video.vlogstar.editor.ui.save;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.star.video.vlogstar.editor.R;

import java.util.ArrayList;
import java.util.List;

public class CollapsableListView extends LinearLayout {

	private LinearLayout itemsContainer;
	private TextView titleView;
	private ImageView selectionMark;
	private ImageView labelMark;
	private TextView selectedOptionView;
	private LayoutInflater inflater;
	private List<CollapsableItem> items;
	private OnItemSelectedListener itemSelectedListener;
	/**
	 * Package-visible so TitleClickListener can read it to choose between expand and collapse.
	 */
	boolean collapsed = true;
	/**
	 * Stays at -1 until the first successful selectItem call, so getSelectedItemPosition returns
	 * -1 before any items are set.
	 */
	private int selectedPosition = -1;
	private boolean selectable = true;

	public CollapsableListView(Context context) {
		super(context);
		init(context, null);
	}

	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	/**
	 * options must be non-empty, because the preselection reads row 0. A later call discards the
	 * earlier rows and their enabled flags.
	 */
	public void setItems(List<String> options) {
		populateItems(options);
		setSelectedItemPosition(0);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		itemSelectedListener = listener;
	}

	/**
	 * Runs through selectItem, so the listener fires and the list collapses exactly as for a tap.
	 * A disabled position changes nothing, and an out-of-range position throws from items.get.
	 */
	public void setSelectedItemPosition(int position) {
		selectItem(position);
	}

	/**
	 * INVISIBLE rather than GONE keeps each row's check-mark space, so the titles stay aligned
	 * whichever row is checked.
	 */
	private void updateCheckMarks(int selected) {
		for (int i = 0; i < items.size(); i++) {
			CollapsableItem item = items.get(i);
			if (selected == i) {
				item.check.setVisibility(View.VISIBLE);
			} else {
				item.check.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void updateSelectedText(int position) {
		selectedOptionView.setText(items.get(position).title);
	}

	/**
	 * Turns the row into a plain link-style entry: the chevron and the selected-option text are
	 * hidden and the label mark is shown.
	 */
	public void showUnselected() {
		hideSelectionMark();
		selectedOptionView.setVisibility(View.INVISIBLE);
		selectionMark.setVisibility(View.GONE);
		labelMark.setVisibility(View.VISIBLE);
	}

	/**
	 * A rotation of 270 here, against 90 in collapse, turns the chevron to show the open state.
	 */
	final void expand() {
		collapsed = false;
		itemsContainer.setVisibility(View.VISIBLE);
		selectionMark.setRotation(270);
	}

	public void disableItem(int position) {
		setItemEnabled(position, false);
	}

	public void hideSelectionMark() {
		selectable = false;
		selectionMark.setVisibility(View.INVISIBLE);
	}

	public CollapsableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Shared by all three constructors.
	 */
	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		inflater = LayoutInflater.from(context);
		// With attachToRoot set to true, inflate returns the root, so v is this view itself. The
		// TitleClickListener set below is therefore this view's own click listener, and a caller
		// that calls setOnClickListener replaces it.
		View v = inflater.inflate(R.layout.view_collapsable_list_title, this, true);
		titleView = v.findViewById(R.id.collpsable_title_title);
		selectionMark = v.findViewById(R.id.collpsable_title_selection_mark);
		labelMark = v.findViewById(R.id.collpsable_title_label_mark);
		selectedOptionView = v.findViewById(R.id.collpsable_title_selected_option);
		itemsContainer = v.findViewById(R.id.collpsable_title_items_container);
		v.setOnClickListener(new TitleClickListener(this));
		// Every list starts closed, with the container GONE and the chevron at 90 degrees.
		collapse();

		// Only XML inflation supplies attrs; a missing title attribute falls back to an empty
		// string.
		if (null != attrs) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CollapsableListView);
			String title = a.getString(R.styleable.CollapsableListView_title);
			if (null == title) {
				title = "";
			}
			titleView.setText(title);
		}
	}

	/**
	 * A disabled row returns false before any state changes. selectedPosition is updated before
	 * the listener runs, so a listener that calls getSelectedItemPosition sees the new index.
	 */
	private boolean selectItem(int position) {
		if (! items.get(position).enabled) {
			return false;
		}
		selectedPosition = position;
		updateCheckMarks(position);
		updateSelectedText(position);
		collapse();
		if (null != itemSelectedListener) {
			itemSelectedListener.onItemSelected(position, items.get(position).title);
		}
		return true;
	}

	final void collapse() {
		collapsed = true;
		itemsContainer.setVisibility(View.GONE);
		selectionMark.setRotation(90);
	}

	public CollapsableListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	/**
	 * Old row views are removed and a fresh list replaces items. Each row's position is its index
	 * at creation, which its ItemClickListener later passes to selectItem.
	 */
	private void populateItems(List<String> options) {
		if (null == inflater) {
			inflater = LayoutInflater.from(getContext());
		}
		itemsContainer.removeAllViews();
		items = new ArrayList<>();

		for (String option : options) {
			// Inflated with attachToRoot false, so the row takes the container's layout params but
			// is added explicitly after it is configured.
			View v = inflater.inflate(R.layout.view_collapsable_list_item, itemsContainer, false);

			CollapsableItem item = new CollapsableItem();
			item.view = v;
			item.enabledTitle = v.findViewById(R.id.collapsable_item_title_enabled);
			item.disabledTitle = v.findViewById(R.id.collapsable_item_title_disabled);
			item.check = v.findViewById(R.id.collapsable_item_check);
			item.title = option;
			item.position = items.size();
			item.enabledTitle.setText(option);
			item.disabledTitle.setText(option);
			item.view.setOnClickListener(new ItemClickListener(item));
			items.add(item);
			itemsContainer.addView(v);
		}
	}

	/**
	 * A call before setItems, or with a position outside the list, is ignored. The enabled and
	 * disabled title views swap visibility, so only one of them shows at a time.
	 */
	private void setItemEnabled(int position, boolean enable) {
		if (null != items && position >= 0 && position < items.size()) {
			CollapsableItem item = items.get(position);
			item.enabled = enable;
			item.enabledTitle.setVisibility(enable?View.VISIBLE:View.GONE);
			item.disabledTitle.setVisibility(enable?View.GONE:View.VISIBLE);
		}
	}

	/**
	 * Called after each successful selection, with the row index and that row's text.
	 */
	public interface OnItemSelectedListener {
		void onItemSelected(int position, String option);
	}

	/**
	 * Views and state for one option row; enabled starts true and only setItemEnabled changes it.
	 */
	private class CollapsableItem {
		private View view;
		private TextView enabledTitle;
		private TextView disabledTitle;
		private ImageView check;
		private String title;
		private int position;
		private boolean enabled = true;
	}

	private class ItemClickListener implements View.OnClickListener {

		private CollapsableItem item;

		public ItemClickListener(CollapsableItem item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			// selectItem tells the listener, so a tap reports the row once.
			selectItem(item.position);
		}
	}
}
