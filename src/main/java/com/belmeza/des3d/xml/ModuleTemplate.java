/*
 * Describes one module type: its input and output ports, its parameter templates and its logic
 * source. It builds fresh ports and parameters from that description. ModuleTemplatesManager fills
 * a template from module XML and calls the create methods for each module it builds, and every
 * create call returns new lists built from the stored descriptors.
 */
package com.belmeza.des3d.xml;

import com.belmeza.des3d.AbstractPort;
import com.belmeza.des3d.Parameter;
import com.belmeza.des3d.QueuePort;
import com.belmeza.des3d.StatePort;
import com.belmeza.io.IWDataSource;

import java.util.ArrayList;
import java.util.List;

public class ModuleTemplate {
    /**
     * Plain record of one declared port: portType selects the port class, and type selects its
     * value type.
     */
    public class PortDescriptor {
        public String name;
        public String type;
        public String portType;
    }
    
    private List<PortDescriptor> inPorts = new ArrayList<PortDescriptor>();
    private List<PortDescriptor> outPorts = new ArrayList<PortDescriptor>();
    private List<ParameterTemplate> parameters = new ArrayList<ParameterTemplate>();
    /**
     * Logic script source that the manager passes to the module's load call.
     */
    private IWDataSource logics;
    
    public void addInPort(String name, String type, String portType) {
        PortDescriptor p = new PortDescriptor();
        p.name = name;
        p.type = type;
        p.portType = portType;
        inPorts.add(p);
    }
    
    public void addOutPort(String name, String type, String portType) {
        PortDescriptor p = new PortDescriptor();
        p.name = name;
        p.type = type;
        p.portType = portType;
        outPorts.add(p);
    }
    
    public void addParameter(ParameterTemplate parameter) {
        if (parameter != null) parameters.add(parameter);
    }

    public List<PortDescriptor> getInPorts() {
        return inPorts;
    }

    /**
     * Replaces the list by reference, so later addInPort calls append to the caller's list.
     */
    public void setInPorts(List<PortDescriptor> inPorts) {
        this.inPorts = inPorts;
    }

    public IWDataSource getLogics() {
        return logics;
    }

    public void setLogics(IWDataSource logics) {
        this.logics = logics;
    }

    public List<PortDescriptor> getOutPorts() {
        return outPorts;
    }

    public void setOutPorts(List<PortDescriptor> outPorts) {
        this.outPorts = outPorts;
    }
    
    public List<AbstractPort> createInPorts() {
        return createPorts(inPorts);
    }
    
    public List<AbstractPort> createOutPorts() {
        return createPorts(outPorts);
    }
    
    /**
     * Calls createParameter on each stored template in the order addParameter received them; null
     * templates never get here because addParameter drops them.
     */
    public List<Parameter> createParameters() {
        List<Parameter> result = new ArrayList<Parameter>();
        for (ParameterTemplate p: parameters) {
            result.add(p.createParameter());
        }
        return result;
    }

    /**
     * portType "state" gives a StatePort, and any other value gives a QueuePort.
     */
    private static List<AbstractPort> createPorts(List<PortDescriptor> inPorts) {
        List result = new ArrayList<AbstractPort>();
        for (PortDescriptor p: inPorts) {
            if (p.portType.equals("state")) {
                result.add(createStatePort(p));
            } else {
                result.add(createQueuePort(p));
            }
        }
        return result;
    }
    
    private static QueuePort createQueuePort(PortDescriptor p) {
        // Recognised types are string, int, boolean, double and object; any other type string
        // returns null, which createPorts adds to its result as is.
        if (p.type.equals("string")) {
            return new QueuePort<String>(p.name, true);
        } else if (p.type.equals("int")) {
            return new QueuePort<Integer>(p.name, true);
        } else if (p.type.equals("boolean")) {
            return new QueuePort<Boolean>(p.name, true);
        } else if (p.type.equals("double")) {
            return new QueuePort<Double>(p.name, true);
        } else if (p.type.equals("object")) {
            return new QueuePort<Object>(p.name, true);
        }
        return null;
    }
    
    /**
     * Uses the same type mapping as createQueuePort; the extra true flag given to queue ports has
     * no counterpart here.
     */
    private static StatePort createStatePort(PortDescriptor p) {
        if (p.type.equals("string")) {
            return new StatePort<String>(p.name);
        } else if (p.type.equals("int")) {
            return new StatePort<Integer>(p.name);
        } else if (p.type.equals("boolean")) {
            return new StatePort<Boolean>(p.name);
        } else if (p.type.equals("double")) {
            return new StatePort<Double>(p.name);
        } else if (p.type.equals("object")) {
            return new StatePort<Object>(p.name);
        }
        return null;
    }

}
