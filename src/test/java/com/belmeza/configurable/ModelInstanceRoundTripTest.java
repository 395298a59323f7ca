/*
 * Runs a parametric model template through instantiation, validation, 3D model calculation and XML
 * save and load. Each test uses a manager that reads templates from a freshly written temporary
 * folder. Separate tests cover a variable bound to an object id, the one-sided range validator and
 * the mirror element's effect on shapes built before it.
 */
package com.belmeza.configurable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belmeza.configurable.elements.CfgBox;
import com.belmeza.configurable.elements.CfgMirror;
import com.belmeza.configurable.validators.RangeValidator;
import com.belmeza.configurable.xml.ModelInstanceLoader;
import com.belmeza.configurable.xml.ModelTemplatesManager;
import com.belmeza.core.AWRS;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.VTransformGroup;
import com.belmeza.geometry.visual.ifs.VVector;
import com.belmeza.io.WFileDataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A template read from cfgTemplate.xml is instantiated, a parameter changed, the instance saved
 * and loaded back; the instance schema refuses a document without its template.
 */
public class ModelInstanceRoundTripTest {

    /**
     * Declares size, a double defaulting to 100 and held to 10..500 with both ends included, and
     * solid, a boolean defaulting to true. The structure is one box under a transform root, with x
     * side size and y side size/2.
     */
    private static final String TEMPLATE =
            "<model><title>block</title><parameters>"
            + "<parameter id='size' type='double'><default-value>100</default-value><validators>"
            + "<validator type='range'><param id='min'>10</param><param id='max'>500</param>"
            + "<param id='minInclusive'>true</param><param id='maxInclusive'>true</param></validator>"
            + "</validators></parameter>"
            + "<parameter id='solid' type='boolean'><default-value>true</default-value><validators/></parameter>"
            + "</parameters><expressions/><structure>"
            + "<root id='main' type='transform'><children>"
            + "<node id='base' type='box'><param id='x-side'>size</param><param id='y-side'>size/2</param></node>"
            + "</children></root></structure></model>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each call creates a new templates folder with a block subfolder holding cfgTemplate.xml. The
     * subfolder name and the template title are both block.
     */
    private ModelTemplatesManager manager() throws Exception {
        File templates = tmp.newFolder("templates");
        File dir = new File(templates, "block");
        dir.mkdirs();
        Files.write(new File(dir, "cfgTemplate.xml").toPath(), TEMPLATE.getBytes(StandardCharsets.UTF_8));
        ModelTemplatesManager manager = new ModelTemplatesManager();
        manager.setLoadingPath(templates);
        return manager;
    }

    @Test
    public void changedInstanceSavesAndLoadsBackEqual() throws Throwable {
        ModelTemplatesManager manager = manager();
        ParametricModelInstance instance = manager.createInstance("i1", "block");
        instance.setId("i1");
        instance.setParameter("size", "250");
        // 1000 is past the maximum of 500, so the validator refuses it. The earlier 250 is the
        // value that gets saved, as the check on the loaded instance shows.
        try {
            instance.setParameter("size", "1000");
            fail("value out of the validator's range accepted");
        } catch (IllegalArgumentException expected) {
        }
        AWRS model = instance.calculate3DModel("i1");
        assertNotNull(model);

        ModelInstanceLoader loader = new ModelInstanceLoader(manager);
        File saved = new File(tmp.getRoot(), "i1.xml");
        try (OutputStream out = new FileOutputStream(saved)) {
            loader.writeInstance(instance, out);
        }
        ParametricModelInstance loaded = loader.loadInstance(new WFileDataSource(saved));

        assertEquals("i1", loaded.getId());
        assertEquals("block", loaded.getTemplate().getName());
        ParametricModelTemplate template = loaded.getTemplate();
        assertEquals(250.0, loaded.getParamValues().get(template.getParameter("size")));
        // solid was never set, so its default comes back as Boolean.TRUE, while size keeps the 250
        // set earlier, as a Double.
        assertEquals(Boolean.TRUE, loaded.getParamValues().get(template.getParameter("solid")));
    }

    @Test
    public void variableIsBoundForTheRootObject() throws Throwable {
        ParametricModelInstance instance = manager().createInstance("i1", "block");
        // The expression joins "blk" with the integer part of size. Once the root object's id is
        // bound to the variable, size 250 gives the id blk250 on the object under the model's
        // first child.
        instance.getTemplate().addVariable(new Expression<>("name", "x", "\"blk\" + size.intValue()"));
        instance.getTemplate().getRootObject().getObjectId().setExpression("name");
        instance.setParameter("size", "250");
        AWRS model = instance.calculate3DModel("i1");
        assertEquals("blk250", model.getChildren().get(0).getChild().getId());
    }

    @Test
    public void instanceWithoutTemplateIsRefused() throws Exception {
        ModelInstanceLoader loader = new ModelInstanceLoader(manager());
        String doc = "<model-instance id='i1'><parameters><parameter id='size'>20</parameter>"
                + "</parameters></model-instance>";
        File file = new File(tmp.getRoot(), "bad.xml");
        Files.write(file.toPath(), doc.getBytes(StandardCharsets.UTF_8));
        // The document names no template, so loading must end in an UnmarshalException instead of
        // producing an instance.
        try {
            loader.loadInstance(new WFileDataSource(file));
            fail("document without template attribute accepted");
        } catch (javax.xml.bind.UnmarshalException expected) {
        }
    }

    @Test
    public void rangeWithOneBoundLimitsOnlyThatSide() {
        // With only a minimum set, a value far above it still passes. With only a maximum, a value
        // far below it passes, so a missing bound leaves that side open.
        RangeValidator atLeast = new RangeValidator(null);
        atLeast.setMin(10.0);
        assertTrue(atLeast.accept(1e9));
        assertFalse(atLeast.accept(5.0));
        RangeValidator atMost = new RangeValidator(null);
        atMost.setMax(10.0);
        assertTrue(atMost.accept(-1e9));
        assertFalse(atMost.accept(20.0));
    }

    @Test
    public void mirrorLeavesEarlierSiblingShapesAlone() throws Throwable {
        ParametricModelInstance instance = manager().createInstance("i1", "block");
        VTransformGroup group = new VTransformGroup();
        new CfgBox().getGeometry(instance, group);
        VIndexedFaceSet sibling = group.getShapes().get(0);
        sibling.normals = new VVector[0];
        float x = sibling.points[0].x;
        // The coordinate must be nonzero so that a flipped sign would show up in the comparison
        // below.
        assertTrue(x != 0f);
        new CfgMirror().getGeometry(instance, group);
        // The mirror is built into the same group after the box, and the box's first point keeps
        // exactly the same x, compared with zero tolerance.
        assertEquals(x, sibling.points[0].x, 0f);
    }
}
