/*
 * Wraps one runtime pause call as an instruction with no state of its own, so rollback, storeState
 * and restoreState do nothing and a clone is just a new instance.
 */
package com.belmeza.tnglib.runtime.elements;

import com.belmeza.tnglib.runtime.IWTrainingRuntime;

import java.util.Map;

/**
 * Sends a pause signal to the runtime.
 */
public class WPauseElement extends AWElementaryInstructionAdapter {

    @Override
    public WTngInstructionType getType() {
        return WTngInstructionType.PAUSE;
    }

    @Override
    public void exec(IWTrainingRuntime runtime) throws ElementStateException {
        // Rollback below is empty, so this pause is not reversed when the element is rolled back.
        runtime.pause();
    }

    @Override
    public void rollback(IWTrainingRuntime runtime) throws ElementStateException {
    }

    @Override
    public void visit(ElementsVisitor visitor) {
        visitor.pause(this);
    }

    @Override
    public AWInstruction clone() {
        return new WPauseElement();
    }

    @Override
    public void storeState(Map<String, Object> commands) {
    }

    @Override
    public void restoreState(Map<String, Object> commands) {
    }
}
