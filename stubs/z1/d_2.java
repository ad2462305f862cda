package z1;

import java.util.concurrent.ExecutionException;

/** Part of the Glide stand-in: the future result of a request, a value or the failure to make it. */
public final class d_2<R> {
    private final R value;
    private final Exception failure;

    public d_2(R value, Exception failure) {
        this.value = value;
        this.failure = failure;
    }

    public R get() throws ExecutionException {
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        return value;
    }
}
