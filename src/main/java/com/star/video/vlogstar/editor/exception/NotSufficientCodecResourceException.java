/*
 * Checked exception whose message is looked up in the app instance's string resources each time
 * one is constructed.
 */
package com.star.video.vlogstar.editor.exception;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VlogStarApp;

public class NotSufficientCodecResourceException extends  Exception {

    public NotSufficientCodecResourceException() {
        super(VlogStarApp.getInstance().getString(R.string.not_sufficient_codec_resource_error));
    }
}
