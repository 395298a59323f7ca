package com.belmeza.wb.materials;

import com.belmeza.binding.materials.X3Color;
import com.belmeza.binding.materials.XMaterial;
import com.belmeza.binding.materials.XMaterialCollection;
import com.belmeza.binding.materials.XPercent;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.WColor;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;

/**
 * One material collection file (*.mtx) read into appearance entries; collections are listed as
 * categories, sorted and shown by name.
 */
class MaterialCollection implements Comparable<MaterialCollection>
{
    private String name = "";

    private final List<MaterialEntry> entries = new ArrayList<MaterialEntry>();

    /**
     * One material of the collection; the icon is its rendered preview, null until rendered.
     */
    static class MaterialEntry
    {
        WAppearance appearance;
        Icon icon;
    }

    /**
     * Reads the materials of a material collection file and adds them to the entries. A file
     * whose root is not a material collection adds nothing.
     */
    void load (File source) throws Exception
    {
        final JAXBContext jc = JAXBContext.newInstance("com.belmeza.binding.materials");
        final Unmarshaller u = jc.createUnmarshaller();
        final FileInputStream in = new FileInputStream(source);
        try
        {
            // No DTDs or external entities
            final XMLInputFactory xif = XMLInputFactory.newInstance();
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            Object data = u.unmarshal(xif.createXMLStreamReader(in));
            if (data instanceof JAXBElement)
            {
                data = ((JAXBElement) data).getValue();
            }
            if (data instanceof XMaterialCollection)
            {
                read((XMaterialCollection) data);
            }
        }
        finally
        {
            in.close();
        }
    }

    private void read (XMaterialCollection collection)
    {
        name = (collection.getName() == null) ? "" : collection.getName();
        for (XMaterial material : collection.getMaterial())
        {
            // Values the material leaves out keep the VRML defaults.
            final WAppearance appearance = WAppearance.newVRMLAppearance();
            applyColor(material.getAmbientColor(), appearance.ambientColor);
            applyColor(material.getDiffuseColor(), appearance.diffuseColor);
            applyColor(material.getEmissiveColor(), appearance.emissiveColor);
            applyColor(material.getSpecularColor(), appearance.specularColor);

            final XPercent shininess = material.getShininess();
            if (shininess != null)
            {
                // 0..1 maps to 1..127
                int value = (int)(127.0f * shininess.getValue() + 1.0f);
                appearance.shininess = Math.max(1, Math.min(127, value));
            }
            final XPercent transparency = material.getTransparency();
            if (transparency != null)
            {
                appearance.transparency = transparency.getValue();
            }

            final MaterialEntry entry = new MaterialEntry();
            entry.appearance = appearance;
            entries.add(entry);
        }
    }

    private static void applyColor (X3Color source, WColor target)
    {
        if (source != null)
        {
            target.setColor(source.getR(), source.getG(), source.getB());
        }
    }

    List<MaterialEntry> getEntries ()
    {
        return entries;
    }

    @Override
    public int compareTo (MaterialCollection other)
    {
        return name.compareTo(other.name);
    }

    @Override
    public String toString ()
    {
        return name;
    }
}
