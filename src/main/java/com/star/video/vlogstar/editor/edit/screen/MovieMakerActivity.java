/*
 * Shows one screen whose entire content is a title text view created in code, with no layout
 * resource.
 */
package com.star.video.vlogstar.editor.edit.screen;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.star.video.vlogstar.editor.R;

/** Stand-in for the cross-promotion SDK's "My Studio" screen: a plain page with its title; Back leaves it. */
public class MovieMakerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.projects_my_studio);
        // The title view becomes the window's only content.
        setContentView(title);
    }
}
