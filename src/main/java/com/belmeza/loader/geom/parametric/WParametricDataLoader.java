/*
 * Reads a parametric shape description from an XML data source and turns it into parametric
 * geometry with an appearance. load checks that the source exists. readParametricData then
 * unmarshals the document through JAXB, with schema validation and a SAX parser that loads no
 * external entities or DTDs. The root element must be of the parametric object type;
 * buildParametric converts its first present shape, delegating revolution and extrusion shapes to
 * their loaders, and its appearance is adapted separately. A missing source, a different root type
 * or a root without a shape gives null.
 */
package com.belmeza.loader.geom.parametric;

import com.belmeza.binding.parametric.XAppearance;
import com.belmeza.binding.parametric.XBoxObject;
import com.belmeza.binding.parametric.XConeObject;
import com.belmeza.binding.parametric.XCylinderObject;
import com.belmeza.binding.parametric.XExtrusionObject;
import com.belmeza.binding.parametric.XParametricObject;
import com.belmeza.binding.parametric.XRevolutionObject;
import com.belmeza.binding.parametric.XRhombusObject;
import com.belmeza.binding.parametric.XSphereObject;
import com.belmeza.geometry.parametric.IWParametric;
import com.belmeza.geometry.parametric.WBox;
import com.belmeza.geometry.parametric.WCone;
import com.belmeza.geometry.parametric.WCylinder;
import com.belmeza.geometry.parametric.WParametricData;
import com.belmeza.geometry.parametric.WRhombus;
import com.belmeza.geometry.parametric.WSphere;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.io.IWDataSource;
import com.belmeza.io.WFileUtils;
import com.belmeza.loader.geom.IWGeometryDataLoader;

import java.io.File;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.InputSource;

/**
 * Loads {@link WParametricData} from parametric object.
 */
public class WParametricDataLoader implements IWGeometryDataLoader {

    /**
     * Lower bound for numTiles, which is passed only to revolution solids.
     */
    public final static int DEFAULT_NUM_TILES = 22;
    private int numTiles = DEFAULT_NUM_TILES;
    /**
     * Package whose JAXB binding classes form the unmarshalling context.
     */
    public final static String PACKAGE = "com.belmeza.binding.parametric";
    /**
     * Classpath resource path of the XML schema used to validate the input.
     */
    public final static String SCHEMA = "/com/belmeza/binding/parametric.xsd";
    protected String plPackage;
    protected File plSchema;

    @Override
    public WParametricData load(IWDataSource dataSource) throws Exception {
        WParametricData parametricData = null;
        // A missing source yields null rather than an exception; parsing and validation errors
        // still propagate.
        if (dataSource.exists()) {
            parametricData = readParametricData(dataSource);
        }
        return parametricData;
    }

    @SuppressWarnings("unchecked")
    private WParametricData readParametricData(IWDataSource dataSource) throws Exception {
        // Create the context (ObjectFactory for the located <code>java file</code>)
        JAXBContext jc = JAXBContext.newInstance(PACKAGE);
        Unmarshaller u = jc.createUnmarshaller();

        // Build the schema
        SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        Schema schema = sf.newSchema(getClass().getResource(SCHEMA));
        // With the schema set, unmarshal throws on a document that does not validate.
        u.setSchema(schema);

        // Parser that does not resolve external entities
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(true);
        // These three features stop the parser from fetching external general entities, external
        // parameter entities and external DTDs while reading the input.
        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

        InputStream is = null;
        JAXBElement<XParametricObject> thisJaxbXParametricObject;
        try {
            is = dataSource.createInputStream();
            SAXSource source = new SAXSource(spf.newSAXParser().getXMLReader(), new InputSource(is));
            // The result is expected as a JAXBElement, and its declared type decides whether the
            // root is a parametric object.
            JAXBElement<?> thisJaxbElement = (JAXBElement<?>) u.unmarshal(source);
            if (thisJaxbElement != null && thisJaxbElement.getDeclaredType().equals(XParametricObject.class)) {
                thisJaxbXParametricObject = (JAXBElement<XParametricObject>) thisJaxbElement;
            } else {
                thisJaxbXParametricObject = null;
            }
        } finally {
            // Closed in finally so the stream is released whether unmarshalling succeeds or
            // throws.
            WFileUtils.close(is);
        }

        WParametricData parametricData = null;

        // Builds adaptors
        if (thisJaxbXParametricObject != null) {

            XParametricObject parametricObject = thisJaxbXParametricObject.getValue();
            // Appearance is adapted only when a shape was built; a null appearance becomes the
            // default one.
            IWParametric parametric = buildParametric(parametricObject);
            if (parametric != null) {
                XAppearance appearance = parametricObject.getAppearance();
                WAppearance wAppearance = WAppearanceAdapter.adapt(appearance);
                parametricData = new WParametricData(parametric, wAppearance);
            }
        }
        return parametricData;

    }

    /**
     * Builds concrete parametric object from jaxbelement.
     * 
     * @param parametric parametric description
     * @return concrete parametric, or null if no shape is set
     */
    private IWParametric buildParametric(XParametricObject parametric) {

        // The first non-null shape in the order box, cone, cylinder, sphere, rhombus, revolution,
        // extrusion wins, and later ones are ignored.
        IWParametric informations = null;
        if (parametric.getBox() != null) {
            XBoxObject jaxbBoxObject = parametric.getBox();
            // The X and Y side lengths are halved but Z is passed whole, so sides 2, 4 and 3 give
            // WBox(1, 2, 3).
            double semiWidth = jaxbBoxObject.getXSideLenght().doubleValue() * 0.5;
            double semiDepth = 0.5 * jaxbBoxObject.getYSideLenght().doubleValue();
            double height = jaxbBoxObject.getZSideLenght().doubleValue();
            informations = new WBox(semiWidth, semiDepth, height);

        } else if (parametric.getCone() != null) {
            XConeObject jaxbCone = parametric.getCone();
            double radius = jaxbCone.getRadius().doubleValue();
            double height = jaxbCone.getHeight().doubleValue();
            informations = new WCone(radius, height);

        } else if (parametric.getCylinder() != null) {
            XCylinderObject jaxbCylinder = parametric.getCylinder();
            double height = jaxbCylinder.getHeight().doubleValue();
            double radius = jaxbCylinder.getRadius().doubleValue();
            informations = new WCylinder(radius, height);

        } else if (parametric.getSphere() != null) {
            XSphereObject jaxbSphere = parametric.getSphere();
            double radius = jaxbSphere.getRadius().doubleValue();
            informations = new WSphere(radius);

        } else if (parametric.getRhombus() != null) {
            XRhombusObject jaxbRhombus = parametric.getRhombus();
            // All three rhombus measures are halved; the X diagonal feeds the first argument, the
            // Y diagonal the second and the height the third.
            double semiDepth = 0.5 * jaxbRhombus.getXDiagonal().doubleValue();
            double semiHeight = 0.5 * jaxbRhombus.getYDiagonal().doubleValue();
            double semiWidth = 0.5 * jaxbRhombus.getHeight().doubleValue();
            informations = new WRhombus(semiDepth, semiHeight, semiWidth);

        } else if (parametric.getRevolutionObject() != null) {
            XRevolutionObject jaxbRevolution = parametric.getRevolutionObject();
            // Only revolution solids take the tile count.
            informations = WRevolutionLoader.adapt(jaxbRevolution, numTiles);

        } else if (parametric.getExtrusionObject() != null) {
            XExtrusionObject jaxbExtrusion = parametric.getExtrusionObject();
            informations = WExtrusionLoader.adapt(jaxbExtrusion);
        }
        return informations;
    }

    public void setNumTiles(int numTiles) {
        // Values at or below the default are raised to it: 10 becomes 22, while 30 stays 30.
        this.numTiles = (numTiles > DEFAULT_NUM_TILES) ? numTiles : DEFAULT_NUM_TILES;
    }

}
