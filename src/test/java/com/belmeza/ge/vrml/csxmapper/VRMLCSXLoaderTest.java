/*
 * Writes a small VRML file and loads it with VRMLCSXLoader, identifying the resulting collision
 * structures by their DEF ids. Shapes inside a Group are found, and a Switch contributes only the
 * child at whichChoice, even when that child is a Group. A Switch without whichChoice uses VRML's
 * default of -1 and contributes nothing.
 */
package com.belmeza.ge.vrml.csxmapper;

import static org.junit.Assert.assertEquals;

import com.belmeza.collision.WCollisionStructure;
import com.belmeza.io.WFileDataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VRMLCSXLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void groupsAreWalkedAndSwitchTakesOnlyItsChoice() throws Exception {
        File f = folder.newFile("cs.wrl");
        Files.write(f.toPath(), ("#VRML V2.0 utf8\n"
                + "Group { children [ Shape { geometry DEF InGroup Box { size 2 2 2 } } ] }\n"
                + "Switch { whichChoice 1 choice [ Shape { geometry DEF NotChosen Sphere { radius 1 } }\n"
                + "  Group { children [ Shape { geometry DEF Chosen Sphere { radius 1 } } ] } ] }\n"
                + "Switch { choice [ Shape { geometry DEF NoneChosen Box { } } ] }\n")
                .getBytes(StandardCharsets.US_ASCII));

        List<String> ids = new ArrayList<String>();
        for (WCollisionStructure s : new VRMLCSXLoader().load(new WFileDataSource(f))) {
            ids.add(s.getGeometry().getId());
        }
        // The order follows the file: InGroup first, then Chosen.
        assertEquals("[InGroup, Chosen]", ids.toString());
    }
}
