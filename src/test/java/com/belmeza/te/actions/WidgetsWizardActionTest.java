/*
 * Builds an animation set holding one widget "note", sized 50 x 300, whose content names text id
 * "t0", plus a sequence that animates that widget. It wraps the set in an AnimationDocument with
 * its own viewer, runs the sequence at time 0, and then opens the widgets wizard. The wizard's
 * question is answered with Cancel, and the test checks that the widget's size is unchanged.
 */
package com.belmeza.te.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belmeza.appkit.utils.AKViewerConfig;
import com.belmeza.core.WEnvironment;
import com.belmeza.te.AnimationDocument;
import com.belmeza.tnglib.runtime.elements.WAnimateWidgetElement;
import com.belmeza.tnglib.runtime.elements.WAnimationSequence;
import com.belmeza.tnglib.runtime.elements.WAnimationSet;
import com.belmeza.tnglib.runtime.elements.WWidgetElement;
import com.belmeza.tnglib.runtime.text.StyledText;
import com.belmeza.tnglib.runtime.widgets.SimpleWidgetContent;
import com.belmeza.units.MMKS;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.WViewerConfig;
import com.belmeza.wb.actions.WorldBuilderFixture;

import java.awt.Dimension;
import java.nio.file.Files;

import org.junit.Test;
import org.openide.util.Lookup;

/**
 * The widgets wizard on a sequence that animates one text widget. Needs a display (xvfb-run).
 */
public class WidgetsWizardActionTest {

    static {
        // Set in the static initializer so the property is in place before the test constructs any
        // viewer; OpenGL drawables then come from the named factory.
        System.setProperty("opengl.factory.class.name", "jogl.stub.NullGLDrawableFactory");
    }

    @Test
    public void cancelLeavesWidgetsAsTheyAre() throws Exception {
        WAnimationSet set = new WAnimationSet(Files.createTempDirectory("te-wizard").toFile());
        WWidgetElement widget = new WWidgetElement();
        widget.setId("note");
        SimpleWidgetContent content = new SimpleWidgetContent();
        content.setTextId("t0");
        widget.setContent(content);
        widget.setSize(new Dimension(50, 300));
        set.addWidget(widget);
        WAnimateWidgetElement animate = new WAnimateWidgetElement();
        animate.setWidgetId("note");
        WAnimationSequence seq = new WAnimationSequence();
        seq.add(animate);
        set.addSequence(seq);
        WEnvironment environment = new WEnvironment(MMKS.newInstance());
        WViewer viewer = new WViewer(new WViewerConfig(AKViewerConfig.getInstance().getDefaultConfig()), false);
        viewer.setEnvironment(environment);
        AnimationDocument doc = new AnimationDocument(set, environment, viewer);
        // Registers "t0" in the document's text manager and gives it an empty StyledText, so the
        // id the widget content names has a value.
        doc.getTextManager().addId("t0");
        doc.getTextManager().setValue("t0", new StyledText());
        doc.exec(0f, seq);

        // Arranges for the next dialog question to be answered with "Cancel". join waits for that
        // answer after performAction returns, and answered confirms a question was actually asked.
        WorldBuilderFixture.Answer answer = WorldBuilderFixture.answerNextQuestion("Cancel");
        new WidgetsWizardAction(Lookup.EMPTY).performAction(null, doc);
        answer.join();
        assertTrue(answer.answered);
        assertEquals(new Dimension(50, 300), widget.getSize());
        // Disposes the viewer that was created for the document.
        viewer.dispose();
    }
}
