/*
 * Matches a node whose name equals text exactly, or an unnamed node when text is null; for
 * example, "Box" matches "Box" but not "box".
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.domain.GeometryNode;

class TestCaseSensitive extends NodeFilter {
    TestCaseSensitive(String text) {
        super(text);
    }

    @Override
    public boolean accept(GeometryNode node) {
        String name = node.name;
        return (name == null && text == null) || (name != null && name.equals(text));
    }
}
