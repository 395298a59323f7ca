/*
 * Serial instruction list that ends the container walk of getAnimationSequence by returning itself
 * and dispatches to the visitor's animationSequence hook.
 */
package com.belmeza.tnglib.runtime.elements;

public class WAnimationSequence extends WSerialElement {
    public WAnimationSequence() {
    }

    public void visit(ElementsVisitor visitor) {
        visitor.animationSequence(this);
    }

    public WTngInstructionType getType() {
        return WTngInstructionType.SEQUENCE;
    }

    /**
     * Deep copy: each child is cloned and added, which sets its container to the copy.
     */
    public AWInstruction clone() {
        WAnimationSequence so = new WAnimationSequence();
        so.setName(this.getName());
        final int cnt = this.elements.size();
        for (int i = 0; i < cnt; i++) {
            AWInstruction elem = this.elements.get(i);
            so.add(elem.clone());
        }
        return so;
    }

    @Override
    public WAnimationSequence getAnimationSequence() {
        return this;
    }
}
