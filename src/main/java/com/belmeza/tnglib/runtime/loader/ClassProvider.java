/*
 * Maps string aliases to classes so callers can create instances by alias or find the alias of a
 * class. Subclasses fill the protected map.
 */
package com.belmeza.tnglib.runtime.loader;

import java.util.HashMap;

public abstract class ClassProvider<T> {
    protected HashMap<String, Class> classes = new HashMap<String, Class>();
    
    public Class<T> getClassImplementation(String name) {
        return classes.get(name);        
    }
    
    /**
     * Uses the no-arg constructor through reflection; an unknown alias raises
     * ClassNotFoundException, and reflection failures propagate.
     */
    public T newInstance(String name) throws Exception {
        Class clazz = getClassImplementation(name);
        if (clazz != null)
            return (T) clazz.newInstance();
        else
            throw new ClassNotFoundException("ClassProvider: undefined class implementation");                        
    }
    
    public String getClassAlias(Class<? extends T> toFind) {
        // Linear scan in HashMap order, so a class stored under several aliases may yield any of
        // them; no match returns an empty string.
        for (String alias : classes.keySet()) {            
            Class clazz = classes.get(alias);
            if (clazz.equals(toFind)) {
                return alias;
            }
        }
        return "";
    }
    
}
