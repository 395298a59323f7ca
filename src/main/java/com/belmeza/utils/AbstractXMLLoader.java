package com.belmeza.utils;

import com.belmeza.io.IWDataSource;
import com.belmeza.io.WFileUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

/**
 * Base of the JAXB loaders: reads documents of one binding context, validated against a schema
 * found beside the subclass (getClass().getResource(xsdName)), and writes them back.
 */
public abstract class AbstractXMLLoader {

    private final JAXBContext context;
    private final Schema schema;

    /**
     * Fails when the context cannot be built or the schema cannot be found or parsed, so every
     * loader validates what it reads.
     */
    public AbstractXMLLoader(String jaxbContextPath, String xsdName) throws Exception {
        // Uses the subclass's class loader to find the binding classes of the context path.
        context = JAXBContext.newInstance(jaxbContextPath, getClass().getClassLoader());
        // Resolved against the subclass's package unless xsdName starts with '/'.
        URL schemaUrl = getClass().getResource(xsdName);
        if (schemaUrl == null) {
            throw new IllegalStateException("Schema not found: " + xsdName);
        }
        SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        schema = sf.newSchema(schemaUrl);
    }

    /**
     * The stream is closed once read.
     */
    public Object load(IWDataSource source) throws Exception {
        // A null source fails here before any stream is opened.
        if (source == null) {
            throw new IllegalArgumentException("Invalid source");
        }
        InputStream is = source.createInputStream();
        try {
            return load(is);
        } finally {
            // Closed in finally, so the stream is also closed when reading or validation fails.
            WFileUtils.close(is);
        }
    }

    /**
     * Returns the root element's value; validation errors are thrown. The stream is left open.
     */
    public Object load(InputStream is) throws Exception {
        // external entities are not resolved
        XMLInputFactory xif = XMLInputFactory.newFactory();
        xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        XMLStreamReader reader = xif.createXMLStreamReader(is);
        try {
            // A new unmarshaller per call, since unmarshallers are not thread-safe; the context
            // and schema are shared.
            Unmarshaller unmarshaller = context.createUnmarshaller();
            unmarshaller.setSchema(schema);
            // JAXB's default handler goes on after validation errors: stop on any but warnings
            unmarshaller.setEventHandler(event -> event.getSeverity() == ValidationEvent.WARNING);
            Object o = unmarshaller.unmarshal(reader);
            // Root types without @XmlRootElement come back wrapped; callers always get the bare
            // value.
            if (o instanceof JAXBElement) {
                return ((JAXBElement) o).getValue();
            }
            return o;
        } finally {
            // Closing the stream reader does not close the underlying stream.
            reader.close();
        }
    }

    /**
     * Writes formatted XML; the stream is left open.
     */
    public void write(JAXBElement element, OutputStream out) throws Exception {
        // A new marshaller per call. Nothing is validated on writing.
        Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        marshaller.marshal(element, out);
    }
}
