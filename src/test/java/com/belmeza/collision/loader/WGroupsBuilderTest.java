/*
 * Feeds WGroupsBuilder four items plus relations that also name ghost, which is not among the
 * items. It then checks the exact list of pairs the builder returns.
 */
package com.belmeza.collision.loader;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class WGroupsBuilderTest {

    /**
     * The timeout turns a builder that never finishes into a failure instead of a hung build.
     */
    @Test(timeout = 5000)
    public void unknownNamesAreSkippedAndBuildingEnds() {
        ArrayList<String> items = new ArrayList<>(Arrays.asList("a", "b", "c", "d"));
        HashMap<String, ArrayList<String>> relations = new HashMap<>();
        relations.put("a", new ArrayList<>(Arrays.asList("d", "ghost")));
        relations.put("b", new ArrayList<>(Arrays.asList("c")));
        // ghost appears here as a key and, above, as a target of a.
        relations.put("ghost", new ArrayList<>(Arrays.asList("a")));
        // the cycle group from c takes d first, which blocks a, so row c stays pending
        assertEquals(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c", "d"),
                Arrays.asList("a", "c"), Arrays.asList("b", "d")),
                new WGroupsBuilder(items, relations).getGroups());
    }
}
