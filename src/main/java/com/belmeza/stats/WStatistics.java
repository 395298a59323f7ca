/*
 * Collects log entries in insertion order, filters them against a threshold level, and counts
 * errors and warnings. Each store method builds or receives a WStatData, checks it against the
 * threshold, appends it, raises the matching counter and then calls the listener synchronously if
 * one is set. storeError skips the threshold check. clear empties the log and counters but keeps
 * the level and listener.
 */
package com.belmeza.stats;

import java.util.ArrayList;
import java.util.List;

public class WStatistics<S, M> {

    private final List<WStatData<S, M>> log = new ArrayList<>();
    /**
     * The default INFO keeps ERROR, WARNING and INFO entries and drops DEBUG ones.
     */
    private WStatLevel logLevel = WStatLevel.INFO;
    private IWStatisticsListener statisticsListener = null;

    private int errorCount = 0;
    private int warningCount = 0;

    /**
     * There is no level check here, so an error is logged and counted whatever the threshold is.
     */
    public void storeError(S source, M message) {
        WStatData<S, M> data = WStatData.createError(source, message);
        log.add(data);
        errorCount++;
        if (statisticsListener != null) {
            statisticsListener.statisticsStored(data);
        }
    }

    public void storeError(S source, M message, Throwable linkedException) {
        WStatData<S, M> data = WStatData.createError(source, message, linkedException);
        log.add(data);
        errorCount++;
        if (statisticsListener != null) {
            statisticsListener.statisticsStored(data);
        }
    }

    public void storeWarning(S source, M message) {
        // Passes when WARNING's value 1 is at most the threshold's value. A threshold of INFO (2)
        // logs it; a threshold of ERROR (0) drops it without counting.
        if (WStatLevel.WARNING.isLoggable(getLogLevel())) {
            WStatData<S, M> data = WStatData.createWarning(source, message);
            log.add(data);
            warningCount++;
            if (statisticsListener != null) {
                statisticsListener.statisticsStored(data);
            }
        }
    }

    public void storeWarning(S source, M message, Throwable linkedException) {
        if (WStatLevel.WARNING.isLoggable(getLogLevel())) {
            WStatData<S, M> data = WStatData.createWarning(source, message, linkedException);
            log.add(data);
            warningCount++;
            if (statisticsListener != null) {
                statisticsListener.statisticsStored(data);
            }
        }
    }

    public void storeInfo(S source, M message) {
        if (WStatLevel.INFO.isLoggable(getLogLevel())) {
            WStatData<S, M> data = WStatData.createInfo(source, message);
            log.add(data);
            if (statisticsListener != null) {
                statisticsListener.statisticsStored(data);
            }
        }
    }

    public void storeDebug(S source, M message) {
        if (WStatLevel.DEBUG.isLoggable(getLogLevel())) {
            WStatData<S, M> data = WStatData.createDebug(source, message);
            log.add(data);
            if (statisticsListener != null) {
                statisticsListener.statisticsStored(data);
            }
        }
    }

    /**
     * Filters by the entry's own level, which must not be null. The switch raises a counter only
     * for ERROR and WARNING, so INFO and DEBUG entries are logged without being counted.
     */
    public void store(WStatData<S, M> data) {
        if (data.level.isLoggable(getLogLevel())) {
            log.add(data);

            switch (data.level) {
                case ERROR:
                    errorCount++;
                    break;
                case WARNING:
                    warningCount++;
                    break;
            }

            if (statisticsListener != null) {
                statisticsListener.statisticsStored(data);
            }
        }
    }

    /**
     * Returns the live internal list, so changes made to it bypass the counters.
     */
    public List<WStatData<S, M>> getLog() {
        return log;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public int getWarningCount() {
        return warningCount;
    }

    public WStatLevel getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(WStatLevel logLevel) {
        // Null keeps the current level.
        if (logLevel != null) {
            this.logLevel = logLevel;
        }
    }

    public void setStatisticsListener(IWStatisticsListener statisticsListener) {
        this.statisticsListener = statisticsListener;
    }

    /**
     * Builds a new list of entries whose level is at or below withLevel. For example, WARNING
     * yields errors and warnings in log order.
     */
    public List<WStatData<S, M>> getLog(WStatLevel withLevel) {
        ArrayList<WStatData<S, M>> result = new ArrayList<>();
        for (int i = 0, n = log.size(); i < n; i++) {
            WStatData<S, M> data = log.get(i);
            if (data.level.isLoggable(withLevel)) {
                result.add(data);
            }
        }
        return result;
    }

    public void clear() {
        log.clear();
        warningCount = errorCount = 0;
    }
}
