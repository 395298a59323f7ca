/*
 * Formats counts with one decimal in thousands or millions, for example 12500 gives 12.5K and
 * 3200000 gives 3.2M; counts below 1000 are printed as plain numbers.
 */
package com.belmeza.ge.common;

/**
 * Short texts for large counts: 950, 12.5K, 3.2M.
 */
public final class CountFormatter
{
    private CountFormatter()
    {
    }

    public static String toString(long count)
    {
        if (count < 1000)
        {
            return Long.toString(count);
        }
        if (count < 1000000)
        {
            return String.format("%.1fK", count / 1000.0);
        }
        return String.format("%.1fM", count / 1000000.0);
    }
}
