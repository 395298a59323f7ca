/*
 * Matches a node whose name equals text ignoring case, or an unnamed node when text is null; for
 * example, "box" matches "Box" and "BOX".
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.domain.GeometryNode;

class TestCaseUnsensitive extends NodeFilter {
    TestCaseUnsensitive(String text) {
        super(text);
    }

    @Override
    public boolean accept(GeometryNode node) {
        String name = node.name;
        // equalsIgnoreCase(null) returns false, so a named node never matches a null text.
        return (name == null && text == null) || (name != null && name.equalsIgnoreCase(text));
    }
}
