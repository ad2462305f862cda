package z1;

import com.bumptech.glide.Priority;

/** Part of the Glide stand-in: the options of a request. */
public final class i_2 {
    private long frame;

    /** The frame of a video to decode, in microseconds. */
    public i_2 l(long frame) {
        this.frame = frame;
        return this;
    }

    public long frame() {
        return frame;
    }

    /** The stand-in decodes each request at once, so every priority is served alike. */
    public i_2 P(Priority priority) {
        return this;
    }
}
