/*
 * One log entry, made of a severity level, a source and message of caller-chosen types, a creation
 * time in epoch milliseconds, and an optional exception. Every construction path runs the private
 * two-argument constructor, which stamps the time. The factory methods then set the level and
 * exception on the new object.
 */
package com.belmeza.stats;

public class WStatData<S, M> {
    /**
     * Level given by createInfo.
     */
    public static final WStatLevel DEFAULT_LEVEL = WStatLevel.INFO;
    public WStatLevel level;
    public S source;
    public M message;
    public long time;
    public Throwable linkedException;

    /**
     * Leaves level null. Set it before passing the entry to WStatistics.store, which calls
     * isLoggable on it.
     */
    public WStatData(S source, M message, Throwable linkedException) {
        this(source, message);
        this.linkedException = linkedException;
    }

    /**
     * Delegates through the three-argument constructor, so the time and exception are set before
     * the level.
     */
    public WStatData(WStatLevel level, S source, M message, Throwable linkedException) {
        this(source, message, linkedException);
        this.level = level;
    }

    private WStatData(S source, M message) {
        this.source = source;
        this.message = message;
        time = System.currentTimeMillis();
    }

    public static <S, M> WStatData<S, M> createInfo(S source, M message) {
        WStatData<S, M> result = new WStatData<>(source, message);
        result.level = DEFAULT_LEVEL;
        return result;
    }

    public static <S, M> WStatData<S, M> createError(S source, M message) {
        WStatData<S, M> result = new WStatData<>(source, message);
        result.level = WStatLevel.ERROR;
        return result;
    }

    public static <S, M> WStatData<S, M> createError(S source, M message, Throwable linkedException) {
        WStatData<S, M> result = new WStatData<>(source, message);
        result.level = WStatLevel.ERROR;
        result.linkedException = linkedException;
        return result;
    }

    public static <S, M> WStatData<S, M> createWarning(S source, M message) {
        WStatData<S, M> result = new WStatData<>(source, message);
        result.level = WStatLevel.WARNING;
        return result;
    }

    public static <S, M> WStatData<S, M> createWarning(S source, M message, Throwable linkedException) {
        WStatData<S, M> result = new WStatData<>(source, message);
        result.level = WStatLevel.WARNING;
        result.linkedException = linkedException;
        return result;
    }

    public static <S, M> WStatData<S, M> createDebug(S source, M message) {
        WStatData<S, M> result = new WStatData<>(source, message);
        result.level = WStatLevel.DEBUG;
        return result;
    }

    public static <S, M> WStatData<S, M> createDebug(S source, M message, Throwable linkedException) {
        WStatData<S, M> result = new WStatData<>(source, message);
        result.level = WStatLevel.DEBUG;
        result.linkedException = linkedException;
        return result;
    }
}
