/*
 * Stand-in for javax.jnlp.UnavailableServiceException of Java Web Start (JNLP API), which no
 * Maven registry serves: thrown by ServiceManager.lookup for a service that is not available.
 */
package javax.jnlp;

public class UnavailableServiceException extends Exception {

    public UnavailableServiceException() {
        super();
    }

    public UnavailableServiceException(String message) {
        super(message);
    }
}
