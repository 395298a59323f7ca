/*
 * Picks the property panel that edits a given instruction, based on its runtime type.
 * NodePropertyEditor is a visitor: getPropertyEditor() lets the instruction call back the matching
 * method, which stores a panel from that panel class's getDefault(). The panel is then bound to
 * this editor's document and instruction before it is returned. Container instructions (the
 * animation sequence and the parallel and serial blocks) all share ElementContainerPanel, while
 * each other kind has its own panel.
 */
package com.belmeza.te.nodes;

import com.belmeza.appkit.cookies.PropertyEditor;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.nodes.panels.AnimateWidgetPanel;
import com.belmeza.te.nodes.panels.AttachPanel;
import com.belmeza.te.nodes.panels.AttachWidgetPanel;
import com.belmeza.te.nodes.panels.ChangeAppearancePanel;
import com.belmeza.te.nodes.panels.DelayPanel;
import com.belmeza.te.nodes.panels.DetachPanel;
import com.belmeza.te.nodes.panels.DetachWidgetEditor;
import com.belmeza.te.nodes.panels.DisableSensorPanel;
import com.belmeza.te.nodes.panels.ElementContainerPanel;
import com.belmeza.te.nodes.panels.EnableSensorPanel;
import com.belmeza.te.nodes.panels.ExecutePanel;
import com.belmeza.te.nodes.panels.MoveCameraPanel;
import com.belmeza.te.nodes.panels.MoveJointPanel;
import com.belmeza.te.nodes.panels.MoveObjectPanel;
import com.belmeza.te.nodes.panels.PropertyPanel;
import com.belmeza.tnglib.runtime.elements.AWInstruction;
import com.belmeza.tnglib.runtime.elements.ElementsVisitor;
import com.belmeza.tnglib.runtime.elements.WAnimateWidgetElement;
import com.belmeza.tnglib.runtime.elements.WAnimationSequence;
import com.belmeza.tnglib.runtime.elements.WAttachElement;
import com.belmeza.tnglib.runtime.elements.WAttachWidgetElement;
import com.belmeza.tnglib.runtime.elements.WChangeAppearanceElement;
import com.belmeza.tnglib.runtime.elements.WDelayElement;
import com.belmeza.tnglib.runtime.elements.WDetachElement;
import com.belmeza.tnglib.runtime.elements.WDetachWidgetElement;
import com.belmeza.tnglib.runtime.elements.WDisableSensorElement;
import com.belmeza.tnglib.runtime.elements.WEnableSensorElement;
import com.belmeza.tnglib.runtime.elements.WExecuteElement;
import com.belmeza.tnglib.runtime.elements.WMoveCameraElement;
import com.belmeza.tnglib.runtime.elements.WMoveJointElement;
import com.belmeza.tnglib.runtime.elements.WMoveObjectElement;
import com.belmeza.tnglib.runtime.elements.WParallelElement;
import com.belmeza.tnglib.runtime.elements.WSerialElement;

import java.util.MissingResourceException;

import org.openide.util.NbBundle;

public class NodePropertyEditor extends ElementsVisitor
    implements PropertyEditor.Provider
{
    /**
     * Bound into the chosen panel on every getPropertyEditor() call.
     */
    private AnimationDocument document;
    private AWInstruction instruction;
    /**
     * Null until the first visit; stays null if the instruction's type has no handler in this
     * class.
     */
    private PropertyPanel panel;
    
    public NodePropertyEditor(AnimationDocument document,
        AWInstruction instruction)
    {
        this.document = document;
        this.instruction = instruction;
    }

    /**
     * The sequence and both block kinds only hold child instructions, so they share one container
     * panel.
     */
    public void animationSequence(WAnimationSequence sequence)
    {
        panel = ElementContainerPanel.getDefault();
    }
    
    public void parallel(WParallelElement parallel)
    {        
        panel = ElementContainerPanel.getDefault();
    }
        
    public void delay(WDelayElement delay)
    {        
        panel = DelayPanel.getDefault();
    }
    
    public void serial(WSerialElement serial)
    {        
        panel = ElementContainerPanel.getDefault();
    }

    public void moveJoint(WMoveJointElement moveJoint)
    {        
        panel = MoveJointPanel.getDefault();
    }

    public void moveObject(WMoveObjectElement moveObject)
    {        
        panel = MoveObjectPanel.getDefault();
    }

    public void moveCamera(WMoveCameraElement moveCamera)
    {
        panel = MoveCameraPanel.getDefault();
    }
    
    public void changeAppearance(WChangeAppearanceElement element)
    {        
        panel = ChangeAppearancePanel.getDefault();
    }

    public void attach(WAttachElement attach)
    {
        panel = AttachPanel.getDefault();
    }

    public void detach(WDetachElement detach)
    {
        panel = DetachPanel.getDefault();
    }

    public void animateWidget(WAnimateWidgetElement element)
    {
        panel = AnimateWidgetPanel.getDefault();
    }

    public void attachWidget(WAttachWidgetElement element)
    {        
        panel = AttachWidgetPanel.getDefault();
    }
    
    /**
     * This kind takes its panel from DetachWidgetEditor rather than a class named in the Panel
     * pattern; it still must have a getDefault() that returns a PropertyPanel.
     */
    public void detachWidget(WDetachWidgetElement element)
    {        
        panel = DetachWidgetEditor.getDefault();
    }
        
    public void enableSensor(WEnableSensorElement element)
    {
        panel = EnableSensorPanel.getDefault();
    }
    
    public void disableSensor(WDisableSensorElement element)
    {
        panel = DisableSensorPanel.getDefault();
    }
    
    public void execute(WExecuteElement element)
    {
        panel = ExecutePanel.getDefault();
    }

    /**
     * The key is "LBL_" plus the instruction type, as in NodeBuilder, but is looked up in this
     * class's bundle.
     */
    public static String getDisplayName(AWInstruction instruction)
    {
        try
        {
            // NbBundle.getMessage throws MissingResourceException when the key is absent, which is
            // caught below.
            return NbBundle.getMessage(NodePropertyEditor.class, "LBL_"+
                instruction.getType());
        }
        catch (MissingResourceException mre)
        {
        }
        // Unlike NodeBuilder.getDisplayName, a missing label gives null here rather than the type
        // name.
        return null;
    }

    /**
     * May return null when the instruction's type has no handler here, so callers must check for
     * it.
     */
    public PropertyEditor getPropertyEditor()
    {
        // The visit runs only while no panel is chosen yet; once set, later calls reuse that
        // panel.
        if (panel == null)
        {
            instruction.visit(this);
        }
        // The panel comes from a getDefault() factory, so document and target are set on every
        // call rather than once, to keep it pointed at this instruction.
        if (panel != null)
        {
            panel.setAnimationDocument(document);
            panel.setTarget(instruction);
        }
        return panel;
    }

}
