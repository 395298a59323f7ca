/*
 * Loads animation-set XML written to a temporary folder under WAnimationSetLoader.FILENAME and
 * checks the result. One test plays a single move-object sequence against an environment holding
 * an object with the same id. It steps time as the editor does and reads the object's absolute
 * translation. The other test expects the schema check to reject a move-object element that has no
 * duration.
 */
package com.belmeza.tnglib.runtime.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.tnglib.runtime.WTrainingRuntime;
import com.belmeza.tnglib.runtime.elements.WAnimationSequence;
import com.belmeza.tnglib.runtime.elements.WAnimationSet;
import com.belmeza.units.SI;
import com.belmeza.viewer.WViewFactory;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.WViewerConfig;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.xml.bind.UnmarshalException;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WAnimationSetLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void nullRenderer() {
        // no OpenGL here: the viewer draws through the renderer stand-in
        System.setProperty("opengl.factory.class.name", "jogl.stub.NullGLDrawableFactory");
    }

    /**
     * Wraps body in the animation-set root with the tng namespace and writes it as UTF-8 under the
     * file name the loader reads.
     */
    private File folderWith(String body) throws Exception {
        File folder = tmp.newFolder();
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<tng:animation-set xmlns:tng=\"tts.tng\">\n" + body + "\n</tng:animation-set>\n";
        Files.write(new File(folder, WAnimationSetLoader.FILENAME).toPath(), xml.getBytes("UTF-8"));
        return folder;
    }

    @Test
    public void sequenceMovesObjectToItsTarget() throws Exception {
        File folder = folderWith(
                "<animation name=\"slide\">\n"
              + "  <move-object objectID=\"box\" duration=\"1000\" lengthUnit=\"mm\">\n"
              + "    <translation x=\"100\" y=\"0\" z=\"-50\"/>\n"
              + "  </move-object>\n"
              + "</animation>\n"
              + "<widgets/>");
        // The set is loaded with SI units, while the move gives its lengths in mm.
        WAnimationSet set = WAnimationSetLoader.load(folder, SI.newInstance());
        assertEquals(1, set.getAnimations().size());
        WAnimationSequence sequence = set.getAnimations().get(0);
        assertEquals("slide", sequence.getName());
        // A sequence with one move lasts that move's 1000 ms.
        assertEquals(1000f, sequence.getDuration(), 0f);

        // The id matches objectID in the XML, which is how the move finds its object.
        AWRS box = new AWRS("box");
        WEnvironment environment = new WEnvironment(SI.newInstance(), "cell");
        environment.addObjects(Collections.singletonList(box));
        environment.updateTransforms();

        WViewerConfig config = new WViewerConfig();
        // The viewer renders into a 64 by 64 pixel-buffer view.
        WViewer viewer = new WViewer(config, WViewFactory.createPBufferView(config, 64, 64, false));
        // Anonymous subclass giving the runtime's remaining methods empty bodies.
        WTrainingRuntime runtime = new WTrainingRuntime(environment, viewer) {
            public void pause() { }
            public void playAnimation(String filepath) { }
            public void reset() { }
            public WAnimationSequence getAnimationSequence(String filepath) { return null; }
            public BufferedImage getImage(String filepath, boolean downloadIfNecessary) { return null; }
        };

        // play as the editor does: rollback, then frames every 50 ms, ending on the duration
        sequence.initialize(runtime);
        // initialize comes before rollback, and rollback before the first frame.
        sequence.rollback(runtime);
        W3Vector p = new W3Vector();
        WHMatrix h = new WHMatrix();
        // Frames are run at 0, 50, ... 950 ms; the loop stops short of the duration, which is
        // executed separately below.
        for (float time = 0; time < sequence.getDuration(); time += 50) {
            sequence.exec(time, runtime);
            environment.updateTransforms();
            // At 500 ms the box has covered half of 100 mm, which is about 0.05 m.
            if (time == 500) {
                box.getAbsoluteTransform(h);
                h.getTranslation(p);
                assertEquals(0.05, p.x, 0.01); // half way
            }
        }
        // The final frame, exactly at the duration, puts the box on its target.
        sequence.exec(sequence.getDuration(), runtime);
        environment.updateTransforms();

        box.getAbsoluteTransform(h);
        h.getTranslation(p);
        // 100 mm and -50 mm become 0.1 m and -0.05 m in SI units.
        assertEquals(0.1, p.x, 1e-6);
        assertEquals(0.0, p.y, 1e-6);
        assertEquals(-0.05, p.z, 1e-6);
        runtime.dispose();
    }

    @Test(expected = UnmarshalException.class)
    public void refusesSequenceTheSchemaRejects() throws Exception {
        // move-object without its required duration
        File folder = folderWith(
                "<animation><move-object objectID=\"box\"><translation x=\"1\" y=\"0\" z=\"0\"/></move-object></animation>\n"
              + "<widgets/>");
        // The folder is only checked for existence; the expected UnmarshalException must come from
        // load.
        assertNotNull(folder);
        WAnimationSetLoader.load(folder, SI.newInstance());
    }
}
