// Stand-in for the Facebook share SDK's ShareVideo (a video by its local URI), with the SDK's
// builder: new ShareVideo.Builder().setLocalUrl(uri).build().
package com.facebook.share.model;

import android.net.Uri;

public class ShareVideo {
    /**
     * The SDK's ShareVideo gives the URI through getLocalUrl(); this stub has a public field
     * instead.
     */
    public final Uri localUrl;

    ShareVideo(Uri localUrl) {
        this.localUrl = localUrl;
    }

    public static class Builder {
        private Uri localUrl;

        public Builder setLocalUrl(Uri localUrl) {
            this.localUrl = localUrl;
            return this;
        }

        public ShareVideo build() {
            return new ShareVideo(localUrl);
        }
    }
}
