/*
 * Sorts two picked hits on the same target of a box body and checks that they come out ordered by
 * their entry parameter t1, not by their exit.
 */
package com.belmeza.viewer.picking;

import static org.junit.Assert.assertEquals;

import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.parametric.WBox;
import com.belmeza.geometry.parametric.WParametricData;
import com.belmeza.geometry.visual.WAppearance;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class WPickedDataTest {

    @Test
    public void hitsSortByEntryDistanceEvenWhenEntriesAreClose() {
        WPickBody pickBody = new WPickBody(new WGeometricalBody(
                new WParametricData(new WBox(0.5, 0.5, 1), new WAppearance(Color.RED))));
        WPickData target = pickBody.targets.get(0);
        List<WPickedData> hits = new ArrayList<WPickedData>();
        // The entries 1.4 and 1.2 lie close, while the exits 2.0 and 3.0 run the other way, so
        // ordering by exit would put the 1.4 hit first.
        hits.add(new WPickedData(target, 1.4, 2.0));
        hits.add(new WPickedData(target, 1.2, 3.0));

        Collections.sort(hits);

        // The nearer entry comes first, whatever the exits.
        assertEquals(1.2, hits.get(0).t1, 0);
        assertEquals(1.4, hits.get(1).t1, 0);
    }
}
