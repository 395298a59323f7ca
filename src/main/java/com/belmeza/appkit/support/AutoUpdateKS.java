/*
 * Supplies the auto-update module with a JKS key store loaded from the update.jks resource beside
 * this class, using a password assembled at run time by a loop.
 */
package com.belmeza.appkit.support;

import java.io.InputStream;
import java.security.KeyStore;

import org.netbeans.spi.autoupdate.KeyStoreProvider;
import org.openide.util.Exceptions;

public class AutoUpdateKS implements KeyStoreProvider {

    public KeyStore getKeyStore() {
        KeyStore ks = null;
        try {
            ks = KeyStore.getInstance("JKS");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                sb.append(i + 1).append(0);
            }
            char[] password = sb.toString().toCharArray();
            InputStream is = this.getClass().getResourceAsStream("update.jks");
            ks.load(is, password);
            is.close();
        } catch (Exception x) {
            Exceptions.printStackTrace(x);
        }
        // Failures are only logged, so this may return null, or a store whose load failed.
        return ks;
    }
}
