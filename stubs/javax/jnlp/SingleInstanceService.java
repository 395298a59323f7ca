/*
 * Stand-in for javax.jnlp.SingleInstanceService of Java Web Start (JNLP API), which no Maven
 * registry serves. Only the members this project calls.
 */
package javax.jnlp;

public interface SingleInstanceService {

    void addSingleInstanceListener(SingleInstanceListener listener);

    void removeSingleInstanceListener(SingleInstanceListener listener);
}
