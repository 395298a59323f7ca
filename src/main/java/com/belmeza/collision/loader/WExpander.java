/*
 * Expands a trailing-wildcard pattern into matching names. A pattern ending in '*' yields, in list
 * order, every name that starts with the text before the star; any other pattern yields null.
 */
package com.belmeza.collision.loader;

import java.util.ArrayList;
import java.util.List;

public class WExpander {
    public static List<String> expand(List<String> allItems, char[] markersList) {
        if (markersList[markersList.length - 1] != '*') {
            return null;
        } else {
            String prefix = "";

            for (int s = 0; s < markersList.length - 1; s++) {
                prefix += markersList[s];
            }

            return filterByPrefix(allItems, prefix);
        }
    }

    /**
     * Example: with names armL, armR and leg, "arm*" gives [armL, armR] and "*" alone gives all
     * three. An empty pattern throws, because charAt(-1) is out of range.
     */
    public static List<String> expand(List<String> allItems, String items) {
        char c = items.charAt(items.length() - 1);

        if (c != '*') {
            return null;
        } else {
            String prefix = items.substring(0, items.length() - 1);
            return filterByPrefix(allItems, prefix);
        }
    }

    private static List<String> filterByPrefix(List<String> allItems, String prefix) {
        List<String> matched = new ArrayList<String>();
        int c = allItems.size();

        for (int i = 0; i < c; i++) {
            String currItem = allItems.get(i);
            if (currItem.startsWith(prefix)) {
                matched.add(currItem);
            }
        }

        return matched;
    }
}
