package com.belmeza.loader.geom.parametric;

import static org.junit.Assert.assertEquals;

import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.parametric.WExtrusionSolid;
import com.belmeza.geometry.parametric.WParametricData;
import com.belmeza.io.WFileDataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reads a parametric object (.ptx) through WParametricDataLoader; its writer (wb PTXWriter) is not
 * in this build, so only reading is checked.
 */
public class ParametricReadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void extrusionWithAppearanceIsRead() throws Exception {
        String ptx = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<parametric-object>\n"
                + "  <extrusion-object height=\"5\">\n"
                + "    <moveto x=\"0\" y=\"0\"/>\n"
                + "    <lineto x=\"4\" y=\"0\"/>\n"
                + "    <lineto x=\"4\" y=\"3\"/>\n"
                + "    <lineto x=\"0\" y=\"3\"/>\n"
                + "    <lineto x=\"0\" y=\"0\"/>\n"
                + "  </extrusion-object>\n"
                + "  <appearance><diffuse-color r=\"0\" g=\"0.5\" b=\"1\"/><transparency value=\"0.25\"/></appearance>\n"
                + "</parametric-object>\n";
        File f = tmp.newFile("plate.ptx");
        Files.write(f.toPath(), ptx.getBytes(StandardCharsets.UTF_8));

        WParametricData data = new WParametricDataLoader().load(new WFileDataSource(f));

        WExtrusionSolid solid = (WExtrusionSolid) data.parametric;
        assertEquals(5.0, solid.getHeight(), 1e-9);
        WBounds b = data.getBounds();
        assertEquals(0.0, b.xmin, 1e-6);
        assertEquals(4.0, b.xmax, 1e-6);
        assertEquals(3.0, b.ymax, 1e-6);
        assertEquals(5.0, b.zmax - b.zmin, 1e-6);
        assertEquals(0.5f, data.appearance.diffuseColor.rgb[1], 1e-6f);
        assertEquals(0.25f, data.appearance.transparency, 1e-6f);
    }
}
