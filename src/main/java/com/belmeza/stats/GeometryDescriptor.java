/*
 * Holds the recorded facts about one geometry that belongs to a model: its path and absolute path
 * in caller-chosen types, a type string, and raw and compressed sizes. ModelDescriptor.addGeometry
 * sets the link back to the owning model, and ModelDescriptor's size totals read the two size
 * fields.
 */
package com.belmeza.stats;

public class GeometryDescriptor<P, AP> {
    private ModelDescriptor<P, AP> model;
    private P path;
    private AP absolutePath;
    private String type;
    private long size;
    /**
     * Starts at 0, so a geometry whose compressed size is never set adds nothing to compressed
     * totals.
     */
    private long compressedSize = 0;

    public P getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getCompressedSize() {
        return compressedSize;
    }

    public void setCompressedSize(long compressedSize) {
        this.compressedSize = compressedSize;
    }

    public ModelDescriptor<P, AP> getModel() {
        return model;
    }

    public void setModel(ModelDescriptor<P, AP> model) {
        this.model = model;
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
