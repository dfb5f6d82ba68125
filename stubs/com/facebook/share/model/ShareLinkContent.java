package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's ShareLinkContent and its Builder.
 */
public final class ShareLinkContent {

    private final String title;

    private final String description;

    private final Uri imageUrl;

    private final Uri contentUrl;

    /**
     * Fields are kept, but no getters exist, unlike the SDK's getContentTitle and the like.
     */
    private ShareLinkContent(Builder builder) {
        this.title = builder.title;
        this.description = builder.description;
        this.imageUrl = builder.imageUrl;
        this.contentUrl = builder.contentUrl;
    }

    /**
     * ShareLinkContent.Builder.
     */
    public static class Builder {

        private String title;

        private String description;

        private Uri imageUrl;

        private Uri contentUrl;

        public Builder setContentTitle(String contentTitle) {
            this.title = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            this.description = contentDescription;
            return this;
        }

        public Builder setImageUrl(Uri image) {
            this.imageUrl = image;
            return this;
        }

        public Builder setContentUrl(Uri content) {
            this.contentUrl = content;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
