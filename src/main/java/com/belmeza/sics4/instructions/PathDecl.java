package com.belmeza.sics4.instructions;

import com.belmeza.sics4.comunicator.FrameInterface;
import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.UncomparableException;
import com.belmeza.sics4.exceptions.ValueException;

import java.util.ArrayList;

/**
 * Class of a variable declaration of a path.
 * A path is a sequence of locations to reach.
 */
public class PathDecl extends VariableDeclaration {
	/**
	 * Resolved locations are appended by execute; before execution the path is empty even when
	 * expressions were given.
	 */
	private ArrayList<LocationInterface> locations = new ArrayList<LocationInterface>();
	private ArrayList<String> locationExprs = new ArrayList<String>();
	private String sourceId;
	
	/**
	 * Default constructor method, it instantiate a path declaration without data. 
	 */
	public PathDecl() {
		super("0", "", DeclarationType.PATH, RepositoryType.VARDEF, "");
	}
	
	/**
	 * Constructor method that instantiates a new path declaration with only the declaration information.
	 * 
	 * @param declarationId identifier of the variable declared
	 * @param originalString original string
	 * @param instrContId instruction container 
	 * @param repositoryType repository of declaration
	 */
	public PathDecl(String declarationId, String originalString, String instrContId, String repositoryType) {
		super(declarationId, originalString, DeclarationType.PATH, RepositoryType.parseType(repositoryType), instrContId);
	}
	
	/**
	 * Constructor method that instantiates a new variable declaration of a path in SICS, plus the initialization of its value.
	 * The list is composed by locations or indexed elements of other paths that constitute the new path assigned.
	 * 
	 * @param declarationId identifier of the variable declared
	 * @param originalString original string
	 * @param instrContId instruction container 
	 * @param repositoryType repository of declaration
	 * @param values list of values as string (contains list of locations of the path)
	 */
	public PathDecl(String declarationId, String originalString, String instrContId, String repositoryType, ArrayList<String> values) {
		super(declarationId, originalString, DeclarationType.PATH, RepositoryType.parseType(repositoryType), instrContId);
		// Expressions are only stored here; they are resolved against the repositories when
		// execute runs.
		for (int idx = 0; idx < values.size(); idx++) {
			String expression = values.get(idx);
			locationExprs.add(expression);
		}
	}
	
	/**
	 * Constructor method that instantiates a new variable declaration for a path of SICS, plus the initialization of its value.
	 * The value of this declaration is the value of the declaration already declared indicated by the sourceValue.
	 * 
	 * @param declarationId identifier of the variable declared
	 * @param originalString original string
	 * @param instrContId instruction container
	 * @param repositoryType repository of declaration
	 * @param sourceValue instruction or declaration from which it take the value 
	 * @throws ValueException declared for compatibility with the other constructors
	 */
	public PathDecl(String declarationId, String originalString, String instrContId, String repositoryType, String sourceValue) throws ValueException {
		super(declarationId, originalString, DeclarationType.PATH, RepositoryType.parseType(repositoryType), instrContId);
		this.sourceId = sourceValue;
	}
	
	/**
	 * Compare if this declaration is equal to the declaration passed.
	 * 
	 * @param declaration path declaration with which to compare equality
	 * @return <code>true</code> if this path value is equal to the path value of parameter, otherwise <code>false</code> 
	 * @throws UncomparableException if the declaration passed is not a path declaration or the paths have a different number of locations
	 */
	@Override
	public boolean compareEqual(Declaration declaration) throws UncomparableException {
		if(declaration instanceof PathDecl){
			PathDecl oDecl = (PathDecl)declaration;
			if(hasSameLength(oDecl)){
				boolean result = true;
				for (int i = 0; (i < locations.size()) && result; i++) {
					try {
						// locations are addressed from 1
						if(getValue(i+1)!=oDecl.getValue(i+1))
							result = false;
					} catch (ValueException e) {
						throw new UncomparableException(e.getMessage());
					}
				}
				return result;
			}else
				throw new UncomparableException("This two path are composed by a different number of locations");
		}else{
			String errorMessage = declaration.getId() + " is not a path declaration like " + declarationId;
			throw new UncomparableException(errorMessage);
		}
	}
	
	/**
	 * Compare this declaration with the declaration passed.
	 * Throws always an exception because the GREATER THAN operation is not defined for a path.
	 * 
	 * @param declaration path declaration to compare
	 * @return never returns
	 * @throws UncomparableException always, because no order is defined for path values 
	 */
	@Override
	public boolean compareGreaterThan(Declaration declaration) throws UncomparableException {
		throw new UncomparableException("The GRETER THAN operator is not available for a path declaration");
	}
	
	/**
	 * Compare this declaration with the declaration passed.
	 * Throws always an exception because the LESS THAN operation is not defined for a path.
	 * 
	 * @param declaration path declaration to compare
	 * @return never returns
	 * @throws UncomparableException always, because no order is defined for path values 
	 */
	@Override
	public boolean compareLessThan(Declaration declaration) throws UncomparableException {
		throw new UncomparableException("The LESS THAN operator is not available for a path declaration");
	}
	
	/**
	 * Execution method of this path declaration. 
	 * 
	 * @throws DeclarationNotFoundException if a referenced declaration doesn't exist in the general or local repository
	 * @throws ClassException if a referenced declaration is not of a compatible type
	 */
	@Override
	public void execute() throws ExecuteException {
		this.locations.clear();
		if(sourceId!=null){
			Declaration decl = instrCont.findDeclaration(sourceId);
			if(decl==null){
				String str = sourceId + " doesn't correspond to a declaration in the repository of " +
						"" + instrCont.getId() + " task or in the general repository";
				throw new DeclarationNotFoundException(lineNumber, originalString, str);
			}else if(decl instanceof PathDecl){
				PathDecl path = (PathDecl)decl;
				// Locations are cleared at the start of execute and appended here;
				// the source path's location objects are shared, not copied.
				for (int i = 0; i < path.getSize(); i++) {
					this.locations.add(path.getValue(i+1));
				}
				// With a source id the container is updated here and again after the branch, so
				// addDeclaration runs twice for this declaration.
				if(!declarationId.equals("temporary"))
					this.instrCont.addDeclaration(this);
			}else{
				throw new ClassException(decl.getId() + " is not a path declaration.");
			}
		}else{
			for (int i = 0; i < locationExprs.size(); i++) {
				Declaration decl = instrCont.findDeclaration(locationExprs.get(i));
				if(decl==null){
					// For "p[2]" idVar is "p" and strVar "2", selecting the second location of
					// path p; a missing bracket makes substring throw and yields the
					// ExecuteException below.
					int index = locationExprs.get(i).lastIndexOf("[");
					try {
						String idVar = locationExprs.get(i).substring(0, index);
						decl = instrCont.findDeclaration(idVar);
						if(decl==null){
							String str = idVar + " doesn't correspond to a declaration in the repository of " +
							"" + instrCont.getId() + " task or in the general repository";
							throw new DeclarationNotFoundException(lineNumber, originalString, str);
						}else{
							String strVar = locationExprs.get(i).substring(index+1, locationExprs.get(i).length()-1);
							if(!(decl instanceof PathDecl)){
								throw new ClassException(decl.getId() + " is not a declaration with float values.");
							}
							PathDecl pDecl = (PathDecl)decl;
							// The index is 1-based as in getValue; an out-of-range index raises a
							// ValueException.
							this.locations.add(pDecl.getValue(Integer.parseInt(strVar)));
						} 
					}catch (IndexOutOfBoundsException e) {
						throw new ExecuteException(locationExprs.get(i) + " is not a compatible value for this path declaration.");
					}catch (NumberFormatException e) {
						throw new ExecuteException(locationExprs.get(i) + " is not a compatible value for this path declaration.");
					}	
				}else if(decl instanceof LocationInterface){
					LocationInterface loc = (LocationInterface)decl;
					this.locations.add(loc);
				}else{
					throw new ClassException(lineNumber, originalString, decl.getId() + " doesn't correspond to a number or angle declaration");
				}
			}
		}
		
		if(!declarationId.equals("temporary"))
			this.instrCont.addDeclaration(this);
	}

	/**
	 * Checks the declaration passed as a parameter: if it is a path declaration nothing is copied.
	 * 
	 * @param declaration path declaration to backup
	 * @throws UncomparableException if the declaration passed is not a path declaration
	 */
	@Override
	public void setValue(Declaration declaration) throws ExecuteException {
		if(declaration instanceof PathDecl) {
			// The other path is checked for type only; this path's locations are left unchanged.
			PathDecl oDecl = (PathDecl)declaration;
		}else{
			String errorMessage = declaration.getId() + " is not a path declaration like " + declarationId;
			throw new UncomparableException(errorMessage);
		}
	}
	
	/**
	 * Updating the value of this path declaration with the generic declaration passed as a parameter.
	 * In this class this method throws always an exception because there isn't a declaration type that can match with the path class.
	 * 
	 * @param declaration declaration to backup
	 * @throws ClassException always
	 */
	@Override
	public void setValue(Declaration declaration, int index) throws ExecuteException {
		throw new ClassException(declaration.getId() + " is not a declaration with path values.");
	}

	/**
	 * Updating the value of this path declaration with the generic declaration passed as a parameter
	 * that is an indexed declaration.
	 * 
	 * @param valueId index selected for the value 
	 * @param declaration declaration to backup
	 * @param declarationId index of the location in the declaration passed
	 * @throws ValueException if the index is over the dimension of the path vector
	 * @throws ClassException if the declaration is not a path declaration
	 */
	@Override
	public void setValue(int valueId, Declaration declaration, int declarationId) throws ExecuteException {
		if(declaration instanceof PathDecl) {
			PathDecl pDecl = (PathDecl)declaration;
			// valueId must address an existing location (1 to size); the path is never grown by
			// this method.
			if(valueId>0 && valueId<=this.getSize())
				this.locations.set(valueId-1, pDecl.getValue(declarationId));
			else
				throw new ValueException(valueId + " is greater than the size of this path declaration");
		}else{
			throw new ClassException(declaration.getId() + " is not a path declaration.");
		}
	}
	
	/**
	 * Updating the value of this path declaration with the generic declaration passed as a parameter
	 * if the declaration is a location.
	 * 
	 * @param valueId index selected for the value 
	 * @param declaration declaration to backup
	 * @throws ValueException if the index is over the dimension of the path vector
	 * @throws ClassException if the declaration not is a location declaration
	 */
	@Override
	public void setValue(int valueId, Declaration declaration) throws ExecuteException {
		if(declaration instanceof LocationInterface) {
			LocationInterface pDecl = (LocationInterface)declaration;
			// Only the upper bound is checked; valueId 0 or below makes locations.set throw
			// IndexOutOfBoundsException instead of a ValueException.
			if(valueId<=this.getSize())
				this.locations.set(valueId-1, pDecl);
			else
				throw new ValueException(valueId + " is greater than the size of this path declaration");
		}else{
			throw new ClassException(declaration.getId() + " is not a location declaration.");
		}
	}
	
	/**
	 * Method that returns the value of the preselected location.
	 * 
	 * @param index index selected for the location, starting from 1
	 * @return LocationInterface that is the value of the index selected
	 * @throws ValueException if the index is not between 1 and the size of the path declaration
	 */
	public LocationInterface getValue(int index) throws ValueException {
		// Valid indexes run from 1 to size; 0 or a negative value is rejected here as well.
		if(index>0 && index<=locations.size()) {
			return locations.get(index-1);
		}else {
			throw new ValueException(index + " is greater than the size of this path declaration.");
		}
	}
	
	/**
	 * Method that returns the size of this path.
	 * 
	 * @return integer of the dimension of this path
	 */
	public int getSize(){
		return locations.size();
	}
	
	/**
	 * Method that returns true if this path has the same length of the path passed. Otherwise false.
	 * 
	 * @param pathDecl declaration from which demand to compare dimensions
	 * @return boolean true if the dimensions are equal, otherwise false
	 */
	private boolean hasSameLength(PathDecl pathDecl){
		if(this.locations.size() != pathDecl.getSize())
			return false;
		return true;
	}
	
	/**
	 * Method that return an array of frames, one for each location of this path.
	 * 
	 * @return array of frames
	 */
	public FrameInterface[] getPath() {
		// The array follows path order; an empty path gives an empty array.
		FrameInterface[] loc = new FrameInterface[locations.size()];
		for (int i = 0; i < locations.size(); i++) {
			loc[i] = locations.get(i).getFrameInterface();
		}
		return loc;
	}
}
