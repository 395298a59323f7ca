package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ExecuteException;

/**
 * Interface que define uma classe que ira observar eventos de alteraçao 
 * de uma declaracao.
 */
public interface LocationObserver {

    /**
     * Notifica que ocorreu uma mudanca no local na declaracao.
     */
    public void notifyLocationChanged() throws ExecuteException;
    
}
