/*
 * Holds a three-coordinate point in which X, Y and Z are each either a number literal fixed at
 * construction or a reference name resolved in execute. execute does one of two things: it copies
 * all three coordinates from a PointDecl named by sourceRef, or it resolves each reference on its
 * own. A reference may name a FloatDecl or an indexed entry such as name[2] of any
 * FloatIndexDeclarationInterface. The point is then added to the container's repository unless its
 * id is "temporary". Other instructions read coordinates through the 1-based getValue and
 * overwrite them through the setValue overloads. Ordering comparisons always throw.
 */
package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.UncomparableException;
import com.belmeza.sics4.exceptions.ValueException;

import java.util.ArrayList;

/**
 * The point declaration is a variable declaration defined by 3 float
 * coordinate values.
 */
public class PointDecl extends VariableDeclaration implements FloatIndexDeclarationInterface {
    
    /**
     * Coordinates default to 0, so a point built without values, or whose references execute has
     * not resolved yet, reads as the origin.
     */
    private double coordX = 0;
    private double coordY = 0;
    private double coordZ = 0;
    
    /**
     * A non-empty reference means the matching coordinate comes from a declaration looked up in
     * execute. It stays empty when the constructor parsed a number, and execute then leaves that
     * coordinate as it is.
     */
    private String refX = new String();
    private String refY = new String();
    private String refZ = new String();
    
    /**
     * Name of a PointDecl to copy all three coordinates from. When it is non-empty, execute uses
     * only this and ignores refX, refY and refZ.
     */
    private String sourceRef = new String();
    
    /**
     * Default constructor.
     */
    public PointDecl() {
        super("0", "", DeclarationType.POINT, RepositoryType.VARDEF, "");
    }
    
    
    /**
     * Constructor without values.
     */
    public PointDecl(String ln, String os, String id, String type) {
        // Leaves all coordinates at 0 with no references, so execute only registers the point.
        // RepositoryType.parseType returns null for an unknown type name.
        super(ln, os, DeclarationType.POINT, RepositoryType.parseType(type), id);
    }
    
    
    /**
     * Constructor.
     */
    public PointDecl(String ln, String os, String id, String type,
                    ArrayList<String> values) throws ValueException {
        super(ln, os, DeclarationType.POINT, RepositoryType.parseType(type), id);
        
        // Exactly three tokens are required, one per axis. Each is parsed as a number and, if that
        // fails, kept as a reference. For example ["1.5", "y0", "p[2]"] gives coordX 1.5, refY
        // "y0" and refZ "p[2]", with coordY and coordZ left at 0 until execute resolves them.
        if (values.size() == 3) {
            try {
                this.coordX = Double.parseDouble(values.get(0));
            } catch (NumberFormatException nfe) {
                this.refX = values.get(0);
            }
            try {
                this.coordY = Double.parseDouble(values.get(1));
            } catch (NumberFormatException nfe) {
                this.refY = values.get(1);            
            }
            try {
                this.coordZ = Double.parseDouble(values.get(2));
            } catch (NumberFormatException nfe) {
                this.refZ = values.get(2);
            }
        } else {
            String msg = "Invalid value for the point declaration " + this.declarationId;
            throw new ValueException(this.lineNumber, this.originalString, msg);
        }
    }
    
    
    /**
     * Copy-from constructor: coordinates stay 0 until execute reads them from the PointDecl named
     * sourceRef.
     */
    public PointDecl(String ln, String os, String id, String type,
                    String sourceRef) throws ValueException {
        super(ln, os, DeclarationType.POINT, RepositoryType.parseType(type), id);
        
        this.sourceRef = sourceRef;
    }  
    
    
    @Override
    public boolean compareEqual(Declaration d) throws UncomparableException, ValueException {
        // Equality is an exact double comparison on all three coordinates, so 0.1 + 0.2 does not
        // match 0.3, and a NaN coordinate never matches. A non-point argument throws instead of
        // returning false.
        if (d instanceof PointDecl) {
            PointDecl pd = (PointDecl)d;
            boolean eq = false;
            if(this.coordX == pd.getValue(1) && this.coordY == pd.getValue(2) && this.coordZ == pd.getValue(3)) {
                eq = true;
            }
            return eq;
        } else {
            String msg = d.getId() + " is not a point declaration like " + this.declarationId;
            throw new UncomparableException(msg);
        } 
    }
    
    
    @Override
    public boolean compareGreaterThan(Declaration d) throws UncomparableException {
        // Points have no order, so this method and compareLessThan always throw
        // UncomparableException.
        throw new UncomparableException("The GRETER THAN operator is not available for a "
                + "point declaration");
    }
    
    
    @Override
    public boolean compareLessThan(Declaration d) throws UncomparableException {
        throw new UncomparableException("The LESS THAN operator is not available for a "
                + "point declaration");
    }
    
    
    /**
     * Set the positional values, if possible;
     * then add the declaration to the repository.
     */
    @Override
    public void execute() throws ExecuteException {
        // A copy source takes precedence over per-axis references. The copy reads the source's
        // current values through getValue, so later changes to the source reach this point only
        // when execute runs again.
        if (this.sourceRef != null && !this.sourceRef.isEmpty()) {
            // A null lookup result is reported with this instruction's line number and source
            // text.
            Declaration sourceDecl = this.instrCont.findDeclaration(this.sourceRef);
            if(sourceDecl == null) {
                String msg = this.sourceRef + " doesn't correspond to a declaration "
                        + "in the repository of " + this.instrCont.getId() + " task"
                        + " or in the general repository";
                throw new DeclarationNotFoundException(this.lineNumber, this.originalString, msg);
            } else {
                if (sourceDecl instanceof PointDecl) {
                    PointDecl sourceDeclP = (PointDecl)sourceDecl;
                    this.coordX = sourceDeclP.getValue(1);
                    this.coordY = sourceDeclP.getValue(2);
                    this.coordZ = sourceDeclP.getValue(3);
                } else {
                    throw new ClassException(sourceDecl.getId() + " is not a point "
                            + "declaration.");
                }
            }            
            // A declaration named "temporary" gets its values but is not added to the repository.
            if (!this.declarationId.equals("temporary")) {
                this.instrCont.addDeclaration(this);
            }
        } else {
            // The axes are resolved one after another in X, Y, Z order, and the first failing axis
            // throws. An earlier axis may therefore already hold its new value when a later one
            // fails.
            if(this.refX != null && !this.refX.isEmpty()) {
                // coordinate X
                Declaration declX = this.instrCont.findDeclaration(this.refX);
                // When the direct lookup misses, the name is read as base[index].
                if(declX == null) {
                    // check if it's a nested indexable value such as associated[1]
                    int firstOpenSquareBracket = this.refX.lastIndexOf("[");
                    // The split is at the last bracket: "pose1[3]" gives base "pose1" and index
                    // "3", and "a[1][2]" gives base "a[1]" and index "2". A name without "["
                    // yields -1, so substring throws, and the catch turns that into
                    // DeclarationNotFoundException.
                    try {
                        String internalRef = this.refX.substring(0, firstOpenSquareBracket);
                        Declaration internalDecl = this.instrCont.findDeclaration(internalRef);
                        if (internalDecl == null) {
                            String msg = internalRef + " doesn't correspond to a declaration "
                                    + "in the repository of " + this.instrCont.getId() + " task"
                                    + " or in the general repository";
                            throw new DeclarationNotFoundException(this.lineNumber,
                                    this.originalString, msg);
                        } else {
                            // The index text runs from just after "[" up to the last character,
                            // which is dropped, so the reference is expected to end with "]".
                            String internalIndex = this.refX.substring(firstOpenSquareBracket + 1,
                                    this.refX.length() - 1);
                            // The base may be any indexable float source, including another
                            // PointDecl or a PoseDecl. For a PointDecl, an index outside 1..3
                            // makes its getValue throw ValueException.
                            if (internalDecl instanceof FloatIndexDeclarationInterface) {
                               FloatIndexDeclarationInterface internalDeclF =
                                       (FloatIndexDeclarationInterface)internalDecl;
                               // The index is 1-based for PointDecl and PoseDecl sources. A
                               // non-integer index makes parseInt throw a NumberFormatException,
                               // which is reported below like a missing declaration.
                               this.coordX = internalDeclF.getValue(Integer.parseInt(internalIndex));
                            } else {
                                throw new ClassException(internalDecl.getId() + " is not a "
                                        + "declaration with float values.");
                            }
                        }
                    } catch (IndexOutOfBoundsException | NumberFormatException iobe) {
                        // Bad index text or a malformed reference is reported with the full
                        // reference, not the base name.
                        throw new DeclarationNotFoundException(this.refX + " doesn't correspond to "
                                + "a declaration in the repository of " + this.instrCont.getId()
                                + " task or in the general repository");
                    }
                } else if (declX instanceof FloatDecl) {
                    FloatDecl declXF = (FloatDecl)declX;
                    this.coordX = declXF.getValue();
                } else {
                    throw new ClassException(declX.getId() + " is not a number or an angle declaration.");
                }
            }
            
            // Same resolution as for X, using refY and writing coordY.
            if(this.refY != null && !this.refY.isEmpty()) {
                // coordinate Y
                Declaration declY = this.instrCont.findDeclaration(this.refY);
                if(declY == null) {
                    // check if it's a nested indexable value such as associated[1]
                    int firstOpenSquareBracket = this.refY.lastIndexOf("[");
                    try {
                        String internalRef = this.refY.substring(0, firstOpenSquareBracket);
                        Declaration internalDecl = this.instrCont.findDeclaration(internalRef);
                        if (internalDecl == null) {
                            String msg = internalRef + " doesn't correspond to a declaration "
                                    + "in the repository of " + this.instrCont.getId() + " task"
                                    + " or in the general repository";
                            throw new DeclarationNotFoundException(this.lineNumber,
                                    this.originalString, msg);
                        } else {
                            String internalIndex = this.refY.substring(firstOpenSquareBracket + 1,
                                    this.refY.length() - 1);
                            if (internalDecl instanceof FloatIndexDeclarationInterface) {
                               FloatIndexDeclarationInterface internalDeclF =
                                       (FloatIndexDeclarationInterface)internalDecl;
                               this.coordY = internalDeclF.getValue(Integer.parseInt(internalIndex));
                            } else {
                                throw new ClassException(internalDecl.getId() + " is not a "
                                        + "declaration with float values.");
                            }
                        }
                    } catch (IndexOutOfBoundsException | NumberFormatException iobe) {
                        throw new DeclarationNotFoundException(this.refY + " doesn't correspond to "
                                + "a declaration in the repository of " + this.instrCont.getId()
                                + " task or in the general repository");
                    }
                } else if (declY instanceof FloatDecl) {
                    FloatDecl declYF = (FloatDecl)declY;
                    this.coordY = declYF.getValue();
                } else {
                    throw new ClassException(declY.getId() + " is not a number or an angle declaration.");
                }
            }
            
            // Same resolution as for X, using refZ and writing coordZ.
            if(this.refZ != null && !this.refZ.isEmpty()) {
                // coordinate Z
                Declaration declZ = this.instrCont.findDeclaration(this.refZ);
                if(declZ == null) {
                    // check if it's a nested indexable value such as associated[1]
                    int firstOpenSquareBracket = this.refZ.lastIndexOf("[");
                    try {
                        String internalRef = this.refZ.substring(0, firstOpenSquareBracket);
                        Declaration internalDecl = this.instrCont.findDeclaration(internalRef);
                        if (internalDecl == null) {
                            String msg = internalRef + " doesn't correspond to a declaration "
                                    + "in the repository of " + this.instrCont.getId() + " task"
                                    + " or in the general repository";
                            throw new DeclarationNotFoundException(this.lineNumber,
                                    this.originalString, msg);
                        } else {
                            String internalIndex = this.refZ.substring(firstOpenSquareBracket + 1,
                                    this.refZ.length() - 1);
                            if (internalDecl instanceof FloatIndexDeclarationInterface) {
                               FloatIndexDeclarationInterface internalDeclF =
                                       (FloatIndexDeclarationInterface)internalDecl;
                               this.coordZ = internalDeclF.getValue(Integer.parseInt(internalIndex));
                            } else {
                                throw new ClassException(internalDecl.getId() + " is not a "
                                        + "declaration with float values.");
                            }
                        }
                    } catch (IndexOutOfBoundsException | NumberFormatException iobe) {
                        throw new DeclarationNotFoundException(this.refZ + " doesn't correspond to "
                                + "a declaration in the repository of " + this.instrCont.getId()
                                + " task or in the general repository");
                    }
                } else if (declZ instanceof FloatDecl) {
                    FloatDecl declZF = (FloatDecl)declZ;
                    this.coordZ = declZF.getValue();
                } else {
                    throw new ClassException(declZ.getId() + " is not a number or an angle declaration.");
                }          
            }
            
            // Registration comes after all three axes have resolved, so a failing axis keeps the
            // point out of the repository.
            if (!this.declarationId.equals("temporary")) {
                this.instrCont.addDeclaration(this);
            }
        }
    }
    
    
    @Override
    public void setValue(Declaration d) throws ExecuteException {
        // Copies all three coordinates from another point. The references are kept, so a later
        // execute resolves any referenced axis again and overwrites the copied value.
        if (d instanceof PointDecl) {
            PointDecl pd = (PointDecl) d;
            this.coordX = pd.getValue(1);
            this.coordY = pd.getValue(2);
            this.coordZ = pd.getValue(3);
        } else {
            String msg = d.getId() + " is not a point declaration like " + this.declarationId;
            throw new UncomparableException(msg);
        }
    }
    
    
    @Override
    public void setValue(Declaration d, int index) throws ExecuteException {
        // A point entry cannot be assigned from a whole declaration through this overload; it
        // always throws.
        throw new ClassException(d.getId() + " is not a declaration with point values.");
    }
    
    
    /**
     * Set the value of position 'index' of this point declaration to the
     * value of the entry in position 'finalIndex' of the indexable
     * float declaration 'decl'.
     * 
     * @param index Index of this point declaration.
     * @param decl Indexable float declaration.
     * @param finalIndex Index of the indexable float declaration.
     */
    @Override
    public void setValue(int index, Declaration decl, int finalIndex) throws ExecuteException {
        // index picks the target axis (1 X, 2 Y, 3 Z), and finalIndex is passed unchanged to
        // decl's getValue. For example, index 2 with finalIndex 4 on a six-joint PoseDecl sets
        // coordY to its fourth joint.
        if (decl instanceof FloatIndexDeclarationInterface) {
            FloatIndexDeclarationInterface decl2 = (FloatIndexDeclarationInterface)decl;
            if (index == 1) {
                this.coordX = decl2.getValue(finalIndex);
            } else if (index == 2) {
                this.coordY = decl2.getValue(finalIndex);
            } else if (index == 3) {
                this.coordZ = decl2.getValue(finalIndex);
            } else {
                throw new ExecuteException(index + " is not an acceptable index for a point"
                        + " declaration: it must be (1 <= index <= 3)");
            }
        } else {
            throw new ClassException(decl.getId() + " is not an indexable declaration.");
        }
    }
    
    
    /**
     * Set the value of position "index" of this point declaration to the 
     * value contained in the float declaration "decl".
     * 
     * @param index The index of this point declaration.
     * @param decl The FloatDecl.
     */
    @Override
    public void setValue(int index, Declaration decl) throws ExecuteException {
        // Only a FloatDecl is accepted, and its single value goes to the chosen axis. An axis
        // outside 1..3 throws ValueException here, whereas the three-argument overload throws
        // ExecuteException.
        if (decl instanceof FloatDecl) {
            FloatDecl decl2 = (FloatDecl)decl;
            if (index == 1) {
                this.coordX = decl2.getValue();
            } else if (index == 2) {
                this.coordY = decl2.getValue();
            } else if (index == 3) {
                this.coordZ = decl2.getValue();
            } else {
                throw new ValueException(index + " is not a valid index for a point"
                        + " declaration: it must be (1 <= index <= 3)");
            }
        } else {
            throw new ClassException(decl.getId() + " is not a number or angle declaration.");
        }
    }
    
    
    @Override
    public double getValue(int index) throws ValueException {
        // Positions are 1-based: 1 is X, 2 is Y, 3 is Z, and 0 or 4 throws ValueException.
        // compareEqual, the copy in execute and setValue(Declaration) all read other points
        // through this method.
        if (index == 1) {
            return this.coordX;
        } else if (index == 2) {
            return this.coordY;
        } else if (index == 3) {
            return this.coordZ;
        } else {
            throw new ValueException(index + " is not a valid index for a point"
                        + " declaration: it must be (1 <= index <= 3)");
        }
    }
}
