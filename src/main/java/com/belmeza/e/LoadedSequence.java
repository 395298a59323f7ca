package com.belmeza.e;

import com.belmeza.core.AWRS;
import com.belmeza.tnglib.runtime.elements.WAnimationSet;

import java.io.File;

/**
 * A training sequence read from its source: the folder it lies in (texts and images are read from
 * there), its animations and widgets, and its model, null when it has none.
 */
public final class LoadedSequence {

    private final SequenceSource source;
    private final File folder;
    private final WAnimationSet animationSet;
    private final AWRS model;

    /**
     * Only SequenceSource.load builds this, after checking there is at least one animation. model
     * is null when the folder has no model/model.xml.
     */
    LoadedSequence(SequenceSource source, File folder, WAnimationSet animationSet, AWRS model) {
        this.source = source;
        this.folder = folder;
        this.animationSet = animationSet;
        this.model = model;
    }

    public SequenceSource getSource() {
        return source;
    }

    /**
     * For an unpacked sequence this is a temporary folder that the source's release deletes, so
     * read its files before releasing.
     */
    public File getFolder() {
        return folder;
    }

    public WAnimationSet getAnimationSet() {
        return animationSet;
    }

    public AWRS getModel() {
        return model;
    }
}
