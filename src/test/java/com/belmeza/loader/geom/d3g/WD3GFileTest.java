/*
 * Writes two shapes to a D3G file and loads them back twice, feeding each pass's loaded shapes
 * into the next write. It checks that an empty face array and a shape with an in-memory image
 * texture survive repeated round trips. The image texture comes back as null, while the second
 * shape's id and face size come back unchanged.
 */
package com.belmeza.loader.geom.d3g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.geometry.visual.WShape;
import com.belmeza.geometry.visual.WShapeData;
import com.belmeza.geometry.visual.texture.WBufferedImageTexture;
import com.belmeza.io.WFileDataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WD3GFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void emptyFaceArrayAndImageTextureSurviveTwoRoundTrips() throws Exception {
        // Zero faces, so the face-count array has length 0 and must still write and read back that
        // way.
        WShape empty = new WShape(new WFaceArray(0, 3, false, false));
        empty.id = "empty";
        empty.appearance.texture = new WBufferedImageTexture(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB));
        WShape tri = new WShape(new WFaceArray(1, 3, false, false));
        tri.id = "tri";
        tri.faceArray.faceCount[0] = 3;
        List<WShape> shapes = Arrays.asList(empty, tri);
        // The second pass writes what the first pass read, so whatever the loader produces must
        // itself be writable.
        for (int pass = 0; pass < 2; pass++) {
            File f = tmp.newFile();
            WD3GFile.write(f, shapes);
            shapes = ((WShapeData) new WD3GDataLoader().load(new WFileDataSource(f))).shapes;
        }
        assertEquals(2, shapes.size());
        assertEquals(0, shapes.get(0).faceArray.faceCount.length);
        // only file data textures are stored; others come back as none
        assertNull(shapes.get(0).appearance.texture);
        assertEquals("tri", shapes.get(1).id);
        assertEquals(3, shapes.get(1).faceArray.faceCount[0]);
    }
}
