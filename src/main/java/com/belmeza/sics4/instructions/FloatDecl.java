package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.UncomparableException;

/**
 * This abstract class represents a number or angle. We just store the value.
 */
public abstract class FloatDecl extends VariableDeclaration {
    protected double value = 0.0;
    protected String declString;

    /**
     * declString names a declaration to copy the value from at execute time, either a plain name
     * or a name with an index in square brackets.
     */
    protected FloatDecl(String lineNumber, String originalString, DeclarationType type, String repoKW, String id,
            String declString) {
        super(lineNumber, originalString, type, RepositoryType.parseType(repoKW), id);
        this.declString = declString;
    }

    protected FloatDecl(String lineNumber, String originalString, DeclarationType type, String repoKW, String id) {
        super(lineNumber, originalString, type, RepositoryType.parseType(repoKW), id);
    }

    @Override
    public void execute() throws ExecuteException {
        Declaration dec;
        String declstring;
        String indexstring;

        // Without a source name the value stays as set by the constructor or the 0.0 default.
        if (this.declString != null) {
            // is general declaration string of the form declaration name or is it
            // indexed?
            dec = this.instrCont.findDeclaration(this.declString);
            if (dec == null) {
                // For an indexed name, for example p[3], index points at the bracket, giving p as
                // the name and 3 as the index. If there is no bracket, index is -1 and substring
                // throws, which is reported as a missing declaration.
                int index = this.declString.lastIndexOf("[");
                try {
                    declstring = this.declString.substring(0, index);
                    dec = this.instrCont.findDeclaration(declstring);
                    if (dec == null) {
                        declstring += " doesn't correspond to a declaration in the repository of "
                                + this.instrCont.getId() + " task or in the general repository";
                        throw new DeclarationNotFoundException(this.lineNumber, this.originalString, declstring);
                    } else {
                        // This keeps the text between the brackets, without the closing bracket,
                        // so parseInt gets 3.
                        indexstring = this.declString.substring(index + 1, this.declString.length() - 1);
                        // read the value at the index
                        if (dec instanceof FloatIndexDeclarationInterface) {
                            this.value = ((FloatIndexDeclarationInterface) dec).getValue(Integer.parseInt(indexstring));
                        } else {
                            declstring = dec.getId() + " is not a declaration with float values.";
                            throw new ClassException(declstring);
                        }
                    }
                } catch (IndexOutOfBoundsException | NumberFormatException ex) {
                    declstring = this.declString
                            + " doesn't correspond to a declaration in the repository of " + this.instrCont.getId()
                            + " task or in the general repository";
                    throw new DeclarationNotFoundException(declstring);
                }
            } else {
                if (dec instanceof FloatDecl) {
                    this.value = ((FloatDecl) dec).getValue();
                } else {
                    throw new ClassException();
                }
            }
        }
        // Temporary declarations only carry a value into setValue and must not enter the
        // repository.
        if (!this.declarationId.equals("temporary")) {
            this.instrCont.addDeclaration(this);
        }
    }

    /**
     * @return the the value as a double
     */
    public double getValue() {
        return this.value;
    }

    @Override
    public void setValue(Declaration dec) throws ExecuteException {
        if (dec instanceof FloatDecl) {
            this.value = ((FloatDecl) dec).getValue();
        } else {
            throw new UncomparableException(dec.getId() + " is not an angle or number declaration like "
                    + this.declarationId);
        }
    }

    @Override
    public void setValue(int index, Declaration dec) throws ExecuteException {
        // A scalar cannot be written at an index, so both indexed write forms fail.
        throw new ExecuteException(this.declarationId + " is not an indexable declaration.");
    }

    @Override
    public void setValue(Declaration dec, int index) throws ExecuteException {
        if (dec instanceof FloatIndexDeclarationInterface) {
            this.value = ((FloatIndexDeclarationInterface) dec).getValue(index);
        } else {
            throw new ClassException(dec.getId() + " is not an indexable declaration.");
        }
    }

    @Override
    public void setValue(int firstindex, Declaration dec, int secondindex) throws ExecuteException {
        throw new ExecuteException(this.declarationId + " is not an indexable declaration.");
    }

}
