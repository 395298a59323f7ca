/*
 * Pairs a computed object with an optional WStatData entry that describes how it was produced. The
 * constructors that take a source, message and level build that entry, stamped with the current
 * time. The no-argument constructor leaves both fields null.
 */
package com.belmeza.stats;

public class WResult<T, S, M> {
    public T object = null;
    public WStatData<S, M> logData = null;

    public WResult() {
    }

    public WResult(T object, WStatData<S, M> logData) {
        this.object = object;
        this.logData = logData;
    }

    public WResult(T object, S source, M message, WStatLevel level) {
        this.object = object;
        this.logData = new WStatData<S, M>(level, source, message, null);
    }

    public WResult(T object, S source, M message, WStatLevel level, Throwable linkedException) {
        this.object = object;
        this.logData = new WStatData<S, M>(level, source, message, linkedException);
    }
}
