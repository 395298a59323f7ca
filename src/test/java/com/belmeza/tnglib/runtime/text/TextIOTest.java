/*
 * Round-trips styled texts through TextIO and TextManager in a temporary folder. One test writes
 * texts for a locale and compares every element field after reading them back. One deletes locale
 * files between reads to see how lookups behave. One checks that a failed write leaves the
 * previously saved files readable.
 */
package com.belmeza.tnglib.runtime.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextIOTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void translationWrittenIsReadBackEqual() throws Exception {
        StyledText hello = TextIO.createFromText("Hello <b>world</b><br><i>second</i> line");
        hello.id = "t1";
        // Overrides several style attributes of the first element, so the round trip has to carry
        // colour, stroke, underline and font rather than only defaults.
        StyledText.Element e = hello.lines.get(0).elements.get(0);
        e.textColor = new Color(200, 10, 30);
        e.strokeColor = Color.BLUE;
        e.stroke = 2.5f;
        e.underline = true;
        e.textFont = new Font("Dialog", Font.BOLD | Font.ITALIC, 17);
        StyledText other = TextIO.createFromText("Ciao");
        other.id = "t2";
        List<StyledText> written = Arrays.asList(hello, other);

        File dir = tmp.getRoot();
        // getLang below reports this locale as "it_IT", language and country joined by an
        // underscore.
        Locale locale = new Locale("it", "IT");
        TextIO.writeStyledTexts(dir, locale, written);
        StyledTextList read = TextIO.readStyledTexts(dir, locale);

        assertEquals("it_IT", read.getLang());
        // Texts and their lines and elements are compared by index, so reading must preserve the
        // written order.
        assertEquals(written.size(), read.getTexts().size());
        for (int i = 0; i < written.size(); i++) {
            StyledText w = written.get(i), r = read.getTexts().get(i);
            assertEquals(w.id, r.id);
            assertEquals(w.toHtml(), r.toHtml());
            assertEquals(w.lines.size(), r.lines.size());
            for (int l = 0; l < w.lines.size(); l++) {
                StyledText.Line wl = w.lines.get(l), rl = r.lines.get(l);
                assertEquals(wl.elements.size(), rl.elements.size());
                for (int k = 0; k < wl.elements.size(); k++) {
                    StyledText.Element we = wl.elements.get(k), re = rl.elements.get(k);
                    assertEquals(we.text, re.text);
                    assertEquals(we.textFont, re.textFont);
                    assertEquals(we.textColor, re.textColor);
                    assertEquals(we.strokeColor, re.strokeColor);
                    // Zero delta means each float must come back exactly. The layout metrics
                    // width, ascent, descent and leading are compared the same way.
                    assertEquals(we.stroke, re.stroke, 0f);
                    assertEquals(we.underline, re.underline);
                    assertEquals(we.width, re.width, 0f);
                    assertEquals(we.ascent, re.ascent, 0f);
                    assertEquals(we.descent, re.descent, 0f);
                    assertEquals(we.leading, re.leading, 0f);
                }
            }
        }
    }

    @Test
    public void readWithMissingLocaleFilesKeepsTextsUsable() throws Exception {
        TextManager written = new TextManager();
        // addId with no argument returns a generated id, which is used to look the text up after
        // reading.
        String id = written.addId();
        Locale en = new Locale("en", "US");
        written.add(en);
        written.setActiveLocale(en);
        File dir = tmp.getRoot();
        // Locale files sit in this subdirectory of dir and are named language_country.xml, as the
        // deletes below show.
        File texts = new File(dir, TextIO.TEXTS_DIR_NAME);
        // The write also produces it_IT.xml for the default locale, even though only en_US was
        // added; the later delete asserts that file exists.
        written.write(dir, new ArrayList<Exception>());

        // the active locale's file is missing: lookups fall back to the default locale
        assertTrue(new File(texts, "en_US.xml").delete());
        TextManager read = new TextManager();
        read.read(dir, new ArrayList<Exception>());
        // The id from the earlier write still resolves after en_US.xml is gone.
        assertNotNull(read.getValue(id));

        // the default locale's file is missing too: the ids of the earlier read are gone
        assertTrue(new File(texts, "it_IT.xml").delete());
        read.read(dir, new ArrayList<Exception>());
        // setValue returning false is how the test detects that the id is no longer known.
        assertFalse(read.setValue(id, TextIO.createFromText("x")));
    }

    @Test
    public void failedWriteKeepsTheTextsSavedBefore() throws Exception {
        TextManager texts = new TextManager();
        String id = texts.addId();
        File dir = tmp.getRoot();
        // The first write succeeds, and its HTML is kept to compare after the failing write.
        texts.write(dir, new ArrayList<Exception>());
        String saved = texts.getValue(id).toHtml();

        StyledText broken = TextIO.createFromText("broken");
        // A null font makes the next write fail. The failure arrives as exactly one entry in
        // errors instead of being thrown.
        broken.lines.get(0).elements.get(0).textFont = null;
        texts.setValue(id, broken);
        List<Exception> errors = new ArrayList<Exception>();
        texts.write(dir, errors);
        assertEquals(1, errors.size());

        TextManager read = new TextManager();
        read.read(dir, new ArrayList<Exception>());
        // A fresh manager reads the HTML from the first write, so the failed write did not replace
        // the files saved before.
        assertEquals(saved, read.getValue(id).toHtml());
    }
}
