/*
 * Builds an animation set from a folder by reading its sequence.xml. The file is checked against
 * the bundled training schema and unmarshalled with JAXB. Each animation and widget then goes
 * through one shared instruction parser. A missing folder yields null. A missing file, or a root
 * element of another type, yields a set with no sequences or widgets.
 */
package com.belmeza.tnglib.runtime.loader;

import com.belmeza.tnglib.binding.training.XAnimation;
import com.belmeza.tnglib.binding.training.XAnimationSet;
import com.belmeza.tnglib.binding.training.XInstruction;
import com.belmeza.tnglib.binding.training.XWidget;
import com.belmeza.tnglib.binding.training.XWidgetList;
import com.belmeza.tnglib.runtime.elements.AWInstruction;
import com.belmeza.tnglib.runtime.elements.WAnimationSequence;
import com.belmeza.tnglib.runtime.elements.WAnimationSet;
import com.belmeza.units.AWUnitSystem;

import java.io.File;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.InputSource;

public class WAnimationSetLoader {
    public static final String FILENAME = "sequence.xml"; 
    
    private WAnimationSetLoader() {
        
    }
        
    /**
     * Any parse, schema or instruction error is thrown to the caller and no partial set is
     * returned.
     */
    public static WAnimationSet load(File folder, AWUnitSystem us) throws Exception {
        WAnimationSet animationSet = null;
        if (folder.exists()) {
            animationSet = new WAnimationSet(folder);
            File sequenceFile = new File(folder, FILENAME);            
            if (sequenceFile.exists()) {
                JAXBContext jc = JAXBContext.newInstance("com.belmeza.tnglib.binding.training");
                Unmarshaller um = jc.createUnmarshaller();
                SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
                // The schema is loaded from the classpath, so the unmarshaller rejects documents
                // that do not match it.
                Schema sch = sf.newSchema(WAnimationSetLoader.class.getResource("/com/belmeza/tnglib/binding/training.xsd"));
                um.setSchema(sch);
                // parse without resolving external entities
                SAXParserFactory spf = SAXParserFactory.newInstance();
                // Namespace awareness is required for JAXB to match elements to the schema's
                // namespace.
                spf.setNamespaceAware(true);
                spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                SAXSource source = new SAXSource(spf.newSAXParser().getXMLReader(),
                        new InputSource(sequenceFile.toURI().toString()));
                // The cast is unchecked; the declared-type test below guards the use of the value.
                JAXBElement<XAnimationSet> ase = (JAXBElement<XAnimationSet>)um.unmarshal(source);
                if (ase.getDeclaredType().equals(XAnimationSet.class)) {
                    // A single parser instance serves every animation and every widget in the
                    // file.
                    WInstructionParser parser = new WInstructionParser();
                    XAnimationSet xse = ase.getValue();
                    for (XAnimation xanim : xse.getAnimation()) {
                        // Sequences are added in document order.
                        animationSet.addSequence(buildSequence(parser, us, xanim));                        
                    }
                    XWidgetList widgets = xse.getWidgets();
                    List<XWidget> xwidgets = widgets.getWidget();
                    for (int i = 0; i < xwidgets.size(); i++) {
                        animationSet.addWidget(parser.widget(xwidgets.get(i)));
                    }                        
                }
            }
        }
        
        return animationSet;
    }
        
    private static WAnimationSequence buildSequence(WInstructionParser parser, AWUnitSystem us, XAnimation xanim) throws Exception {
        WAnimationSequence sequence = new WAnimationSequence();
        List<XInstruction> xmlInstructions = xanim.getInstruction();
        int size = xmlInstructions.size();
        for (int i = 0; i < size; i++) {
            // Instructions that parse to null are dropped; exceptions abort the whole load.
            AWInstruction instruction = parser.parseInstruction(us, xmlInstructions.get(i));
            if (instruction != null) {
                sequence.add(instruction);
            }
        }
        // The name is set after all instructions have been added.
        sequence.setName(xanim.getName());
        return sequence;
    }
        
}
