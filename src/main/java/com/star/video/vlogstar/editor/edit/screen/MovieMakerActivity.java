package com.star.video.vlogstar.editor.edit.screen;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the cross-promotion SDK's "My Studio" screen: it shows nothing and closes. */
public class MovieMakerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
