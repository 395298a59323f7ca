/*
 * Stand-in for javax.jnlp.SingleInstanceListener of Java Web Start (JNLP API), which no Maven
 * registry serves: told the arguments of a later launch of the same application.
 */
package javax.jnlp;

public interface SingleInstanceListener {

    void newActivation(String[] params);
}
