/*
 * Declares a named TCP entity, always placed in the WORLDDEF repository. Its constructors either
 * leave completeId empty, set it from exactly one token, or store a raw declaration string
 * instead.
 */
package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ValueException;

import java.util.ArrayList;

/**
 * The simplest entity declaration, used to indicate a TCP name.
 */
public class TcpDecl extends EntityDeclaration {
    
    public TcpDecl(String ln, String os, String id) {
        super(ln, os, DeclarationType.TCP, RepositoryType.WORLDDEF, id);
        this.completeId = new String();
    }
    
    
    public TcpDecl(String ln, String os, String id, ArrayList<String> values)
                            throws ValueException {
        super(ln, os, DeclarationType.TCP, RepositoryType.WORLDDEF, id);
        
        // More or fewer than one token throws ValueException.
        if (values.size() == 1) {
            this.completeId = values.get(0);
        } else {
            throw new ValueException("Invalid value for a machine declaration");
        }
    }
    
    
    public TcpDecl(String ln, String os, String id, String declString)
                            throws ValueException {
        super(ln, os, DeclarationType.TCP, RepositoryType.WORLDDEF, id);
        
        this.declString = declString;
    }    
}
