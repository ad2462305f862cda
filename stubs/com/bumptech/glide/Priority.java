package com.bumptech.glide;

/** Part of the Glide stand-in: how urgent a request is. */
public enum Priority {
    IMMEDIATE,
    LOW
}
