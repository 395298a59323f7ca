/*
 * Holds a model's modules in insertion order and passes the experiment lifecycle calls (init,
 * process, releaseEvents, reset) to each module in that order.
 */
package com.belmeza.des3d;

import java.util.ArrayList;
import java.util.List;

public class Model {
    
    private String name;
    
    private List<Module> entities;

    public Model() {
        entities = new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Linear search that returns the first module whose id equals the argument, or null when none
     * does.
     */
    public Module getEntity(String id) {
        for (Module n : entities) {
            if (n.getId().equals(id)) {
                return n;
            }
        }
        return null;
    }

    public void addEntity(Module e) {
        entities.add(e);
    }

    /**
     * Returns the live list, so changes made by callers act on the model directly.
     */
    public List<Module> getEntities() {
        return entities;
    }
    
    public void removeEntity(Module e) {
        entities.remove(e);
    }
    
        public void process(double t, Experiment experiment) {
        // The size is read once before the loop, so modules added during this pass are not
        // processed until the next call.
        int size = entities.size();
        for (int i = 0; i < size; i++) {
            entities.get(i).process(t, experiment);
        }
    }
    
    public void releaseEvents() {
        int size = entities.size();
        for (int i = 0; i < size; i++) {
            entities.get(i).releaseEvents();
        }
    }

    public void reset() {
        int size = entities.size();
        for (int i = 0; i < size; i++) {
            entities.get(i).reset();
        }
    }

    public void init(Experiment experiment) {
        int size = entities.size();
        for (int i = 0; i < size; i++) {
            entities.get(i).init(experiment);
        }
    }
}
