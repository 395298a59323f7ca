/*
 * Holds the repeated text elements of an animation-texts document.
 */
package com.belmeza.tnglib.binding.texts;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-animation-texts", propOrder = {
    "text"
})
public class XAnimationTexts {

    protected List<XText> text;

    // Creates the list on first call and returns the live list, so callers add texts to it
    // directly.
    public List<XText> getText() {
        if (text == null) {
            text = new ArrayList<XText>();
        }
        return this.text;
    }

}
