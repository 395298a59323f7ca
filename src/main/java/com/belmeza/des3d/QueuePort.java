/*
 * Port backed by a FIFO queue. Writes collect in the sender's own queue, and releaseEvents moves
 * them into the connected port's queue, where read polls them one at a time.
 */
package com.belmeza.des3d;

import java.util.ArrayDeque;
import java.util.Queue;

/** A port that contains a queue
 */
public class QueuePort<T> extends AbstractPort<T> {

    private Queue<T> queue;
    /**
     * When true, values pile up across writes and releases. When false, only the latest write
     * survives and each release replaces the peer's contents.
     */
    private boolean accumulate;

    public QueuePort(String name, boolean accumulate) {
        super(name);
        queue = new ArrayDeque<>();
        this.accumulate = accumulate;
    }

    public void clearQueue() {
        if (queue != null) {
            queue.clear();
        }
    }

    @Override
    public T read() {
        // Returns null when the queue is empty.
        return queue.poll();
    }

    @Override
    public void write(T t) {
        // Add t to the queue only if we are connected with another port
        if (connectedPort != null) {
            if (accumulate) {
                queue.offer(t);
            } else {
                queue.clear();
                queue.offer(t);
            }
        }
    }

    @Override
    public void releaseEvents() {
        // For example, with accumulate false, writing a then b releases only b and replaces
        // whatever the peer still held; with accumulate true, both are appended after the peer's
        // unread values.
        if (connectedPort != null) {
            if (accumulate) {
                ((QueuePort)connectedPort).queue.addAll(queue);
                queue.clear();
            } else {
                ((QueuePort)connectedPort).queue.clear();
                ((QueuePort)connectedPort).queue.addAll(queue);
                queue.clear();
            }
        }
    }

    public void connect(QueuePort<T> connectedPort) {
        this.connectedPort = connectedPort;
    }
    
    /**
     * With a peer, reports the size of the peer's queue, which holds values already released and
     * not yet read.
     */
    public int getQueueSize() {
        if (connectedPort != null) {
            return ((QueuePort)connectedPort).queue.size();
        }
        return queue.size();
    }
}
