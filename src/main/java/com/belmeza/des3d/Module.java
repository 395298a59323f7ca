/*
 * Base for simulation modules. Each has an id, named input and output ports kept both in
 * insertion-ordered lists and in name-keyed maps, a name-keyed parameter table, and
 * property-change listener registration. Subclasses supply init, process and reset, while
 * releaseEvents pushes each output port's buffered values to its peer. Adding a port also records
 * this module as the port's owner.
 */
package com.belmeza.des3d;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class Module {
    
    protected String id;
    
    /**
     * The lists keep insertion order for iteration, while the maps below give lookup by port name
     * over the same ports.
     */
    protected List<AbstractPort> inPorts;

    protected List<AbstractPort> outPorts;

    protected HashMap<String, AbstractPort> inPortsMap;

    protected HashMap<String, AbstractPort> outPortsMap;
    
    protected HashMap<String, Parameter> parameters;

    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    
    public Module() {
        this(null);
    }
    
    public Module(String id) {
        this.id = id;
        inPorts = new ArrayList<>();
        outPorts = new ArrayList<>();
        inPortsMap = new HashMap<>();
        outPortsMap = new HashMap<>();
        parameters = new HashMap<>();
    }
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
 
    public abstract void init(Experiment experiment);
    
    public abstract void process(double time, Experiment experiment);
    
    public abstract void reset();
    
    /**
     * A null port is ignored and a null name is rejected. A second port with a name already in use
     * is dropped without replacing the first, which keeps the list and the map in step.
     */
    public void addInPort(AbstractPort port) {
        if (port != null) {
            String name = port.getName();
            if (name == null) {
                throw new IllegalArgumentException("Invalid null port name");
            }
            if (inPortsMap.containsKey(name)) {
                return;
            }
            inPorts.add(port);
            inPortsMap.put(name, port);
            port.setEntity(this);
        }
    }

    public void addOutPort(AbstractPort port) {
        if (port != null) {
            String name = port.getName();
            if (name == null) {
                throw new IllegalArgumentException("Invalid null port name");
            }
            if (outPortsMap.containsKey(name)) {
                return;
            }
            outPorts.add(port);
            outPortsMap.put(name, port);
            port.setEntity(this);
        }
    }
    
    /**
     * Only output ports release; input ports receive values when their peers release.
     */
    public void releaseEvents() {
        if (outPorts != null) {
            for (AbstractPort port : outPorts) {
                port.releaseEvents();
            }
        }
    }
    
    /**
     * A parameter whose name is already present replaces the earlier one.
     */
    public void addParameter(Parameter parameter) {
        this.parameters.put(parameter.getName(), parameter);
    }
    
    public void removeParameter(String name) {
        this.parameters.remove(name);
    }

    /**
     * The type argument only fixes the generic return type; the stored parameter is not checked
     * against it.
     */
    public <T> Parameter<T> getParameter(String name, Class<T> type) {
        return this.parameters.get(name);
    }
    
        public Parameter getParameter(String name) {
        return this.parameters.get(name);
    }
    
    public AbstractPort getInPort(String name) {
        return inPortsMap.get(name);
    }

    public AbstractPort getOutPort(String name) {
        return outPortsMap.get(name);
    }
    
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }
}
