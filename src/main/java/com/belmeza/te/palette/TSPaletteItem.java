package com.belmeza.te.palette;

/**
 * TSPaletteItem wraps the payload object of a palette entry.
 */
public class TSPaletteItem {

    private Object value;

    public TSPaletteItem(Object value) {
        this.value = value;
    }

    /**
     * Gets actual value object if assignable to class.
     */
    public <T> T getObject(Class<T> clazz) {
        // value must not be null. Returns null when value is not an instance of clazz.
        return clazz.isAssignableFrom(value.getClass()) ? clazz.cast(value) : null;
    }
}
