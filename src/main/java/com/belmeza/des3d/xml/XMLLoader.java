/*
 * Parses XML into JAXB objects of type T after validating it against an XSD. The constructor
 * builds the schema and a single unmarshaller once, and load reuses them for every source. A
 * missing schema or a failed JAXB setup is reported only when load is called.
 */
package com.belmeza.des3d.xml;

import com.belmeza.io.IWDataSource;
import com.belmeza.io.WFileUtils;

import java.io.InputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

public class XMLLoader<T> {
    private Schema schema;
    /**
     * One JAXB Unmarshaller is shared by all load calls, and JAXB unmarshallers are not
     * thread-safe, so one loader must not load concurrently.
     */
    private Unmarshaller unmarshaller;
    private String contextPath;
    private URL schemaUrl;
    
    public XMLLoader(String contextPath, URL schemaUrl) {
        this.contextPath = contextPath;
        this.schemaUrl = schemaUrl;
        schema = createSchema(schemaUrl);
        unmarshaller = createUnmarshaller(contextPath, schema);
    }
    
    @SuppressWarnings("unchecked")
    public T load(IWDataSource source) throws Exception {

        if (source == null) throw new IllegalStateException("Invalid source");
        if (unmarshaller == null) throw new IllegalStateException("Invalid unmarshaller");
        if (schema == null) throw new IllegalStateException("Invalid schema");
        
        InputStream is = null;
        try {
            is = source.createInputStream();

            // external entities are not resolved
            XMLInputFactory xif = XMLInputFactory.newFactory();
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader reader = xif.createXMLStreamReader(is);

            Object o = unmarshaller.unmarshal(reader);
            // Returns the wrapped value only when JAXB answers with a JAXBElement; any other
            // result makes load return null.
            if ((o != null) && (o instanceof JAXBElement)) {
                JAXBElement el = (JAXBElement) o;
                return (T)el.getValue();
            }
        } catch (Exception e) {
            // Every failure, validation errors included, is rethrown as IllegalStateException
            // wrapping the cause, and the stream is closed in all cases.
            throw new IllegalStateException(e);
        } finally {
            WFileUtils.close(is);
        }
        return null;
    }
    
    private Unmarshaller createUnmarshaller(String ctx, Schema schema) {
        try {
            JAXBContext jc = JAXBContext.newInstance(ctx);
            Unmarshaller unmarshaller = jc.createUnmarshaller();
            if (schema != null) unmarshaller.setSchema(schema);
            // Returning true continues only past warnings; errors and fatal errors stop
            // unmarshalling and raise an exception.
            unmarshaller.setEventHandler(event -> event.getSeverity() == ValidationEvent.WARNING);
            return unmarshaller;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * A null URL and an unreadable or invalid schema both yield null, which makes load refuse to
     * run.
     */
    private Schema createSchema(URL schemaUrl) {
        if (schemaUrl != null) {
            SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
            try {
                return sf.newSchema(schemaUrl);
            } catch (SAXException ex) {
                return null;
            }
        }
        return null;
    }
}
