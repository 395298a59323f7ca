/*
 * Runs two sensor groups over one shared target body and records every enter and exit event in
 * order. This checks that each group classifies the moved target on its own.
 */
package com.belmeza.collision;

import static org.junit.Assert.assertEquals;

import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.collision.geometries.AWVolumetric;
import com.belmeza.collision.geometries.WBox;
import com.belmeza.matrix.WHMatrix;

import org.junit.Test;

public class WTargetBodyTest {

    @Test
    public void movedStructureIsClassifiedAgainstEverySensor() {
        final StringBuilder log = new StringBuilder();
        // Only the sensor events write to the log: the sensor id followed by + on entry and - on
        // exit.
        IWSensorListener listener = new IWSensorListener() {
            public void sensorEntered(AWVolumetric sensor, AWGeometry target) { log.append(sensor.getId()).append('+'); }
            public void sensorExited(AWVolumetric sensor, AWGeometry target) { log.append(sensor.getId()).append('-'); }
            public void collisionEntered(AWGeometry sensor, AWGeometry target) { }
            public void collisionExited(AWGeometry sensor, AWGeometry target) { }
        };
        WBox target = new WBox(0.1, 0.1, 0.1);
        target.transform(new WHMatrix());
        WTargetBody body = new WTargetBody(new WCollisionStructure(target));
        WSensorGroup[] groups = new WSensorGroup[2];
        for (int i = 0; i < 2; i++) {
            WBox sensor = new WBox(1, 1, 1);
            sensor.setId("s" + i);
            sensor.transform(new WHMatrix());
            groups[i] = new WSensorGroup(sensor);
            groups[i].getTargetList().add(body);
            groups[i].addCollisionListener(listener);
        }
        // The 0.1 box at the origin lies inside both sensors, so these two checks log s0+ and then
        // s1+.
        groups[0].check();
        groups[1].check();
        WHMatrix away = new WHMatrix();
        away.setTranslation(5, 0, 0);
        // Moved 5 along x, the target is clear of both sensors. It is flagged as moved before the
        // next two checks, which log s0- and s1-.
        target.transform(away);
        target.setMoved(true);
        groups[0].check();
        groups[1].check();
        assertEquals("s0+s1+s0-s1-", log.toString());
    }
}
