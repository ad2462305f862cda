package com.bumptech.glide;

/** Part of the Glide stand-in: starts requests. */
public final class RequestManager {
    private final Glide glide;

    RequestManager(Glide glide) {
        this.glide = glide;
    }

    /** A request for a bitmap. */
    public RequestBuilder d() {
        return new RequestBuilder(glide);
    }
}
