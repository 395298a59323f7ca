/*
 * Represents one model as a node in a tree. Included models are child nodes, and each child gets a
 * link back to this node; geometries are attached leaf entries. Per-key counters tally items, and
 * the size getters add the model's own size to its geometries' sizes one level deep, without
 * looking at includes. WModelAnalyzer walks the includes to get totals over the whole tree.
 */
package com.belmeza.stats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ModelDescriptor<P, AP> {
    private ModelDescriptor<P, AP> parent;
    private P path;
    private AP absolutePath;
    private long size;
    /**
     * Defaults to 0, so getCompressedModelSize counts only geometries until this is set.
     */
    private long compressedSize = 0;

    /**
     * Maps an item key to how many times incrementCounter was called with it; a missing key reads
     * as zero.
     */
    private final HashMap<String, Integer> counters = new HashMap<>();
    private final List<GeometryDescriptor<P, AP>> geometries = new ArrayList<>();
    private final List<ModelDescriptor<P, AP>> includes = new ArrayList<>();

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public HashMap<String, Integer> getCounters() {
        return counters;
    }

    public List<GeometryDescriptor<P, AP>> getGeometries() {
        return geometries;
    }

    /**
     * Null is ignored. Otherwise the geometry is appended and its model link is overwritten, so a
     * geometry added to two models stays in both lists but points only at the later one.
     */
    public void addGeometry(GeometryDescriptor<P, AP> g) {
        if (g != null) {
            geometries.add(g);
            g.setModel(this);
        }
    }

    public P getPath() {
        return path;
    }

    public ModelDescriptor<P, AP> getInclude(int index) {
        return includes.get(index);
    }

    public List<ModelDescriptor<P,AP>> getIncludes() {
        return includes;
    }

    public int getIncludeSize() {
        return includes.size();
    }

    /**
     * Null is ignored. Otherwise the child is appended and its parent is replaced with this model,
     * which makes isRoot false for it.
     */
    public void addInclude(ModelDescriptor<P, AP> includeData) {
        if (includeData != null) {
            includes.add(includeData);
            includeData.setParent(this);
        }
    }

    /**
     * A key not yet present starts at 1. For example, three calls with the same key leave 3.
     */
    public void incrementCounter(String key) {
        Integer currentValue = counters.get(key);
        Integer newValue = currentValue == null ? 1 : currentValue + 1;
        counters.put(key, newValue);
    }

    public int getItemsCount(String key) {
        Integer currentValue = counters.get(key);
        return currentValue == null ? 0 : currentValue;
    }

    /**
     * Sums the counts over every key of this model only; counts held by includes are not added.
     */
    public int getItemsCount() {
        int result = 0;
        Set<String> keys = counters.keySet();
        for (String key : keys) {
            result += getItemsCount(key);
        }
        return result;
    }

    /**
     * Own size plus the sizes of the direct geometries. For example, own size 100 with geometries
     * of 40 and 60 gives 200.
     */
    public long getModelSize() {
        return size + getGeometrySize();
    }

    public long getGeometrySize() {
        long result = 0;
        for (GeometryDescriptor<P, AP> g : geometries) {
            result += g.getSize();
        }
        return result;
    }

    public long getCompressedModelSize() {
        return compressedSize + getCompressedGeometrySize();
    }

    public long getCompressedGeometrySize() {
        long result = 0;
        for (GeometryDescriptor<P, AP> g : geometries) {
            result += g.getCompressedSize();
        }
        return result;
    }

    public long getCompressedSize() {
        return compressedSize;
    }

    public void setCompressedSize(long compressedSize) {
        this.compressedSize = compressedSize;
    }

    public ModelDescriptor<P, AP> getParent() {
        return parent;
    }

    public void setParent(ModelDescriptor<P, AP> parent) {
        this.parent = parent;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public void setPath(P path) {
        this.path = path;
    }

    public AP getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(AP absolutePath) {
        this.absolutePath = absolutePath;
    }
}
