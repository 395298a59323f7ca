/*
 * Holds the parameters of a module as repeated parameter elements.
 */
package com.belmeza.des3d.xml.module.v1;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-param-list", propOrder = {"parameter"})
public class XParamList
{
    protected List<XParameter> parameter;

    // Creates the list on the first call, so it never returns null; callers add parameters to the
    // returned list, since there is no setter.
    public List<XParameter> getParameter() {
        if (parameter == null) {
            parameter = new ArrayList<>();
        }
        return this.parameter;
    }

}
