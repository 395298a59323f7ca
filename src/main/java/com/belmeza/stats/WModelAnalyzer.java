/*
 * Totals sizes and item counts across a model tree by depth-first recursion. Each method takes a
 * node's one-level value from ModelDescriptor and adds the same method's result for every include,
 * in list order. A model listed as an include more than once is counted once per listing.
 */
package com.belmeza.stats;

import java.util.List;

public class WModelAnalyzer {

    /**
     * Example: a root with own size 10 and one geometry of 5, plus one include with own size 20
     * and no geometries, gives 15 + 20 = 35.
     */
    public static long calculateModelSize(ModelDescriptor<?, ?> model) {
        long result = model.getModelSize();

        List<? extends ModelDescriptor<?, ?>> includes = model.getIncludes();
        for (int i = 0, n = includes.size(); i < n; i++) {
            result += calculateModelSize(includes.get(i));
        }
        return result;
    }

    public static long calculateGeometrySize(ModelDescriptor<?, ?> model) {
        long result = model.getGeometrySize();

        List<? extends ModelDescriptor<?, ?>> includes = model.getIncludes();
        for (int i = 0, n = includes.size(); i < n; i++) {
            result += calculateGeometrySize(includes.get(i));
        }
        return result;
    }

    public static long calculateCompressedModelSize(ModelDescriptor<?, ?> model) {
        long result = model.getCompressedModelSize();

        List<? extends ModelDescriptor<?, ?>> includes = model.getIncludes();
        for (int i = 0, n = includes.size(); i < n; i++) {
            result += calculateCompressedModelSize(includes.get(i));
        }

        return result;
    }

    public static long calculateCompressedGeometrySize(ModelDescriptor<?, ?> model) {
        long result = model.getCompressedGeometrySize();

        List<? extends ModelDescriptor<?, ?>> includes = model.getIncludes();
        for (int i = 0, n = includes.size(); i < n; i++) {
            result += calculateCompressedGeometrySize(includes.get(i));
        }

        return result;
    }

    /**
     * A node that lacks the key adds 0, so the result counts only the nodes where the key was
     * incremented.
     */
    public static int calculateItems(ModelDescriptor<?, ?> model, String key) {
        int result = model.getItemsCount(key);

        List<? extends ModelDescriptor<?, ?>> includes = model.getIncludes();
        for (int i = 0, n = includes.size(); i < n; i++) {
            result += calculateItems(includes.get(i), key);
        }
        return result;
    }
}
