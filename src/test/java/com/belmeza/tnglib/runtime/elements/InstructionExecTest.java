/*
 * Checks instruction execution and state: a serial element must not run a child it has finished
 * again until it is rolled back, and a move-camera element's stored state must bring back its
 * position.
 */
package com.belmeza.tnglib.runtime.elements;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.belmeza.matrix.W3Vector;
import com.belmeza.tnglib.runtime.IWTrainingRuntime;

public class InstructionExecTest {

    @Test
    public void finishedSerialDoesNotRunItsLastChildAgain() throws Exception {
        final int[] runs = new int[1];
        // The subclass counts calls of the runtime-only exec before passing them on.
        WDelayElement last = new WDelayElement() {
            @Override
            public void exec(IWTrainingRuntime runtime) throws ElementStateException {
                runs[0]++;
                super.exec(runtime);
            }
        };
        last.setDuration(100);
        WSerialElement serial = new WSerialElement();
        serial.add(last);

        // Two timed execs at the child's 100 ms end finish the serial; the untimed exec that
        // follows must not start the child again, so the count stays at 1.
        serial.exec(100, null);
        serial.exec(100, null);
        serial.exec(null);
        assertEquals(1, runs[0]);
        // After rollback the serial starts over, so the next exec runs the child a second time.
        serial.rollback(null);
        serial.exec(null);
        assertEquals(2, runs[0]);
    }

    @Test
    public void moveCameraRestoreUndoesLaterPositionChange() {
        WMoveCameraElement move = new WMoveCameraElement();
        move.setPosition(new W3Vector(1, 2, 3));
        Map<String, Object> state = new HashMap<String, Object>();
        // The later setPosition must not change what restoreState brings back from this map.
        move.storeState(state);

        move.setPosition(new W3Vector(7, 8, 9));
        move.restoreState(state);
        assertEquals(1, move.getPosition().x, 0);
        assertEquals(3, move.getPosition().z, 0);
    }
}
