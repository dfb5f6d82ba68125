package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's ShareLinkContent; ShareLinkContent.a_2 is its Builder:
 * d(title), c(description), b(imageUrl), a(contentUrl), a() build.
 */
public final class ShareLinkContent {

    private final String title;

    private final String description;

    private final Uri imageUrl;

    private final Uri contentUrl;

    private ShareLinkContent(a_2 builder) {
        this.title = builder.title;
        this.description = builder.description;
        this.imageUrl = builder.imageUrl;
        this.contentUrl = builder.contentUrl;
    }

    /**
     * ShareLinkContent.Builder.
     */
    public static class a_2 {

        private String title;

        private String description;

        private Uri imageUrl;

        private Uri contentUrl;

        public a_2 d(String contentTitle) {
            this.title = contentTitle;
            return this;
        }

        public a_2 c(String contentDescription) {
            this.description = contentDescription;
            return this;
        }

        public a_2 b(Uri image) {
            this.imageUrl = image;
            return this;
        }

        public a_2 a(Uri content) {
            this.contentUrl = content;
            return this;
        }

        public ShareLinkContent a() {
            return new ShareLinkContent(this);
        }
    }
}
