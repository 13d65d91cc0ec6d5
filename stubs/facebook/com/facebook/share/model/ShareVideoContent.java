// Stand-in for the Facebook share SDK's ShareVideoContent, with the SDK's builder:
// new ShareVideoContent.Builder().setVideo(video).build().
package com.facebook.share.model;

public class ShareVideoContent {
    /**
     * The SDK gives the video through getVideo(); here it is a public field.
     */
    public final ShareVideo video;

    ShareVideoContent(ShareVideo video) {
        this.video = video;
    }

    public static class Builder {
        private ShareVideo video;

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(video);
        }
    }
}
