/*
 * On each click, expands a collapsed CollapsableListView or collapses an open one; init installs
 * it as the list's own click listener.
 */
package com.star.video.vlogstar.editor.ui.save;

import android.view.View;

class TitleClickListener implements View.OnClickListener {
	final CollapsableListView list;

	TitleClickListener(CollapsableListView list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		if (list.collapsed) {
			list.expand();
		} else {
			list.collapse();
		}
	}
}
