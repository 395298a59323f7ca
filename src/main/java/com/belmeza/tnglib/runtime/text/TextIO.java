/*
 * Static helpers that turn stored text into StyledText objects and back, and handle the lang.ini
 * config and folder cleanup used when saving. Plain or HTML strings become StyledText through
 * Swing's HTMLEditorKit and HTMLDocumentParser. Each locale's XML file is parsed with DOM and
 * handed to a reader chosen by the root's version attribute, while writing always goes through
 * ST12Writer. The attribute getters and the font and colour formatters convert between DOM
 * attribute strings and AWT values.
 */
package com.belmeza.tnglib.runtime.text;

import com.belmeza.io.WFileUtils;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class TextIO
{
    /**
     * Name of the properties file that loadConfig reads and TextManager.write writes, looked up
     * directly in the given folder.
     */
    public final static String CONFIG_FILENAME = "lang.ini";
    public final static String TEXTS_DIR_NAME = "texts";

    /**
     * Separates locale names in the availableLocale property; it is split on when reading and
     * appended after every locale when writing, so the saved value ends with a trailing space.
     */
    public static final String LANG_SEPARATOR = " ";

    /**
     * Returns an empty StyledText for null input, or when the HTML kit fails to read the text (the
     * stack trace is printed then), so callers always get a non-null value.
     */
    public static StyledText createFromText(String text)
    {
        if (text != null)
        {
            // The check ignores case, so "<HTML>..." passes through untouched while "Hello"
            // becomes "<html><body>Hello</body></html>".
            if (!text.toLowerCase().startsWith("<html>"))
                text = "<html><body>" + text + "</body></html>";

            try
            {
                StringReader reader = new StringReader(text);
                HTMLEditorKit kit = new HTMLEditorKit();
                HTMLDocument doc = (HTMLDocument) kit.createDefaultDocument();
                // Reading at offset 0 fills the empty default document, which HTMLDocumentParser
                // then walks to build the styled runs.
                kit.read(reader, doc, 0);

                HTMLDocumentParser parser = new HTMLDocumentParser(doc);
                return parser.getStyledText();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return new StyledText();
    }

    /**
     * Reads <locale>.xml from dir, for example it_IT.xml. It returns null when that file does not
     * exist, so callers can tell a missing locale from an empty one; parse errors propagate as
     * exceptions.
     */
    static StyledTextList readStyledTexts(File dir, Locale locale) throws Exception
    {
        File file = new File(dir, locale.toString() + ".xml");
        if (!file.exists())
            return null;

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // text files never need external entities or DTDs
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        dbf.setExpandEntityReferences(false);
        DocumentBuilder dBuilder = dbf.newDocumentBuilder();
        Document doc = dBuilder.parse(file);
        Element rootEl = doc.getDocumentElement();

        // A missing version attribute yields the empty string, which is not "1.2", so it goes on
        // to the ST11Reader check and, failing that, to the legacy reader.
        String version = getAttribute(rootEl.getAttributes(), "version", "");       
        if ("1.2".equals(version))
        {
            return Xml12TextReader.readTextList(rootEl);
        }
        else if (ST11Reader.isVersion(version))
        {
            return ST11Reader.readTextList(rootEl);
        }
        else
        {
            return LegacyTextReader.readTextList(rootEl);
        }      
    }
    
    /**
     * Always writes the newest format through ST12Writer, overwriting any existing <locale>.xml in
     * dir.
     */
    static void writeStyledTexts(File dir, Locale locale, List<StyledText> values) throws Exception
    {
        StyledTextList textList = new StyledTextList();
        textList.setLang(locale.toString());
        textList.getTexts().addAll(values);

        File file = new File(dir, locale.toString() + ".xml");
        DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();

        Document document = documentBuilder.newDocument();
        ST12Writer.writeTextList(document, locale, values);

        // A default Transformer is an identity copy, so the DOM built above is serialised as is.
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.transform(new DOMSource(document), new StreamResult(file));
    }

    /**
     * Returns an empty Properties when lang.ini is absent; on a read error the stack trace is
     * printed and whatever was loaded so far is returned.
     */
    static Properties loadConfig(File dir)
    {
        Properties props = new Properties();
        File file = new File(dir, CONFIG_FILENAME);
        if (file.exists())
        {
            FileInputStream input = null;
            try
            {
                input = new FileInputStream(file);
                props.load(input);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                WFileUtils.close(input);
            }
        }
        return props;
    }

    /**
     * Expects language and country joined by an underscore, e.g. "en_US" gives language en,
     * country US. A string without an underscore throws ArrayIndexOutOfBoundsException and null
     * throws NullPointerException; TextManager.read catches both. Anything after a second
     * underscore is ignored.
     */
    static Locale parseLocale(String s)
    {
        String[] parts = s.split("_");
        return new Locale(parts[0], parts[1]);
    }

    /**
     * Deletes the contents of group recursively and, if andMe is set, group itself. The return
     * value reflects only that final delete, so failures on inner files are not reported.
     */
    static boolean deleteFiles(File group, boolean andMe)
    {
        if (group.exists())
        {
            File[] files = group.listFiles();
            for (int i = 0; i < files.length; i++)
            {
                if (files[i].isDirectory())
                    deleteFiles(files[i], true);
                else
                    files[i].delete();
            }
        }
        if (andMe)
            return group.delete();
        return true;
    }

    /**
     * Builds a list aligned with newIds: each id takes the old text with that id, or a fresh text
     * whose content is the id itself. Matched entries are removed from oldValues, so the caller's
     * list is consumed, and a duplicate id in newIds gets a new text the second time. Example: old
     * [b, x] and ids [a, b] give [new a, old b] and leave old as [x].
     */
    static List<StyledText> mergeTexts(List<StyledText> oldValues, List<String> newIds)
    {
        List<StyledText> texts = new ArrayList<>(newIds.size());

        for (String s : newIds)
        {
            int idx = indexOfId(oldValues, s);
            if (idx != -1)
            {
                texts.add(oldValues.remove(idx));
                continue;
            }
            StyledText v = TextIO.createFromText(s);
            v.id = s;
            texts.add(v);
        }

        return texts;
    }

    /**
     * Linear search for the first element whose id equals the given one; entries with a null id
     * never match.
     */
    private static int indexOfId(List<StyledText> oldValues, String id)
    {
        int n = oldValues.size();
        for (int i = 0; i < n; i++)
        {
            StyledText value = oldValues.get(i);
            if (id.equals(value.id))
                return i;
        }
        return -1;
    }

    /**
     * Returns the attribute's text, or defaultValue when the attribute is absent.
     */
    static String getAttribute(NamedNodeMap attr, String key, String defaultValue)
    {
        Node item = attr.getNamedItem(key);
        if (item != null)
            return item.getNodeValue();
        return defaultValue;
    }

    static float getFloatAttribute(NamedNodeMap attr, String key, float defaultValue)
    {
        String v = getAttribute(attr, key, null);
        if (v != null)
        {
            try
            {
                return Float.parseFloat(v);
            }
            catch (NumberFormatException e)
            {
                return 0f;
            }
        }
        return 0f;
    }

    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case; any other text gives
     * false.
     */
    static boolean getBooleanAttribute(NamedNodeMap attr, String key, boolean defaultValue)
    {
        String v = getAttribute(attr, key, null);
        if (v != null)
        {
            return Boolean.parseBoolean(v);
        }
        return false;
    }

    /**
     * The attribute holds a decimal int as written by colorToString; new Color(int) treats it as
     * RGB with full alpha, so "-65536" reads back as opaque red.
     */
    static Color getColorAttribute(NamedNodeMap attr, String key, Color defaultValue)
    {
        String v = getAttribute(attr, key, null);
        if (v != null)
        {
            try
            {
                return new Color(Integer.parseInt(v));
            }
            catch (NumberFormatException e)
            {
                return null;
            }
        }
        return null;
    }

    /**
     * Font.decode parses the family-style-size form that fontToString writes; a missing attribute
     * returns defaultFont.
     */
    static Font getFontAttribute(NamedNodeMap attr, String key, Font defaultFont)
    {
        String v = getAttribute(attr, key, null);
        if (v != null)
        {
            return Font.decode(v);
        }
        return defaultFont;
    }

    /**
     * Produces family-style-size, e.g. a bold italic 12-point Dialog gives "Dialog-bolditalic-12",
     * the form getFontAttribute reads back with Font.decode.
     */
    static String fontToString(Font font)
    {
        String style = "plain";
        if (font.isBold())
        {
            if (font.isItalic())
                style = "bolditalic";
            else
                style = "bold";
        }
        else if (font.isItalic())
        {
            style = "italic";
        }

        return font.getFamily() + "-" + style + "-" + Integer.toString(font.getSize());
    }

    /**
     * Formats as #RRGGBBAA with alpha last, e.g. opaque red gives "#FF0000FF".
     */
    static String colorToHex(Color color)
    {
        return String.format("#%02X%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue(),
                color.getAlpha());
    }

    /**
     * getRGB packs alpha, red, green and blue into one int, so opaque red becomes "-65536".
     */
    static String colorToString(Color color)
    {
        return Integer.toString(color.getRGB());
    }
}
