/*
 * Stand-in for javax.jnlp.ServiceManager of Java Web Start (JNLP API), which no Maven registry
 * serves and which left the JDK with Web Start. Outside Web Start the real lookup throws
 * UnavailableServiceException for every service; without Web Start that is the only case left,
 * so this lookup always does.
 */
package javax.jnlp;

public final class ServiceManager {

    private ServiceManager() {
    }

    /**
     * No Web Start client provides services here, so every name is unavailable.
     */
    public static Object lookup(String name) throws UnavailableServiceException {
        throw new UnavailableServiceException("Not running under Java Web Start: " + name);
    }
}
