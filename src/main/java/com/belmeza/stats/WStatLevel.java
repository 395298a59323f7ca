/*
 * Severities ranked by levelValue, from ERROR at 0 to DEBUG at 3. isLoggable is true when this
 * level's value is at or below the given threshold's value.
 */
package com.belmeza.stats;

public enum WStatLevel {
    INFO(2),
    ERROR(0),
    WARNING(1),
    DEBUG(3);

    public final int levelValue;

    WStatLevel(int levelValue) {
        this.levelValue = levelValue;
    }

    public boolean isLoggable(WStatLevel level) {
        return levelValue <= level.levelValue;
    }
}
