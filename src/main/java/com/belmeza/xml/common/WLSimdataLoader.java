/*
 * Turns an XML data source into a JAXBElement wrapped in a WResult, together with a
 * WLoadingMessage and a level. The constructor builds the schema first and then an unmarshaller
 * bound to it. loadSimulationData refuses to run while the source, the unmarshaller or the schema
 * is missing. A validation event handler is installed on the first load and reused afterwards, and
 * it keeps the location of the last validation event for error results.
 */
package com.belmeza.xml.common;

import com.belmeza.io.IWDataSource;
import com.belmeza.io.WFileUtils;
import com.belmeza.stats.WResult;
import com.belmeza.stats.WStatLevel;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.bind.ValidationEventLocator;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * Auxiliary loader class.
 * This class is used to unmarshall input streams into the JAXBElement.
 *  
 */
public class WLSimdataLoader {

    /**
     * This stays null when no schema URL is given or parsing the schema fails, and then every load
     * returns MISSING_VALIDATION_SCHEMA.
     */
    private Schema schema;
    private Unmarshaller unmarshaller;
    private String contextPath;
    private URL schemaUrl;

    private ValidationFlagHandler eventHandler;

    public WLSimdataLoader(String contextPath, URL schemaUrl) {
        this.contextPath = contextPath;
        this.schemaUrl = schemaUrl;
        schema = loadSchema(schemaUrl);
        unmarshaller = createUnmarshaller(contextPath, schema);
    }

    public WResult<JAXBElement, IWDataSource, WLoadingMessage> loadSimulationData(IWDataSource source) {
        Object data = null;
        // The checks run in this order, so a null source is reported before any configuration
        // problem.
        if (source == null) {
            data = "NULL";
            return createResult(WStatLevel.ERROR, null, source, WLoadingCode.INVALID_XML_SOURCE, data, null);
        } else if (unmarshaller == null) {
            data = contextPath;
            return createResult(WStatLevel.ERROR, null, source, WLoadingCode.UNMARSHALLER_ERROR, data, null);
        } else if (schema == null) {
            data = schemaUrl;
            return createResult(WStatLevel.ERROR, null, source, WLoadingCode.MISSING_VALIDATION_SCHEMA, data, null);
        }
        
        InputStream inputStream = null;
        try {
            resetEventHandler();
            inputStream = source.createInputStream();
            // Only a JAXBElement counts as success, reported at INFO level with its element name
            // as the message text. Any other result, including null, becomes EMPTY_DATA.
            Object element = unmarshaller.unmarshal(inputStream);
            if (element != null && element instanceof JAXBElement) {
                JAXBElement jaxbElement = (JAXBElement) element;
                return createResult(WStatLevel.INFO, jaxbElement, source, WLoadingCode.SUCCESS, jaxbElement.getName(), null);
            }
            data = "EMPTY";
            return createResult(WStatLevel.ERROR, null, source, WLoadingCode.EMPTY_DATA, data, null);
            
        } catch (UnmarshalException e) {
            // validation failures surface here; the event handler holds the failing location
            return createResult(WStatLevel.ERROR, null, source, WLoadingCode.XML_READ_ERROR, eventHandler.locator, e);
        } catch (JAXBException e) {
            // Other JAXB failures also report the handler's locator, which is null if no
            // validation event has been seen yet.
            return createResult(WStatLevel.ERROR, null, source, WLoadingCode.XML_READ_ERROR, eventHandler.locator, e);
        } catch (IOException e) {
            return createResult(WStatLevel.ERROR, null, source, WLoadingCode.IO_ERROR, "INPUT STREAM", e);
        } catch (Exception e) {
            return createResult(WStatLevel.ERROR, null, source, WLoadingCode.XML_READ_ERROR, null, e);
        } finally {
            // The stream is closed whichever branch returns, and inputStream may still be null if
            // creating it failed.
            WFileUtils.close(inputStream);
        }
    }

    private WResult<JAXBElement, IWDataSource, WLoadingMessage> createResult(WStatLevel level, JAXBElement element, IWDataSource source, WLoadingCode code, Object data, Throwable e ) {
        // A null data value gives a message with a null cause rather than the text "null".
        WLoadingMessage message = new WLoadingMessage(code, data != null ? data.toString() : null);
        return new WResult<JAXBElement, IWDataSource, WLoadingMessage>(element, source, message, level, e);
    }
    
    private Unmarshaller createUnmarshaller(String contextPath, Schema schema) {
        try {
            // The context path names the packages that hold the JAXB classes. Any failure here
            // prints the stack trace and leaves the unmarshaller null.
            JAXBContext context = JAXBContext.newInstance(contextPath);
            Unmarshaller unmarshaller = context.createUnmarshaller();
            if (schema != null) {
                unmarshaller.setSchema(schema);
            }
            return unmarshaller;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Schema loadSchema(URL schemaUrl) {
        if (schemaUrl != null) {
            // The factory is for the W3C XML Schema language, and a SAXException while parsing the
            // schema yields null.
            SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
            try {
                return factory.newSchema(schemaUrl);
            } catch (SAXException e) {
                return null;
            }
        }
        return null;
    }

    private void resetEventHandler() throws JAXBException {
        // The handler is created and registered only once. Later calls only clear its failed flag
        // and leave locator as it was.
        if (eventHandler == null) {
            ValidationFlagHandler handler = new ValidationFlagHandler();
            unmarshaller.setEventHandler(handler);
            eventHandler = handler;
        } else {
            eventHandler.resetFailure();
        }
    }

    private class ValidationFlagHandler implements ValidationEventHandler {

        boolean failed = false;
        ValidationEventLocator locator;

        @Override
        public boolean handleEvent(ValidationEvent event) {
            failed = true;
            locator = event.getLocator();
            // Returning false tells JAXB to stop at the first validation event, so the unmarshal
            // call throws and the catch blocks report the failure.
            return false;
        }

        public void resetFailure() {
            failed = false;
        }
        
    }

}
