/*
 * Supplies a strip of video frame thumbnails to a list-style view, one ImageView per frame in a
 * square cell as wide as the parent is tall. getView sizes and rotates each cell from the
 * adapter's rotation and limitWidth settings, then shows the frame's in-memory picture or its
 * cached bitmap. These settings and the frames are read on each getView call, so changes appear
 * when rows are next bound.
 */
package com.star.video.vlogstar.editor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.entity.VideoFrame;

import java.util.ArrayList;
import java.util.List;

import unnamed.FrameBitmapCache;

public class FrameTrimAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount is 0 until setFrames hands over a list, which is then held as
	 * given rather than copied.
	 */
	private List<VideoFrame> frames = new ArrayList<>();
	private boolean limitWidth;
	private int rotation;

	public FrameTrimAdapter(Context context) {

	}

	public void setRotation(int rotationDegree) {
		rotation = rotationDegree;
	}

	public static class ValueHolder {
		int value;

		public int getValue() {
			return value;
		}
	}

	@Override
	public int getCount() {
		return frames.size();
	}

	@Override
	public VideoFrame getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			Context applicationContext = VlogStarApp.getAppContext();
			LayoutInflater layoutInflater = LayoutInflater.from(applicationContext);
			convertView = layoutInflater.inflate(R.layout.adapter_frame_trim, parent, false);
		}

		VideoFrame frame = frames.get(position);

		ImageView imageView = convertView.findViewById(R.id.ivVideoFrame);

		// Clears any clip bounds left on a recycled view before it is reused.
		imageView.setClipBounds(null);
		imageView.setRotation(rotation);
		int height = parent.getHeight();

		// With parent height h, cell p ends at (p + 1) * h. Example: h = 100, parent width 350, p
		// = 3 gives 400, so with limitWidth on the cell is cut to 100 - 50 = 50 pixels and ends at
		// the parent's edge.
		int endHorizontalPosition = (position + 1) * height;
		if (limitWidth && endHorizontalPosition > parent.getWidth()) {
			imageView.getLayoutParams().width = height - (endHorizontalPosition - parent.getWidth());
		} else {
			imageView.getLayoutParams().width = height;
		}
		// Needed because the width was changed on the layout params directly.
		imageView.requestLayout();

		// An in-memory picture takes priority. Otherwise the bitmap is looked up in the cache by
		// file; one not cached yet leaves the row empty, not showing a recycled row's frame.
		if (frame.getPicture() != null) {
			imageView.setImageBitmap(frame.getPicture());
		} else if (frame.getFile() != null) {
			Bitmap cachedBitmap = FrameBitmapCache.getInstance().get(frame.getFile());
			imageView.setImageBitmap(cachedBitmap);
		} else {
			imageView.setImageBitmap(null);
		}

		return convertView;
	}

	public void setFrames(List<VideoFrame> frames) {
		this.frames = frames;
	}

	public void setLimitWidth(boolean limitWidth) {
		this.limitWidth = limitWidth;
	}
}
