/*
 * Wraps an ordered sequence of XParametricResource entries read from repeated resource child
 * elements, with no attributes. Callers reach the entries only through the live list returned by
 * getResource.
 */
package com.belmeza.tnglib.binding.training;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-parametric-resource-list", propOrder = {
    "resource"
})
public class XParametricResourceList {

    protected List<XParametricResource> resource;

    public List<XParametricResource> getResource() {
        if (resource == null) {
            resource = new ArrayList<XParametricResource>();
        }
        return resource;
    }

    // Treats empty and null alike, so an emptied list and an unsetResource call look the same to
    // callers.
    public boolean isSetResource() {
        if ((resource!= null)&&(!resource.isEmpty())) {
            return true;
        }
        return false;
    }

    public void unsetResource() {
        resource = null;
    }

}
