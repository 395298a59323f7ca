package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.UncomparableException;
import com.belmeza.sics4.exceptions.ValueException;

import java.util.ArrayList;

/**
 * Class of a variable declaration of an orientation.
 */
public class OrientationDecl extends VariableDeclaration implements FloatIndexDeclarationInterface{
	/**
	 * The four components default to 0 and keep that value for any component given as an
	 * expression until execute resolves it.
	 */
	private double value1 = 0;
	private double value2 = 0;
	private double value3 = 0;
	private double value4 = 0;
	
	// null when the corresponding value was given as a number
	private String value1Expr = null;
	private String value2Expr = null;
	private String value3Expr = null;
	private String value4Expr = null;
	
	// null when the value is not taken from another declaration
	private String sourceId = null;
	
	/**
	 * Default constructor method.
	 */
	public OrientationDecl() {
		super("0", "", DeclarationType.ORIENTATION, RepositoryType.VARDEF, "");
	}
	
	/**
	 * Constructor method that instantiates a new variable declaration for a orientation of SICS.
	 * 
	 * @param declarationId identifier of the variable declared
	 * @param originalString original string
	 * @param instrContId instruction container
	 * @param repositoryType repository of declaration
	 */
	public OrientationDecl(String declarationId, String originalString, String instrContId, String repositoryType) {
		super(declarationId, originalString, DeclarationType.ORIENTATION, RepositoryType.parseType(repositoryType), instrContId);
	}
	
	/**
	 * Constructor method that instantiates a new variable declaration for a orientation of SICS, plus the initialization of its value.
	 * The list of numbers or angles variable list is composed by 4 values; a value that is not a number
	 * is kept as an expression and resolved at execution.
	 * 
	 * @param declarationId identifier of the variable declared
	 * @param originalString original string
	 * @param instrContId instruction container
	 * @param repositoryType repository of declaration
	 * @param values list of values as string (contains list of values of the orientation)
	 * @throws ValueException occurs if passed list of double does not have 4 values 
	 */
	public OrientationDecl(String declarationId, String originalString, String instrContId, String repositoryType, ArrayList<String> values) throws ValueException {
		super(declarationId, originalString, DeclarationType.ORIENTATION, RepositoryType.parseType(repositoryType), instrContId);
		// Exactly four components are required; any other count is rejected before any field is
		// set.
		if(values.size()==4){
			try {
				// A component that Double.parseDouble rejects, for example "q1" or "arr[2]", is
				// kept as text and resolved in execute instead of failing here.
				this.value1 = Double.parseDouble(values.get(0));
			} catch (NumberFormatException e) {
				value1Expr = values.get(0);
			}
			try {
				this.value2 = Double.parseDouble(values.get(1));
			} catch (NumberFormatException e) {
				value2Expr = values.get(1);
			}
			try {
				this.value3 = Double.parseDouble(values.get(2));
			} catch (NumberFormatException e) {
				value3Expr = values.get(2);
			}
			try {
				this.value4 = Double.parseDouble(values.get(3));
			} catch (NumberFormatException e) {
				value4Expr = values.get(3);
			}
		}else{
			String errorMessage = "Invalid value for the point declaration " + declarationId;
			// The error names a point declaration although this is an orientation; the message is
			// built from lineNumber as inherited at construction time.
			throw new ValueException(lineNumber, originalString, errorMessage);
		}
	}
	
	/**
	 * Constructor method that instantiates a new variable declaration for a orientation of SICS, plus the initialization of its value.
	 * The value of this declaration is the value of the declaration already declared indicated by the sourceValue.
	 * 
	 * @param declarationId identifier of the variable declared
	 * @param originalString original string
	 * @param instrContId instruction container
	 * @param repositoryType repository of declaration
	 * @param sourceValue instruction or declaration from which it take the value 
	 * @throws ValueException declared for compatibility with the other constructors
	 */
	public OrientationDecl(String declarationId, String originalString, String instrContId, String repositoryType, String sourceValue) throws ValueException {
		super(declarationId, originalString, DeclarationType.ORIENTATION, RepositoryType.parseType(repositoryType), instrContId);
		// With a source id the four values stay 0 until execute copies them from the named
		// declaration.
		this.sourceId = sourceValue;
	}
	
	/**
	 * Compare if this declaration is equal to the declaration passed.
	 * 
	 * @param declaration orientation declaration with which to compare equality
	 * @return <code>true</code> if this orientation value is equal to the orientation value of parameter, otherwise <code>false</code> 
	 * @throws UncomparableException if the declaration passed is not an orientation declaration
	 */
	@Override
	public boolean compareEqual(Declaration declaration) throws UncomparableException, ValueException {
		if(declaration instanceof OrientationDecl){
			OrientationDecl oDecl = (OrientationDecl)declaration;
			boolean result = false;
			// Components are compared with exact double equality, so values that differ only by
			// rounding, such as 0.1+0.2 and 0.3, count as different.
			if((value1==oDecl.getValue(1)) && (value2==oDecl.getValue(2)) &&
					(value3==oDecl.getValue(3)) && (value4==oDecl.getValue(4)))
				result = true;
			return result;
		}else{
			String errorMessage = declaration.getId() + " is not an orientation declaration like " + declarationId;
			throw new UncomparableException(errorMessage);
		}
	}
	
	/**
	 * Compare this declaration with the declaration passed.
	 * Throws always an exception because the GREATER THAN operation is not defined for an orientation value.
	 * 
	 * @param declaration orientation declaration to compare
	 * @return never returns
	 * @throws UncomparableException always, because no order is defined for orientation values 
	 */
	@Override
	public boolean compareGreaterThan(Declaration declaration) throws UncomparableException {
		throw new UncomparableException("The GRETER THAN operator is not available for a orientation declaration");
	}
	
	/**
	 * Compare this declaration with the declaration passed.
	 * Throws always an exception because the LESS THAN operation is not defined for an orientation value.
	 * 
	 * @param declaration orientation declaration to compare
	 * @return never returns
	 * @throws UncomparableException always, because no order is defined for orientation values 
	 */
	@Override
	public boolean compareLessThan(Declaration declaration) throws UncomparableException {
		throw new UncomparableException("The LESS THAN operator is not available for a orientation declaration");
	}
	
	/**
	 * Execution method of this orientation declaration. If this orientation was initialized through the <code>sourceId</code>
	 * the source declaration is looked up in the repositories and, if it is an orientation declaration, its values are copied.
	 * Otherwise each value given as an expression is resolved from the repositories.
	 * 
	 * @throws DeclarationNotFoundException  if the found declaration doesn't exist in the general or local repository
	 * @throws ClassException if the found declaration is not a compatible orientation declaration
	 */
	@Override
	public void execute() throws ExecuteException {
		// A source id takes precedence; any component expressions are ignored on this branch.
		if(sourceId!=null){
			Declaration decl = instrCont.findDeclaration(sourceId);
			if(decl==null){
				String str = sourceId + " doesn't correspond to a declaration in the repository of " +
						"" + instrCont.getId() + " task or in the general repository";
				throw new DeclarationNotFoundException(lineNumber, originalString, str);
			}else if(decl instanceof OrientationDecl){
				OrientationDecl orientation = (OrientationDecl)decl;
				this.value1 = orientation.getValue(1);
				this.value2 = orientation.getValue(2);
				this.value3 = orientation.getValue(3);
				this.value4 = orientation.getValue(4);
				// A declaration named "temporary" is evaluated but never stored in the container,
				// so it does not overwrite a repository entry.
				if(!declarationId.equals("temporary"))
					this.instrCont.addDeclaration(this);
			}else{
				throw new ClassException(decl.getId() + " is not an orientation declaration.");
			}
		}else{
			if(value1Expr!=null){
				// The whole expression is first looked up as a plain identifier; only if that
				// fails is it treated as an indexed reference like "name[3]".
				Declaration decl = instrCont.findDeclaration(value1Expr);
				if(decl==null){
					// For "arr[2]" index is 3, giving idVar "arr" and strVar "2". Without a
					// bracket index is -1 and substring throws IndexOutOfBoundsException, which is
					// reported below as an unknown declaration.
					int index = value1Expr.lastIndexOf("[");
					try {
						String idVar = value1Expr.substring(0, index);
						decl = instrCont.findDeclaration(idVar);
						if(decl==null){
							String str = idVar + " doesn't correspond to a declaration in the repository of " +
							"" + instrCont.getId() + " task or in the general repository";
							throw new DeclarationNotFoundException(lineNumber, originalString, str);
						}else{
							// The last character is assumed to be the closing bracket and is
							// dropped; Integer.parseInt fails with NumberFormatException if the
							// text inside is not an integer.
							String strVar = value1Expr.substring(index+1, value1Expr.length()-1);
							if(!(decl instanceof FloatIndexDeclarationInterface)){
								throw new ClassException(decl.getId() + " is not a declaration with float values.");
							}
							FloatIndexDeclarationInterface fidi = (FloatIndexDeclarationInterface)decl;
							// The index is passed as written, so its range is checked by the
							// indexed declaration's getValue.
							try {
								this.value1 = fidi.getValue(Integer.parseInt(strVar));
							} catch (NumberFormatException e) {
								throw new ValueException(lineNumber, originalString, strVar + " is not an integer index for " + idVar);
							}
						} 
					}catch (IndexOutOfBoundsException e) {
						throw new DeclarationNotFoundException(value1Expr + " doesn't correspond to a declaration in the repository of " +
								"" + instrCont.getId() + " task or in the general repository");
					}	
				}else if(decl instanceof FloatDecl){
					FloatDecl fDecl = (FloatDecl)decl;
					this.value1 = fDecl.getValue();
				}else{
					throw new ClassException(decl.getId() + " is not a number or an angle declaration.");
				}
			}
			// Components are resolved in order 1 to 4, so an exception on a later component leaves
			// earlier ones already updated.
			if(value2Expr!=null){
				Declaration decl = instrCont.findDeclaration(value2Expr);
				if(decl==null){
					int index = value2Expr.lastIndexOf("[");
					try {
						String idVar = value2Expr.substring(0, index);
						decl = instrCont.findDeclaration(idVar);
						if(decl==null){
							String str = idVar + " doesn't correspond to a declaration in the repository of " +
							"" + instrCont.getId() + " task or in the general repository";
							throw new DeclarationNotFoundException(lineNumber, originalString, str);
						}else{
							String strVar = value2Expr.substring(index+1, value2Expr.length()-1);
							if(!(decl instanceof FloatIndexDeclarationInterface)){
								throw new ClassException(decl.getId() + " is not a declaration with float values.");
							}
							FloatIndexDeclarationInterface fidi = (FloatIndexDeclarationInterface)decl;
							this.value2 = fidi.getValue(Integer.parseInt(strVar));
						} 
					}catch (IndexOutOfBoundsException e) {
						throw new DeclarationNotFoundException(value2Expr + " doesn't correspond to a declaration in the repository of " +
								"" + instrCont.getId() + " task or in the general repository");
					}catch (NumberFormatException e) {
						throw new ValueException(lineNumber, originalString, value2Expr + " has no integer index.");
					}	
				}else if(decl instanceof FloatDecl){
					FloatDecl fDecl = (FloatDecl)decl;
					this.value2 = fDecl.getValue();
				}else{
					throw new ClassException(decl.getId() + " is not a number or an angle declaration.");
				}
			}
			if(value3Expr!=null){
				Declaration decl = instrCont.findDeclaration(value3Expr);
				if(decl==null){
					int index = value3Expr.lastIndexOf("[");
					try {
						String idVar = value3Expr.substring(0, index);
						decl = instrCont.findDeclaration(idVar);
						if(decl==null){
							String str = idVar + " doesn't correspond to a declaration in the repository of " +
							"" + instrCont.getId() + " task or in the general repository";
							throw new DeclarationNotFoundException(lineNumber, originalString, str);
						}else{
							String strVar = value3Expr.substring(index+1, value3Expr.length()-1);
							if(!(decl instanceof FloatIndexDeclarationInterface)){
								throw new ClassException(decl.getId() + " is not a declaration with float values.");
							}
							FloatIndexDeclarationInterface fidi = (FloatIndexDeclarationInterface)decl;
							this.value3 = fidi.getValue(Integer.parseInt(strVar));
						} 
					}catch (IndexOutOfBoundsException e) {
						throw new DeclarationNotFoundException(value3Expr + " doesn't correspond to a declaration in the repository of " +
								"" + instrCont.getId() + " task or in the general repository");
					}catch (NumberFormatException e) {
						throw new ValueException(lineNumber, originalString, value3Expr + " has no integer index.");
					}	
				}else if(decl instanceof FloatDecl){
					FloatDecl fDecl = (FloatDecl)decl;
					this.value3 = fDecl.getValue();
				}else{
					throw new ClassException(decl.getId() + " is not a number or an angle declaration.");
				}
			}
			if(value4Expr!=null){
				Declaration decl = instrCont.findDeclaration(value4Expr);
				if(decl==null){
					int index = value4Expr.lastIndexOf("[");
					try {
						String idVar = value4Expr.substring(0, index);
						decl = instrCont.findDeclaration(idVar);
						if(decl==null){
							String str = idVar + " doesn't correspond to a declaration in the repository of " +
							"" + instrCont.getId() + " task or in the general repository";
							throw new DeclarationNotFoundException(lineNumber, originalString, str);
						}else{
							String strVar = value4Expr.substring(index+1, value4Expr.length()-1);
							if(!(decl instanceof FloatIndexDeclarationInterface)){
								throw new ClassException(decl.getId() + " is not a declaration with float values.");
							}
							FloatIndexDeclarationInterface fidi = (FloatIndexDeclarationInterface)decl;
							this.value4 = fidi.getValue(Integer.parseInt(strVar));
						} 
					}catch (IndexOutOfBoundsException e) {
						throw new DeclarationNotFoundException(value4Expr + " doesn't correspond to a declaration in the repository of " +
								"" + instrCont.getId() + " task or in the general repository");
					}catch (NumberFormatException e) {
						throw new ValueException(lineNumber, originalString, value4Expr + " has no integer index.");
					}	
				}else if(decl instanceof FloatDecl){
					FloatDecl fDecl = (FloatDecl)decl;
					this.value4 = fDecl.getValue();
				}else{
					throw new ClassException(decl.getId() + " is not a number or an angle declaration.");
				}
			}
			// The declaration is stored only after all four components resolve, so a failure
			// leaves the repository unchanged.
			if(!declarationId.equals("temporary"))
				this.instrCont.addDeclaration(this);
		}
	}

	/**
	 * Updating the value of this orientation declaration with the orientation declaration passed as a parameter.
	 * 
	 * @param declaration orientation declaration to backup
	 * @throws UncomparableException if the declaration passed is not an orientation declaration
	 */
	@Override
	public void setValue(Declaration declaration) throws ExecuteException {
		// Copies the current values of the other orientation, not its expressions or source id.
		if(declaration instanceof OrientationDecl) {
			OrientationDecl oDecl = (OrientationDecl)declaration;
			this.value1 = oDecl.getValue(1);
			this.value2 = oDecl.getValue(2);
			this.value3 = oDecl.getValue(3);
			this.value4 = oDecl.getValue(4);
		}else{
			String errorMessage = declaration.getId() + " is not an orientation declaration like " + declarationId;
			throw new UncomparableException(errorMessage);
		}
	}
	
	/**
	 * Updating the value of this orientation declaration with the generic declaration passed as a parameter.
	 * In this class this method throws always an exception because there isn't a declaration type that can match with the orientation class.
	 * 
	 * @param declaration declaration to backup
	 * @param index is the index pf the value of this orientation
	 * @throws ClassException always
	 */
	@Override
	public void setValue(Declaration declaration, int index) throws ExecuteException {
		throw new ClassException(declaration.getId() + " is not a declaration with orientation values.");
	}

	/**
	 * Updating the value of this orientation declaration with the generic declaration passed as a parameter
	 * that is an indexed declaration for which you need to select the own component.
	 * 
	 * @param valueId index selected for the value of the orientation taken 
	 * @param declaration declaration to backup
	 * @param declarationIndex is the index of the declaration associated to the value
	 * @throws ExecuteException if the valueId is not an integer between 1 and 4
	 * @throws ClassException if the declaration is not an indexable declaration
	 */
	@Override
	public void setValue(int valueId, Declaration declaration, int declarationIndex) throws ExecuteException {
		if(declaration instanceof FloatIndexDeclarationInterface) {
			FloatIndexDeclarationInterface fidi = (FloatIndexDeclarationInterface)declaration;
			// valueId is 1-based, matching getValue; 0 or 5 raise an ExecuteException without
			// changing any component.
			if(valueId==1)
				this.value1 = fidi.getValue(declarationIndex);
			else if(valueId==2)
				this.value2 = fidi.getValue(declarationIndex);
			else if(valueId==3)
				this.value3 = fidi.getValue(declarationIndex);
			else if(valueId==4)
				this.value4 = fidi.getValue(declarationIndex);
			else
				throw new ExecuteException(valueId + " is not an acceptable index for an orientation declaration: it must be (1 <= index <= 4)");
		}else{
			throw new ClassException(declaration.getId() + " is not an indexable declaration.");
		}
	}
	
	/**
	 * Updating the value of this orientation declaration with the generic declaration passed as a parameter
	 * if the declaration is compatible: decimal or angle.
	 * 
	 * @param valueId index selected for the value of the orientation taken 
	 * @param declaration declaration to backup
	 * @throws ValueException if the index is not an integer between 1 and 4
	 * @throws ClassException if the declaration is not a decimal or an angle declaration
	 */
	@Override
	public void setValue(int valueId, Declaration declaration) throws ExecuteException {
		if(declaration instanceof FloatDecl) {
			FloatDecl fDecl = (FloatDecl)declaration;
			if(valueId==1)
				this.value1 = fDecl.getValue();
			else if(valueId==2)
				this.value2 = fDecl.getValue();
			else if(valueId==3)
				this.value3 = fDecl.getValue();
			else if(valueId==4)
				this.value4 = fDecl.getValue();
			else
				throw new ValueException(valueId + " is not a valid index for an orientation declaration: it must be (1 <= index <= 4)");
		}else{
			throw new ClassException(declaration.getId() + " is not a number or angle declaration.");
		}
	}
	
	/**
	 * Method that returns the value of a declaration value in the position given by the index.
	 * 
	 * @param index position of the value
	 * @return double that is the value of the component in the position passed by the index
	 * @throws ValueException if the index are not valid (less than 1 or greater than 4)
	 */
	@Override
	public double getValue(int index) throws ValueException {
		// Components are addressed from 1 to 4, not from 0.
		if(index == 1) {
			return value1;
		}else if(index == 2) {
			return value2;
		}else if(index == 3){
			return value3;
		}else if(index == 4){
			return value4;
		}else {
			throw new ValueException(index + " is not a valid index, it must be an integer from 1 to 4.");
		}
	}
}
