package app.coroutines;

import support.ContextHolder;

public abstract class CoroutineDefaults {

    /**
     * All three fields are null.
     */
    public static final ContextHolder emptyContext = new ContextHolder(null, null, null);

    /**
     * Mutable and null until something assigns it.
     */
    public static ContextHolder sharedContext;
}
