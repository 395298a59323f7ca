/*
 * Callback that WStatistics invokes with each entry just after appending it to its log.
 */
package com.belmeza.stats;

public interface IWStatisticsListener {
    void statisticsStored(WStatData<?, ?> statData);
}
