/*
 * Pairs a loading code with cause text, printed like "[DUPLICATE_ID] - Caused by: base".
 */
package com.belmeza.xml.common;

public class WLoadingMessage {

    public WLoadingCode code;
    
    public String cause;
    
    @Override
    public String toString() {
        return String.format("[%s] - Caused by: %s", code, cause);
    }
    
    public WLoadingMessage(WLoadingCode code, String cause) {
        super();
        this.code = code;
        this.cause = cause;
    }

}
