/*
 * Represents a joint declaration in the WORLDDEF repository, built by EntityFactory from the
 * no-value, single-value or reference form of a declaration line.
 */
package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ValueException;

import java.util.ArrayList;

/**
 * Represents a joint with its characteristics
 */
public class JointDecl extends EntityDeclaration {

    /**
     * With no value, completeId starts as an empty string.
     */
    public JointDecl(String lineNumber, String originalString, String id) {
        super(lineNumber, originalString, DeclarationType.JOINT, RepositoryType.WORLDDEF, id);
        this.completeId = new String();
    }

    public JointDecl(String lineNumber, String originalString, String id, ArrayList<String> tcpMachineID)
            throws ValueException {
        super(lineNumber, originalString, DeclarationType.JOINT, RepositoryType.WORLDDEF, id);
        // Exactly one element is accepted; an empty list or a list of two values throws
        // ValueException.
        if (tcpMachineID.size() == 1) {
            this.completeId = tcpMachineID.get(0);
        } else {
            throw new ValueException("Invalid value for a joint declaration");
        }
    }

    public JointDecl(String lineNumber, String originalString, String id, String declString)
            throws ValueException {
        super(lineNumber, originalString, DeclarationType.JOINT, RepositoryType.WORLDDEF, id);
        // The reference form keeps the text in declString and leaves completeId unset here.
        this.declString = declString;
    }
}
