package com.facebook.share;

/**
 * Stand-in for the Facebook SDK's Sharer: c.a_2 is Sharer.Result, a() its getPostId.
 */
public interface c {

    /**
     * Sharer.Result.
     */
    class a_2 {

        private final String postId;

        public a_2(String postId) {
            this.postId = postId;
        }

        public String a() {
            return postId;
        }
    }
}
