/*
 * Serializes one parametric solid together with its appearance as an indented XML document. write
 * converts the stored geometry through ParametricDataAdapter and the appearance through
 * WAppearanceAdapter into a single XParametricObject. It then wraps that object in the root
 * element built by the binding ObjectFactory and marshals it with JAXB straight onto the caller's
 * stream.
 */
package com.belmeza.wb.io.ptx;

import com.belmeza.binding.parametric.ObjectFactory;
import com.belmeza.binding.parametric.XParametricObject;
import com.belmeza.geometry.parametric.WParametricData;
import com.belmeza.loader.geom.parametric.WAppearanceAdapter;
import com.belmeza.wb.io.IWDataWriter;
import com.belmeza.wb.io.WriterManager;

import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;

/**
 * Implements write of .ptx files.
 */
public class PTXWriter implements IWDataWriter {
    
    private WParametricData data;
    
    public PTXWriter(WParametricData data) {
        this.data = data;
    }    
    

    @Override
    public void write(OutputStream out, WriterManager manager) throws Exception {
        ObjectFactory parametricFactory = new ObjectFactory();
        XParametricObject xobj = ParametricDataAdapter.adapt(data.parametric);
        xobj.setAppearance(WAppearanceAdapter.adapt(data.appearance));    
        // The factory wraps the object in a JAXBElement, which carries the root element name that
        // the marshaller writes.
        JAXBElement<XParametricObject> element = parametricFactory.createParametricObject(xobj);
        
        JAXBContext jaxbContext = JAXBContext.newInstance("com.belmeza.binding.parametric");
        Marshaller marshaller = jaxbContext.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        marshaller.marshal(element, out);
    }
    
}
