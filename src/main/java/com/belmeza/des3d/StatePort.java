/*
 * Port holding a single latest value. write stores it only while connected, releaseEvents copies
 * it into the peer, and read returns whatever was last stored or copied, which is null before any
 * value arrives.
 */
package com.belmeza.des3d;

public class StatePort<T> extends AbstractPort<T> {

    private T value;

    public StatePort(String name) {
        super(name);
    }

    @Override
    public T read() {
        return value;
    }

    @Override
    public void write(T t) {
        // Store t only if we are connected with another port
        if (connectedPort != null) {
            value = t;
        }
    }

    @Override
    public void releaseEvents() {
        if (connectedPort != null) {
            ((StatePort) connectedPort).value = this.value;
        }
    }

}
