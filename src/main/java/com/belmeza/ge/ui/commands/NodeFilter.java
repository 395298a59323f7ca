/*
 * Base type for the name tests used by find-and-replace; text may be null, and both subclasses
 * then match only unnamed nodes.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.domain.GeometryNode;

abstract class NodeFilter {
    final String text;

    NodeFilter(String text) {
        this.text = text;
    }

    abstract boolean accept(GeometryNode node);
}
