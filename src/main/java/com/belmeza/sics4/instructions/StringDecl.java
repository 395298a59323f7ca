/*
 * Holds one string value, either given as the single token at construction or copied on execute
 * from a StringDecl named by sourceRef. execute then adds the declaration to the container's
 * repository unless its id is "temporary". Equality and ordering compare the held strings, and
 * setValue(Declaration) replaces the value. The indexed setters always throw, because a string has
 * no entries.
 */
package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.UncomparableException;
import com.belmeza.sics4.exceptions.ValueException;

import java.util.ArrayList;

/**
 * The string declaration is a variable declaration defined by a string value.
 */
public class StringDecl extends VariableDeclaration {
    
    /**
     * Starts as the empty string for a declaration built without values.
     */
    private String stringValue = new String("");
    /**
     * Null unless the copy constructor set it; while it is null, execute keeps the current value.
     */
    private String sourceRef;
    
    
    public StringDecl(String ln, String os, String id, String type) {
        super(ln, os, DeclarationType.STRING, RepositoryType.parseType(type), id);
    }
    
    
    public StringDecl(String ln, String os, String id, String type, ArrayList<String> values)
                            throws ValueException {
        super(ln, os, DeclarationType.STRING, RepositoryType.parseType(type), id);
        
        // Exactly one token is required. It is stored as given, with no reference lookup, unlike
        // point and pose tokens.
        if (values.size() == 1) {
            this.stringValue = values.get(0);
        } else {
            throw new ValueException("Invalid value for a string declaration");
        }
    }
    
    
    public StringDecl(String ln, String os, String id, String type,
                    String sourceRef) throws ValueException {
        super(ln, os, DeclarationType.STRING, RepositoryType.parseType(type), id);
        
        this.sourceRef = sourceRef;
    }  
    
    
    @Override
    public boolean compareEqual(Declaration d) throws UncomparableException {
        if (d instanceof StringDecl) {
            StringDecl sd = (StringDecl)d;
            // Equality is case-sensitive String.equals; a non-string argument throws instead of
            // returning false.
            if (this.stringValue.equals(sd.getValue())) {
                return true;
            }
            return false;
        } else {
            String msg = d.getId() + " is not a string declaration like " + this.declarationId;
            throw new UncomparableException(msg);
        }
    }
    
    
    @Override
    public boolean compareGreaterThan(Declaration d) throws UncomparableException {
        if (d instanceof StringDecl) {
            StringDecl sd = (StringDecl)d;
            // Ordering uses String.compareTo on UTF-16 code units, so uppercase sorts first:
            // "Zeta" is less than "alpha" because 'Z' is 90 and 'a' is 97.
            if (this.stringValue.compareTo(sd.getValue()) > 0) {
                return true;
            }
            return false;
        } else {
            String msg = d.getId() + " is not a string declaration like " + this.declarationId;
            throw new UncomparableException(msg);
        }
    }
    
    
    @Override
    public boolean compareLessThan(Declaration d) throws UncomparableException {
        if (d instanceof StringDecl) {
            StringDecl sd = (StringDecl)d;
            // Less-than uses the same ordering, so two equal strings are neither greater nor less.
            if (this.stringValue.compareTo(sd.getValue()) < 0) {
                return true;
            }
            return false;
        } else {
            String msg = d.getId() + " is not a string declaration like " + this.declarationId;
            throw new UncomparableException(msg);
        }
    }
    
    
    /**
     * Set the composing value, if possible;
     * then add the declaration to the repository.
     */
    @Override
    public void execute() throws ExecuteException {
        // The copy reads the source's value at execute time; later changes to the source do not
        // carry over until execute runs again.
        if (this.sourceRef != null) {
            Declaration sourceDecl = this.instrCont.findDeclaration(this.sourceRef);
            if(sourceDecl == null) {
                String msg = this.sourceRef + " doesn't correspond to a declaration "
                        + "in the repository of " + this.instrCont.getId() + " task"
                        + " or in the general repository";
                throw new DeclarationNotFoundException(this.lineNumber, this.originalString, msg);
            } else {
                if (sourceDecl instanceof StringDecl) {
                    StringDecl sourceDeclS = (StringDecl)sourceDecl;
                    this.stringValue = sourceDeclS.getValue();
                } else {
                    throw new ClassException(sourceDecl.getId() + " is not a string "
                            + "declaration.");
                }
            }
        }
        // The declaration is registered whether or not a copy was made, except when its id is
        // "temporary".
        if (!this.declarationId.equals("temporary")) {
            this.instrCont.addDeclaration(this);
        }
    }
    
    
    @Override
    public void setValue(Declaration d) throws ExecuteException {
        if (d instanceof StringDecl) {
            StringDecl sd = (StringDecl) d;
            // Replaces only the value and keeps sourceRef, so a later execute copies from the
            // source again and overwrites this value.
            this.stringValue = sd.getValue();
        } else {
            String msg = d.getId() + " is not a string declaration like " + this.declarationId;
            throw new UncomparableException(msg);
        }
    }

    
    @Override
    public void setValue(Declaration d, int index) throws ExecuteException {
        throw new ClassException(d.getId() + " is not a declaration with string values.");
    }
    
    
    @Override
    public void setValue(int index, Declaration decl, int finalIndex) throws ExecuteException {
        // Strings have no indexed entries, so this setter and the two-argument indexed one always
        // throw.
        throw new ExecuteException(this.declarationId + " is not an indexable declaration.");
    }
    
    
    @Override
    public void setValue(int index, Declaration decl) throws ExecuteException {
        throw new ExecuteException(this.declarationId + " is not an indexable declaration.");
    }
    
    
    public String getValue() {
        return this.stringValue;
    }
}
