/*
 * Loads one material collection XML file into a named list of items, each holding a WAppearance
 * built from one material entry. load unmarshals the file through JAXB with a streaming reader and
 * hands an XMaterialCollection root to loadCollection. That method sets defaults and then copies
 * whichever colours, shininess and transparency the entry provides. Libraries sort by name, and
 * item icons stay empty until a preview renderer fills them.
 */
package com.belmeza.ge.ui.materials;

import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.WColor;

import com.belmeza.binding.materials.X3Color;
import com.belmeza.binding.materials.XMaterial;
import com.belmeza.binding.materials.XMaterialCollection;
import com.belmeza.binding.materials.XPercent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

public class MaterialLibrary implements Comparable<MaterialLibrary>
{
    private String name;
    private List<Item> items;

    MaterialLibrary()
    {
    }

    final void load(File source) throws IOException, JAXBException, XMLStreamException
    {
        // For a missing file the method returns with items still unset.
        if(!source.exists())
        {
            return;
        }

        JAXBContext jc = JAXBContext.newInstance("com.belmeza.binding.materials");
        Unmarshaller u = jc.createUnmarshaller();

        // Created before parsing, so a file whose root is not a material collection yields an
        // empty list.
        items = new ArrayList<Item>();

        FileInputStream fs = new FileInputStream(source);

        try
        {
            // Parse without DTDs or external entities
            XMLInputFactory xif = XMLInputFactory.newInstance();
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            Object dataObj = u.unmarshal(xif.createXMLStreamReader(fs));
            if(dataObj instanceof JAXBElement)
            {
                dataObj = ((JAXBElement) dataObj).getValue();
                if (dataObj instanceof XMaterialCollection)
                {
                    loadCollection((XMaterialCollection) dataObj);
                }
            }
        }
        finally
        {
            // Closed in finally, so a parse failure does not leave the file open.
            fs.close();
        }
    }

    final List<Item> getItems()
    {
        return items;
    }

    private void loadCollection(XMaterialCollection coll)
    {
        String name = coll.getName();
        this.name = (name == null) ? "" : name;

        List<XMaterial> materials = coll.getMaterial();
        int mc = materials.size();
        for(int i = 0; i < mc; i++)
        {
            XMaterial mat = materials.get(i);

            WAppearance appearance = new WAppearance();

            // Defaults for anything the entry leaves out: mid-grey diffuse, dark ambient and
            // shininess 25.
            appearance.diffuseColor.setColor(0.7f, 0.7f, 0.7f);
            appearance.ambientColor.setColor(0.14f, 0.14f, 0.14f);
            appearance.shininess = 25;

            applyColor(mat.getAmbientColor(), appearance.ambientColor);
            applyColor(mat.getDiffuseColor(), appearance.diffuseColor);
            applyColor(mat.getEmissiveColor(), appearance.emissiveColor);
            applyColor(mat.getSpecularColor(), appearance.specularColor);

            XPercent shin = mat.getShininess();

            if(shin != null)
            {
                // Maps a 0–1 fraction onto shininess 1–127 by truncating and clamping. Example:
                // 0.5 gives (int) 64.5 = 64, 1.0 gives 128 clamped to 127, and 0 or any negative
                // value ends at 1.
                int sv = (int)(127.0f * shin.getValue() + 1.0f);
                if(sv > 127)
                {
                    sv = 127;
                }
                else if(sv <= 0)
                {
                    sv = 1;
                }
                appearance.shininess = sv;
            }

            XPercent trans = mat.getTransparency();
            if(trans != null)
            {
                // Transparency is copied as given, without clamping.
                appearance.transparency = trans.getValue();
            }

            Item c = new Item();
            c.appearance = appearance;
            items.add(c);
        }
    }

    /**
     * Leaves dst unchanged when the entry has no such colour, keeping the default.
     */
    private static void applyColor(X3Color src, WColor dst)
    {
        if(src != null)
        {
            dst.setColor(src.getR(), src.getG(), src.getB());
        }
    }

    @Override
    public final String toString()
    {
        return name;
    }

    @Override
    public int compareTo(MaterialLibrary materialLibrary)
    {
        // Natural String order on the names, so upper-case letters sort before lower-case.
        return name.compareTo(materialLibrary.name);
    }

    static class Item
    {
        Icon icon;
        WAppearance appearance;
    }
}
