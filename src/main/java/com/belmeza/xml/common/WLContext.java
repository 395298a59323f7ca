/*
 * Tracks one loaded XML source: the elements registered from it by id, the child contexts opened
 * for its includes, and the listeners told when loading ends. A root context is made by getContext
 * and owns a statistics store, the unit system and a property map seeded from the static defaults.
 * Child contexts made by getChildContext share all three with their root and add a dotted
 * namespace prefix. Generated ids and duplicate renaming use one static counter across all
 * contexts.
 */
package com.belmeza.xml.common;

import com.belmeza.core.AWRS;
import com.belmeza.io.IWDataSource;
import com.belmeza.stats.WStatData;
import com.belmeza.stats.WStatistics;
import com.belmeza.units.AWUnitSystem;
import com.belmeza.xml.standard.utils.WStandardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Context for single XML source (SimData file or include file) loading operations.
 *  
 */
public class WLContext {

    public final String namespace;

    public final IWDataSource dataSource;

    public final String relativeUrl;

    public final AWUnitSystem unitSystem;

    public final boolean root;

    public final WStatistics<IWDataSource, WLoadingMessage> statistics;

    /**
     * This is null only for a root context. getChildContext walks this chain to refuse an include
     * that is already being loaded higher up.
     */
    private final WLContext parent;

    private HashMap<String, WLContext> childContexts;

    private final HashMap<String, AWLElement> elements = new HashMap<String, AWLElement>();

    private List<IWContextListener> contextListeners;

    private static int idCounter = 0;

    private AWLElement rootElement;
    
    private final Map<String, Object> properties;
    
    private static final Map<String, Object> defaultProperties = new HashMap<String, Object>();
    
    private boolean visible = true;

    public static void setDefaultProperty(String key, Object value) {
        defaultProperties.put(key, value);
    }
    
    private WLContext(IWDataSource dataSource, AWUnitSystem unitSystem) {
        this.dataSource = dataSource;
        this.relativeUrl = dataSource.toString();
        this.unitSystem = unitSystem;
        this.root = true;
        this.statistics = new WStatistics<IWDataSource, WLoadingMessage>();
        this.namespace = null;
        this.parent = null;
        // Defaults are copied at creation, so later setDefaultProperty calls do not reach an
        // existing root.
        this.properties = new HashMap<String, Object>(WLContext.defaultProperties);
    }

    private WLContext(IWDataSource dataSource, String url, String namespace, WLContext parent) {
        this.relativeUrl = url;
        // Namespaces nest by dotted concatenation: a parent namespace "cell" and a child namespace
        // "tool" give "cell.tool". Under a root, whose namespace is null, the child keeps its own
        // namespace.
        this.namespace = parent.namespace == null ? namespace : parent.namespace.concat(".").concat(namespace);
        this.dataSource = dataSource;
        this.parent = parent;
        this.root = false;
        this.unitSystem = parent.unitSystem;
        this.statistics = parent.statistics;
        // The same map object is shared, so setProperty on any context in the tree is seen by all
        // of them.
        this.properties = parent.properties;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public static WLContext getContext(IWDataSource dataSource, AWUnitSystem unitSystem) {
        return new WLContext(dataSource, unitSystem);
    }

    public WLContext getChildContext(String url, String namespace, boolean visible) {
        IWDataSource childSource = WStandardUtils.createDataSource(dataSource, url);
        // A source still loading up the include chain gives null, so the include is skipped.
        for (WLContext c = this; c != null; c = c.parent) {
            // Sources are compared by their toString forms, from this context up to the root.
            if (c.dataSource.toString().equals(childSource.toString())) {
                return null;
            }
        }
        WLContext childContext = new WLContext(childSource, url, namespace, this);
        if (childContexts == null) {
            childContexts = new HashMap<String, WLContext>();
        }
        // A second include with the same namespace replaces the earlier entry in this map.
        childContexts.put(namespace, childContext);
        // A child is visible only when both this context and the requested flag are visible.
        childContext.setVisible(this.visible && visible);
        return childContext;
    }

    public String putElement(String id, AWLElement element) {
        if (id == null) {
            id = generateId();
        }

        // A duplicate id is renamed with the next counter value, and a DUPLICATE_ID warning
        // carries the original id. For example, "base" with the counter at 4 becomes "base_5".
        if (elements.get(id) != null) {
            String wrongId = id;
            id = wrongId + "_" + (++idCounter);
            WLoadingMessage msg = new WLoadingMessage(WLoadingCode.DUPLICATE_ID, wrongId);
            storeWarning(msg);
        }

        // The element is stored under its local id, but callers get the id qualified with the
        // namespace, such as "inc.base_5" in namespace "inc".
        String resultId = namespace == null ? id : namespace.concat(".").concat(id);

        elements.put(id, element);
        element.context = this;
        return resultId;
    }

    public static String generateId() {
        return "SDATA_".concat(String.valueOf(++idCounter));
    }

    public AWLElement getElement(String id) {
        return elements.get(id);
    }

    public void storeStat(WStatData<IWDataSource, WLoadingMessage> statData) {
        statistics.store(statData);
    }

    /**
     * Each store method records the message in the shared statistics against this context's data
     * source.
     */
    public void storeError(WLoadingMessage loadingMessage) {
        statistics.storeError(dataSource, loadingMessage);
    }
    
    public void storeError(WLoadingMessage loadingMessage, Throwable e) {
        statistics.storeError(dataSource, loadingMessage, e);
    }
    
    public void storeWarning(WLoadingMessage loadingMessage) {
        statistics.storeWarning(dataSource, loadingMessage);
    }
    
    public void storeWarning(WLoadingMessage loadingMessage, Throwable e) {
        statistics.storeWarning(dataSource, loadingMessage, e);
    }

    public void storeInfo(WLoadingMessage loadingMessage) {
        statistics.storeInfo(dataSource, loadingMessage);
    }

    public void storeDebug(WLoadingMessage loadingMessage) {
        statistics.storeDebug(dataSource, loadingMessage);
    }

    public void getTree(List<AWRS> rsList) {
        
        // Reference systems are collected depth first: this context's elements come before its
        // children's, in hash-map iteration order. Elements without a reference system are
        // skipped.
        for (AWLElement element : elements.values()) {
            if (element.getCoreRS() != null) {
                rsList.add(element.getCoreRS());
            }
        }

        if (childContexts != null) {
            for (WLContext child : childContexts.values()) {
                child.getTree(rsList);
            }
        }
    }
    
    /**
     * Returns null until the first child context is created.
     */
    public HashMap<String, WLContext> getChildren() {
        return childContexts;
    }

    public HashMap<String, AWLElement> getElements() {
        return elements;
    }

    public void setProperty(String key, Object value){
        properties.put(key, value);
    }
    
    public Object getProperty(String key){
        return properties.get(key);
    }

    public Map<String, Object> getProperties(){
        return properties;
    }
    
    public void addContextListener(IWContextListener contextListener) {
        if (contextListener == null) {
            return;
        }
        if (contextListeners == null) {
            contextListeners = new ArrayList<IWContextListener>();
        }
        contextListeners.add(contextListener);
    }

    public void removeContextListener(IWContextListener contextListener) {
        if (contextListeners == null || contextListener == null) {
            return;
        }
        contextListeners.remove(contextListener);
    }

    public void notifyLoadingFinished() {
        if (contextListeners != null) {
            // Iterating over a copy lets a listener add or remove listeners during its callback
            // without disturbing this loop.
            ArrayList<IWContextListener> activeContextListeners = new ArrayList<IWContextListener>(contextListeners);
            int size = activeContextListeners.size();
            for (int i = 0; i < size; i++) {
                activeContextListeners.get(i).loadingFinished(this);
            }
        }
    }

    public AWLElement getRootElement() {
        return rootElement;
    }
    
    public void setRootElement(AWLElement rootElement) {
        this.rootElement = rootElement;
    }

}
