/*
 * Abstract named measurement that listens for property changes and is updated with the experiment,
 * a module and the current time; toString prints only a header with its name.
 */
package com.belmeza.des3d;

import java.beans.PropertyChangeListener;

public abstract class Measure implements PropertyChangeListener {

    public final String name;

    public Measure(String name) {
        this.name = name;
    }
    
            public String getName() {
        return name;
    }

    public abstract void update(Experiment experiment, Module node, double now);

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("---- Measure [").append(name).append("] ----\n");

        return sb.toString();
    }
}
