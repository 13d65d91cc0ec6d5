/*
 * Shows each friend as a checkbox row labelled with the friend's name, checked when that name is
 * in the checkedIds list. If a change listener was set, the same listener is put on every row.
 * Both lists are held by reference, so the caller's later edits show when rows are next bound.
 */
package com.star.video.vlogstar.editor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.entity.SnapchatFriend;

import java.util.List;

public class FriendCheckAdapter extends BaseAdapter {

	private List<SnapchatFriend> friends;
	private CompoundButton.OnCheckedChangeListener checkedListener;
	private List<String> checkedIds;

	public FriendCheckAdapter(List<SnapchatFriend> friends, List<String> checkedIds) {
		this.friends = friends;
		this.checkedIds = checkedIds;
	}

	public void setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
		this.checkedListener = listener;
	}

	@Override
	public int getCount() {
		// A null friends list gives a count of 0, so no rows are requested.
		if (friends != null) {
			return friends.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			Context context = VlogStarApp.getAppContext();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_checkbox_item, parent, false);
		}

		// The inflated layout's root must itself be the CheckBox, since the whole row view is cast
		// to it.
		CheckBox checkBox = (CheckBox) convertView;
		SnapchatFriend friend = friends.get(position);
		checkBox.setText(friend.getName());
		// A recycled row shows this friend's own state, not the one it was last checked for.
		checkBox.setChecked(checkedIds.contains(friend.getName()));
		if (checkedListener != null) {
			checkBox.setOnCheckedChangeListener(checkedListener);
		}

		return convertView;
	}
}
