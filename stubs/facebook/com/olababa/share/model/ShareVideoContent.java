// Stand-in for the Facebook share SDK's ShareVideoContent, under the short names ShareHelper calls:
// ShareVideoContent.a is the builder, a(ShareVideo) sets the video, a() builds.
package com.olababa.share.model;

public class ShareVideoContent {
    public final ShareVideo video;

    ShareVideoContent(ShareVideo video) {
        this.video = video;
    }

    public static class a {
        private ShareVideo video;

        public a a(ShareVideo video) {
            this.video = video;
            return this;
        }

        public ShareVideoContent a() {
            return new ShareVideoContent(video);
        }
    }
}
