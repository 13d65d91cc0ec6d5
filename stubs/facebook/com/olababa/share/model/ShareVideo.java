// Stand-in for the Facebook share SDK's ShareVideo (a video by its local URI), under the short names
// ShareHelper calls: ShareVideo.a is the builder, a(Uri) sets the URI, a() builds.
package com.olababa.share.model;

import android.net.Uri;

public class ShareVideo {
    public final Uri localUrl;

    ShareVideo(Uri localUrl) {
        this.localUrl = localUrl;
    }

    public static class a {
        private Uri localUrl;

        public a a(Uri localUrl) {
            this.localUrl = localUrl;
            return this;
        }

        public ShareVideo a() {
            return new ShareVideo(localUrl);
        }
    }
}
