package com.belmeza.appkit.utils;

import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.openide.util.lookup.ProxyLookup;

/**
 * A lookup whose content can be changed with {@link #add} and {@link #remove}, and which can be
 * joined with one other lookup (for example a data object's) through {@link #connect}. Nodes and
 * documents hand it to their superclass and keep filling it afterwards.
 */
public class AKLookup extends ProxyLookup {

    private final InstanceContent content;
    private final Lookup own;

    public AKLookup() {
        this(new InstanceContent());
    }

    /**
     * The constructor chain lets the same content back both the lookup and the field, since the
     * lookup must be built before super().
     */
    private AKLookup(InstanceContent content) {
        this(content, new AbstractLookup(content));
    }

    private AKLookup(InstanceContent content, Lookup own) {
        super(own);
        this.content = content;
        this.own = own;
    }

    /**
     * Adds an instance; listeners of matching results are notified.
     */
    public void add(Object instance) {
        content.add(instance);
    }

    /**
     * Removes an instance added before; unknown instances are ignored.
     */
    public void remove(Object instance) {
        content.remove(instance);
    }

    /**
     * Makes the instances of the given lookup visible through this one as well, after this
     * lookup's own content. A later call replaces the connected lookup; null disconnects it.
     */
    public void connect(Lookup lookup) {
        if (lookup != null) {
            // Own content comes first, so lookup() returns an added instance before one from the
            // connected lookup.
            setLookups(own, lookup);
        } else {
            setLookups(own);
        }
    }

    /**
     * Empties the content and drops the connected lookup.
     */
    public void dispose() {
        // Empties the content in one step and notifies listeners once.
        content.set(java.util.Collections.emptyList(), null);
        connect(null);
    }
}
