/*
 * Base for named, typed ports owned by a Module and linked one way to a peer port. Subclasses
 * buffer values written locally and move them to the peer when releaseEvents is called.
 */
package com.belmeza.des3d;

public abstract class AbstractPort<T> {

    protected final String name;
    protected Module entity;

    protected AbstractPort<T> connectedPort;

    public AbstractPort(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Module getEntity() {
        return entity;
    }

    public void setEntity(Module entity) {
        this.entity = entity;
    }

    public abstract T read();

    public abstract void write(T t);

    public abstract void releaseEvents();

    public AbstractPort<T> getConnectedPort() {
        return connectedPort;
    }

    /**
     * Only this port records the link, so data moves from the port holding it to its peer and not
     * back.
     */
    public void connect(AbstractPort<T> connectedPort) {
        this.connectedPort = connectedPort;
    }

}
