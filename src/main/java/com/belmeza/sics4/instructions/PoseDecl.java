/*
 * Holds a joint configuration of any length, stored as doubles in jointValues. Every execute
 * rebuilds that list, either by copying a named PoseDecl or by resolving rawValues, the tokens
 * given at construction. Each token is a number literal, the name of a FloatDecl, or base[index]
 * on any FloatIndexDeclarationInterface, and the resulting length equals the token count. After
 * execute the pose is added to the container's repository unless its id is "temporary". Other
 * instructions read joints through the 1-based getValue and overwrite existing slots through the
 * setValue overloads, none of which change the pose's length.
 */
package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.UncomparableException;
import com.belmeza.sics4.exceptions.ValueException;

import java.util.ArrayList;

/**
 * The pose declaration is a variable declaration defined by n float
 * joint values.
 */
public class PoseDecl extends VariableDeclaration implements FloatIndexDeclarationInterface {
    
    /**
     * Resolved values, empty until execute runs; its size is the pose length reported by getSize.
     */
    private ArrayList<Double> jointValues = new ArrayList<>();
    /**
     * Unresolved tokens, kept so that every execute can resolve references again against the
     * current repository.
     */
    private ArrayList<String> rawValues = new ArrayList<>();
    
    /**
     * Null unless the copy constructor set it; a non-null value makes execute ignore rawValues.
     */
    private String sourceRef;
    
    /**
     * Default constructor.
     */
    public PoseDecl() {
        super("0", "", DeclarationType.POSE, RepositoryType.VARDEF, "");
    }
    
    
    /**
     * Constructor without values.
     */
    public PoseDecl(String ln, String os, String id, String type) {
        // Has no tokens and no source, so execute produces an empty pose of size 0.
        super(ln, os, DeclarationType.POSE, RepositoryType.parseType(type), id);
    }
    
    
    /**
     * Constructor.
     */
    public PoseDecl(String ln, String os, String id, String type,
                    ArrayList<String> values) throws ValueException {
        super(ln, os, DeclarationType.POSE, RepositoryType.parseType(type), id);
        
        // Tokens are stored as given and are not parsed until execute, so an invalid token is only
        // reported then.
        for (int i = 0; i < values.size(); i++) {
            this.rawValues.add(values.get(i));
        }
    }
    
    
    /**
     * Constructor for "copy pose from" operation.
     */
    public PoseDecl(String ln, String os, String id, String type,
                    String sourceRef) throws ValueException {
        super(ln, os, DeclarationType.POSE, RepositoryType.parseType(type), id);
        
        this.sourceRef = sourceRef;
    }      
    
    
    /**
     * Compare this pose with the other pose "d":
     * two poses are considered equal if and only if all
     * the joint values are equal.
     */
    @Override
    public boolean compareEqual(Declaration d) throws UncomparableException {
        if (d instanceof PoseDecl) {
            PoseDecl pd = (PoseDecl)d;
            // Poses of different length are reported as uncomparable by throwing, not by returning
            // false.
            if(this.jointValues.size() != pd.getSize()) {
                throw new UncomparableException("This two pose are composed by "
                        + "a different number of joint positions");
            }
            boolean eq = true;
            // The loop stops at the first differing joint. Both sides are read through getValue,
            // which returns float precision, and compared exactly.
            for(int i = 0; (i < this.jointValues.size() && eq); i++) {
                try {
                    if(this.getValue(i + 1) != pd.getValue(i + 1)) {
                        eq = false;
                    }
                } catch (ValueException ve) {
                    throw new UncomparableException(ve.getMessage());
                }                
            }
            return eq;
        } else {
            String msg = d.getId() + " is not a declaration of the same "
                    + "type of " + this.declarationId;
            throw new UncomparableException(msg);
        } 
    }
    
    
    @Override
    public boolean compareGreaterThan(Declaration d) throws UncomparableException {
        throw new UncomparableException("The GRETER THAN operator is not available for a "
                + "pose declaration");
    }
    
    
    @Override
    public boolean compareLessThan(Declaration d) throws UncomparableException {
        throw new UncomparableException("The LESS THAN operator is not available for a "
                + "pose declaration");
    }
    
    
    /**
     * Set the composing positional values, if possible;
     * then add the declaration to the repository.
     */
    @Override
    public void execute() throws ExecuteException {
        // Clearing first lets the token branch below rebuild the list on every run as well.
        this.jointValues.clear();
        if (this.sourceRef != null) {
            // Copies the source's joint count and values as they are now; a later change to the
            // source reaches this pose only when execute runs again.
            Declaration sourceDecl = this.instrCont.findDeclaration(this.sourceRef);
            if(sourceDecl == null) {
                String msg = this.sourceRef + " doesn't correspond to a declaration "
                        + "in the repository of " + this.instrCont.getId() + " task"
                        + " or in the general repository";
                throw new DeclarationNotFoundException(this.lineNumber, this.originalString, msg);
            } else {
                if (sourceDecl instanceof PoseDecl) {
                    PoseDecl sourceDeclP = (PoseDecl)sourceDecl;
                    // jointValues was cleared at the start of execute, so a rerun does not add
                    // the copied values again.
                    for (int i = 0; i < sourceDeclP.getSize(); i++) {
                        this.jointValues.add(sourceDeclP.getValue(i + 1));
                    }
                } else {
                    throw new ClassException(sourceDecl.getId() + " is not a pose "
                            + "declaration.");
                }
            }
            if (!this.declarationId.equals("temporary")) {
                this.instrCont.addDeclaration(this);
            }
        } else {
            // Tokens are resolved in order and appended, so joint i+1 comes from rawValues[i]. If
            // a token fails, the exception leaves the earlier joints already added.
            for (int i = 0; i < this.rawValues.size(); i++) {
                try {
                    // A token that parses as a double is used directly; only the other tokens are
                    // looked up.
                    this.jointValues.add(Double.parseDouble(this.rawValues.get(i)));
                } catch (NumberFormatException nfe) {
                    Declaration d = this.instrCont.findDeclaration(this.rawValues.get(i));
                    if(d == null) {
                        // check if it's a nested indexable value such as associated[1]
                        int firstOpenSquareBracket = this.rawValues.get(i).lastIndexOf("[");
                        try {
                            String internalRef = this.rawValues.get(i).substring(0, firstOpenSquareBracket);
                            Declaration internalDecl = this.instrCont.findDeclaration(internalRef);
                            if (internalDecl == null) {
                                String msg = internalRef + " doesn't correspond to a declaration "
                                        + "in the repository of " + this.instrCont.getId() + " task"
                                        + " or in the general repository";
                                throw new DeclarationNotFoundException(this.lineNumber,
                                        this.originalString, msg);
                            } else {
                                String internalIndex = this.rawValues.get(i).substring(firstOpenSquareBracket + 1,
                                        this.rawValues.get(i).length() - 1);
                                if (internalDecl instanceof FloatIndexDeclarationInterface) {
                                   FloatIndexDeclarationInterface internalDeclF =
                                           (FloatIndexDeclarationInterface)internalDecl;
                                   // Appends the indexed entry, for example joint 4 of home when
                                   // the index text is "4". Non-integer index text ends up in the
                                   // catch below.
                                   this.jointValues.add(internalDeclF.getValue(Integer.parseInt(internalIndex)));
                                } else {
                                    throw new ClassException(internalDecl.getId() + " is not a "
                                            + "declaration with float values.");
                                }
                            }
                        } catch (IndexOutOfBoundsException | NumberFormatException iobe) {
                            throw new DeclarationNotFoundException(this.rawValues.get(i)
                                    + " doesn't correspond to a declaration in the "
                                    + "repository of " + this.instrCont.getId() + " task"
                                    + " or in the general repository");
                        }
                    } else if(d instanceof FloatDecl) {
                        FloatDecl fd = (FloatDecl)d;
                        this.jointValues.add(fd.getValue());
                    } else {
                        String msg = d.getId() + " doesn't correspond to a number"
                                + " or angle declaration";
                        // This error carries the line number and source text of the declaration.
                        throw new ClassException(this.lineNumber, this.originalString, msg);
                    }
                }
            }
            // The pose is registered only after every token has resolved.
            if (!this.declarationId.equals("temporary")) {
                this.instrCont.addDeclaration(this);
            }
        }
    }
    
    
    @Override
    public void setValue(Declaration d) throws ExecuteException {
        if (d instanceof PoseDecl) {
            PoseDecl pd = (PoseDecl) d;
            // Copies by position into existing slots, so this pose must already hold at least as
            // many joints as d, because ArrayList.set throws for a missing slot. Extra joints here
            // keep their values: with 3 joints here and 2 in d, only joints 1 and 2 are replaced.
            for(int i = 0; i < pd.getSize(); i++) {
                this.jointValues.set(i, pd.getValue(i+1));
            }
        } else {
            String msg = d.getId() + " is not a pose declaration like " + this.declarationId;
            throw new UncomparableException(msg);
        }
    }
    
    
    @Override
    public void setValue(Declaration d, int index) throws ExecuteException {
        // A pose entry cannot be assigned from a whole declaration; this overload always throws.
        throw new ClassException(d.getId() + " is not a declaration with pose values.");
    }
    
    
    /**
     * Set the value of position "index" of this pose declaration to the 
     * value contained in the entry in position "finalIndex" of the indexable 
     * float declaration "decl".
     * 
     * @param index The index of this pose declaration.
     * @param decl The FloatIndexDeclaration.
     * @param finalIndex The index of the indexable float declaration.
     */
    @Override
    public void setValue(int index, Declaration decl, int finalIndex) throws ExecuteException {
        if (decl instanceof FloatIndexDeclarationInterface) {
            FloatIndexDeclarationInterface decl2 = (FloatIndexDeclarationInterface)decl;
            // The target index is checked against 1..getSize(); finalIndex is checked only by
            // decl's own getValue.
            if (index > 0 && index <= this.getSize()) {
                new Float(decl2.getValue(finalIndex));
                this.jointValues.set(index - 1, new Double(decl2.getValue(finalIndex)));
            } else {
                throw new ValueException(index + " is negative or greater than the "
                        + "size of this pose declaration");
            }
        } else {
            throw new ClassException(decl.getId() + " is not an indexable declaration.");
        }
    }
    
    
    /**
     * Set the value of position "index" of this pose declaration to the 
     * value contained in the float declaration "decl".
     * 
     * @param index The index of this pose declaration.
     * @param decl The FloatDecl.
     */
    @Override
    public void setValue(int index, Declaration decl) throws ExecuteException {
        if (decl instanceof FloatDecl) {
            FloatDecl decl2 = (FloatDecl)decl;
            // Assigns the FloatDecl's value to joint index, counting from 1; an index of
            // getSize()+1 or more throws ValueException.
            if (index <= this.getSize()) {
                this.jointValues.set(index - 1, decl2.getValue());
            } else {
                throw new ValueException(index + " is greater than the "
                        + "size of this pose declaration");
            }
        } else {
            throw new ClassException(decl.getId() + " is not a number or angle declaration.");
        }
    }
    
    
    @Override
    public double getValue(int index) throws ValueException {
        // The index is 1-based. The stored double passes through floatValue, so callers see float
        // precision: a stored 0.1 comes back as 0.10000000149011612.
        if (index > 0 && index <= this.jointValues.size()) {
            return this.jointValues.get(index-1).floatValue();
        } else {
            throw new ValueException(index + " is greater than the "
                        + "size of this pose declaration.");
        }
    }
    
    
    /**
     * Number of resolved joints, which is 0 before the first execute.
     */
    public int getSize() {
        return this.jointValues.size();
    }
    
    
    /**
     * Returns a new array, so writing into it does not change this pose.
     */
    public Double[] getPose() {
        return this.jointValues.toArray(new Double[this.jointValues.size()]);
    }
}
