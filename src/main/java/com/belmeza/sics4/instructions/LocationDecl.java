/*
 * Holds a SICS location as seven numeric channels: translation X, Y and Z, the X, Y and Z parts of
 * a rotation axis, and a rotation angle. These are addressed as indexes 1 to 7 by getValue and by
 * the setValue overloads that take an offset. Each constructor records where the channels come
 * from: literal numbers or per-channel reference names, a point and an orientation name, or one
 * source name. execute later resolves those names through instrCont.findDeclaration, fills the
 * numeric fields and, unless the id is "temporary", passes the object to instrCont.addDeclaration.
 * The setValue overloads and the FrameInterface getters and setters read and write the same
 * fields, so a change made through one path is seen by the others.
 */
package com.belmeza.sics4.instructions;

import com.belmeza.sics4.comunicator.FrameInterface;
import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.UncomparableException;
import com.belmeza.sics4.exceptions.ValueException;

import java.util.ArrayList;

/**
 * Because getValue(int) implements FloatIndexDeclarationInterface, another location's per-channel
 * reference such as "home[7]" can read this object's rotation angle; the object also serves as its
 * own FrameInterface.
 */
public class LocationDecl extends VariableDeclaration implements
		FrameInterface, FloatIndexDeclarationInterface, LocationInterface {

	/**
	 * Valor numerico da translacao em X (canal X, Y, Z, X_A, Y_A, Z_A, ANGL).
	 */
	private double translationX = 0;

	/**
	 * Valor numerico da translacao em Y (canal X, Y, Z, X_A, Y_A, Z_A, ANGL).
	 */
	private double translationY = 0;

	/**
	 * Valor numerico da translacao em Z (canal X, Y, Z, X_A, Y_A, Z_A, ANGL).
	 */
	private double translationZ = 0;
	
    /**
     * Valor numerico da componente X do eixo de rotacao 
     * (canal X, Y, Z, X_A, Y_A, Z_A, ANGL).
     */
	private double rotationAxisX = 0;

	/**
	 * Valor numerico da componente Y do eixo de rotacao 
	 * (canal X, Y, Z, X_A, Y_A, Z_A, ANGL).
	 */
	private double rotationAxisY = 0;

	/**
	 * Valor numerico da componente Z do eixo de rotacao 
	 * (canal X, Y, Z, X_A, Y_A, Z_A, ANGL).
	 */
	private double rotationAxisZ = 0;

	/**
	 * Valor numerico do angulo de rotacao (canal ANGL).
	 */
	private double rotationAngle = 0;

	/**
	 * Nome da referencia a variavel que representa a translacao em X (X). 
	 */
	private String translationXRef;

	/**
	 * Nome da referencia a variavel que representa a translacao em Y (Y). 
	 */
	private String translationYRef;

	/**
	 * Nome da referencia a variavel que representa a translacao em Z (Z). 
	 */
	private String translationZRef;
	
	/**
	 * Nome da referencia a variavel que representa a componente X do eixo 
	 * de rotacao (X_A).
	 */
	private String rotationAxisXRef;

	/**
	 * Nome da referencia a variavel que representa a componente Y do eixo de 
	 * rotacao (Y_A).
	 */
	private String rotationAxisYRef;

	/**
	 * Nome da referencia a variavel que representa a componente Z do eixo de 
	 * rotacao (Z_A).
	 */
	private String rotationAxisZRef;

	/**
	 * Nome da referencia a variavel que representa o angulo de rotacao (ANGL).
	 */
	private String rotationAngleRef;

	/**
	 * Nome da variavel de ponto (posicao de frame).
	 */
	private String pointName;

	/**
	 * Nome da variavel de orientacao (orientacao de frame).
	 */
	private String orientationName;

	/**
	 * Nome da declaracao de origem do valor da localizacao (simples ou 
	 * elemento indexado de um path).
	 */
	private String sourceName;
    
	/**
	 * Builds a location with line "0", no source text and every channel at zero. No source, point
	 * or reference name is set, so execute resolves nothing and only reaches its final
	 * registration check.
	 */
	public LocationDecl() {
		super("0", "", DeclarationType.LOCATION, RepositoryType.VARDEF, "");
	}
    
	/**
	 * All names stay unset and all channels stay at zero, so execute changes no channel here. The
	 * type text is turned into a repository type by RepositoryType.parseType.
	 */
	public LocationDecl(String line, String instr, String decl, String type) {
        
            super(line, instr, DeclarationType.LOCATION, RepositoryType.parseType(type), decl);
	}
    
        /**
         * Constroi o declarador de variavel location.
         * 
         * @param line numero da linha de codigo a ser construido.
         * @param instr string original da linha de codigo.
         * @param decl nome do declarador.
         * @param type tipo de repositorio do declarador (global ou variaveis).
         * @param value a array com os valores para transformacao de frames.
         * @throws ValueException 
         */
	public LocationDecl(String line, String instr, String decl, String type, ArrayList<String> value)
			throws ValueException {
		
            super(line, instr, DeclarationType.LOCATION, RepositoryType.parseType(type), decl);
            // Two entries name a point and an orientation declaration, which execute resolves
            // together. Seven entries fill the channels in index order 1 to 7. Any other count,
            // including an empty list, is rejected with a ValueException.
            if (value.size() == 2) {
				pointName = value.get(0);
				orientationName = value.get(1);
			} else if (value.size() == 7) {
				// Each of the seven entries is first tried as a number; when parsing fails, the
				// text is kept as a reference name and the numeric field stays 0 until execute
				// resolves it. For example, ["10", "dx", "0", "0", "0", "1", "90"] gives
				// translationX 10, translationYRef "dx", an axis of (0, 0, 1) and an angle of 90.
				try {
					// Double.parseDouble also accepts text such as "NaN" or "Infinity", which
					// therefore becomes a number and not a reference. A null entry makes it throw
					// NullPointerException, which this catch does not handle.
					translationX = Double.parseDouble(value.get(0)) ;
				} catch (NumberFormatException ex) {
					translationXRef = value.get(0);
				}
				try {
					translationY = Double.parseDouble(value.get(1)) ;
				} catch (NumberFormatException ex) {
					translationYRef = value.get(1);
				}
				try {
					translationZ = Double.parseDouble(value.get(2)) ;
				} catch (NumberFormatException ex) {
					translationZRef = value.get(2);
				}
				try {
					rotationAxisX = Double.parseDouble(value.get(3)) ;
				} catch (NumberFormatException ex) {
					rotationAxisXRef = value.get(3);
				}
				try {
					rotationAxisY = Double.parseDouble(value.get(4)) ;
				} catch (NumberFormatException ex) {
					rotationAxisYRef = value.get(4);
				}
				try {
					rotationAxisZ = Double.parseDouble(value.get(5)) ;
				} catch (NumberFormatException ex) {
					rotationAxisZRef = value.get(5);
				}
				try {
					rotationAngle = Double.parseDouble(value.get(6)) ;
				} catch (NumberFormatException ex) {
					rotationAngleRef = value.get(6);
				}
			} else {
				String msg = "Invalid value for the location " +
                        "declaration " + declarationId;
				throw new ValueException(lineNumber, originalString, msg);
			}
	}

    /**
     * Constroi um declarador de variavel location a partir de outra 
     * declaracao de localizacao.
     * 
     * @param line numero da linha de codigo a ser construido.
     * @param instr string original da linha de codigo.
     * @param decl nome do declarador.
     * @param type tipo de repositorio do declarador (global ou variaveis).
     * @param source nome da declaracao a fonte da declaracao de localizacao.
     * @throws ValueException 
     */
	public LocationDecl(String line, String instr, String decl, String type,
			String source) throws ValueException {
		
            super(line, instr, DeclarationType.LOCATION, RepositoryType.parseType(type), decl);
            // Only the name is stored here. execute resolves it either as a whole location
            // declaration or, failing that, as an indexed path element such as "route[3]".
            this.sourceName = source;
	}

	/**
	 * Two LocationDecl objects are equal only when all seven channels match with exact double ==,
	 * with the other side read through getValue(1) to getValue(7). So 0.1 + 0.2 against 0.3 is
	 * unequal, and a NaN channel never equals itself.
	 */
	@Override
	public boolean compareEqual(Declaration d) throws UncomparableException,
			ValueException {
		if (d instanceof LocationInterface) {
			if (d instanceof LocationDecl) {
				boolean response = false;
				LocationDecl p = (LocationDecl) d;
				if (translationX == p.getValue(1)
						&& translationY == p.getValue(2)
						&& translationZ == p.getValue(3)
						&& rotationAxisX == p.getValue(4)
						&& rotationAxisY == p.getValue(5)
						&& rotationAxisZ == p.getValue(6)
						&& rotationAngle == p.getValue(7)) {

					response = true;
				}
				return response;
			}
			// A location that is not a LocationDecl is compared by the WorldLocationDecl
			// comparison, called with this object as its argument.
			return ((WorldLocationDecl)d).compareEqual(this);
		} else {
			// A declaration that is not a location cannot be compared; it raises
			// UncomparableException rather than returning false.
			String msg = d.getId() + " is not a location declaration" +
                    " like " + declarationId;
			throw new UncomparableException(msg);
		}
	}

	/**
	 * Ordering has no meaning for a location, so this always throws UncomparableException.
	 */
	@Override
	public boolean compareGreaterThan(Declaration d)
			throws UncomparableException {
		String msg = "The GRETER THAN operator is not available "
				+ "for a location declaration";
		throw new UncomparableException(msg);
	}

	/**
	 * Like compareGreaterThan, this always throws UncomparableException.
	 */
	@Override
	public boolean compareLessThan(Declaration d) throws UncomparableException {
		String msg = "The LESS THAN operator is not available "
				+ "for a location declaration";
		throw new UncomparableException(msg);
	}

	/**
	 * Picks one of three ways to fill the channels, checked in this order: a source name, then a
	 * point name with its orientation name, then the per-channel reference names. Each constructor
	 * sets at most one of these groups. Named values are looked up again on every call, so a
	 * repeated execute picks up later changes to the referenced declarations.
	 */
	@Override
	public void execute() throws ExecuteException {
		//achar o repositorio
		if (sourceName != null) {
			// The whole name is tried first. Only when no declaration has that name is it read as
			// an indexed element.
			Declaration decl = instrCont.findDeclaration(sourceName);
			if (decl == null) {
				// Splits "name[i]" at the last '['. For "route[3]" the index is 5, the array name
				// is "route" and the index text is taken between '[' and the final character,
				// giving "3". Without any '[', lastIndexOf returns -1 and substring(0, -1) throws
				// StringIndexOutOfBoundsException, which the catch below turns into
				// DeclarationNotFoundException.
				int index = sourceName.lastIndexOf("[");
				try {
					String array = sourceName.substring(0, index);
					Declaration decl2 = instrCont.findDeclaration(array);
					if (decl2 == null) {
						String msg = array + " doesn't correspond to"
								+ " a declaration in the repository of "
								+ instrCont.getId()
								+ " task or in the general repository";
						// DeclarationNotFoundException is not one of the caught types, so this one
						// leaves the method still carrying lineNumber and originalString.
						throw new DeclarationNotFoundException(lineNumber,
								originalString, msg);
					}
					String index2 = sourceName.substring(index + 1,
							sourceName.length() - 1);
					// Only a PathDecl is accepted as an indexed source of whole locations. The
					// element it returns supplies all seven channels through getValue(1) to
					// getValue(7).
					if (decl2 instanceof PathDecl) {
						PathDecl arr = (PathDecl) decl2;
						// A non-integer index throws NumberFormatException, reported below like
						// a missing declaration.
						int i = Integer.parseInt(index2);
						LocationInterface location = arr.getValue(i);
						this.translationX = location.getValue(1);
						this.translationY = location.getValue(2);
						this.translationZ = location.getValue(3);
						this.rotationAxisX = location.getValue(4);
						this.rotationAxisY = location.getValue(5);
						this.rotationAxisZ = location.getValue(6);
						this.rotationAngle = location.getValue(7);
						// A location whose id is "temporary" is filled but never passed to
						// addDeclaration.
						if (!declarationId.equals("temporary")) {
							instrCont.addDeclaration(this);
						}
					} else {
						String msg = decl2.getId()
								+ " is not a declaration with "
								+ "location values.";
						throw new ClassException(msg);
					}
				} catch (IndexOutOfBoundsException | NumberFormatException e) {
					// Unlike the exceptions raised above with lineNumber, this rethrow carries no
					// line number or source text.
					throw new DeclarationNotFoundException(sourceName
							+ " doesn't correspond to"
							+ " a declaration in the repository of "
							+ instrCont.getId()
							+ " task or in the general repository");
				}
			} else {
				// A declaration found under the whole name must implement LocationInterface. Its
				// channels are copied from a LocationDecl or a WorldLocationDecl through
				// getValue(1) to getValue(7).
				if (!(decl instanceof LocationInterface)) {
					String msg = decl.getId() + " is not a location "
							+ "declaration.";
					throw new ClassException(msg);
				} else if (decl instanceof LocationDecl) {
					LocationDecl loc = (LocationDecl) decl;
					this.translationX = loc.getValue(1);
					this.translationY = loc.getValue(2);
					this.translationZ = loc.getValue(3);
					this.rotationAxisX = loc.getValue(4);
					this.rotationAxisY = loc.getValue(5);
					this.rotationAxisZ = loc.getValue(6);
					this.rotationAngle = loc.getValue(7);
				} else if (decl instanceof WorldLocationDecl) {
					WorldLocationDecl loc = (WorldLocationDecl) decl;
					this.translationX = loc.getValue(1);
					this.translationY = loc.getValue(2);
					this.translationZ = loc.getValue(3);
					this.rotationAxisX = loc.getValue(4);
					this.rotationAxisY = loc.getValue(5);
					this.rotationAxisZ = loc.getValue(6);
					this.rotationAngle = loc.getValue(7);
				}
				// Registration follows the copy, so the object reaches addDeclaration with its
				// channels already filled.
				if (!declarationId.equals("temporary")) {
					instrCont.addDeclaration(this);
				}
			}
		} else {
			// Point mode: the point declaration supplies translation channels 1 to 3, and the
			// orientation declaration supplies channels 4 to 7 from its own indexes 1 to 4. For
			// example, og.getValue(4) becomes rotationAngle.
			if (pointName != null) {
				Declaration decl = instrCont.findDeclaration(pointName);
				if (decl == null) {
					String msg = pointName + " doesn't correspond to a "
							+ "declaration in the repository of "
							+ instrCont.getId()
							+ " task or in the general repository";
					throw new DeclarationNotFoundException(lineNumber,
							originalString, msg);
				}
				// The point is checked and copied before the orientation is looked up. A missing
				// or wrong orientation therefore ends execute with the translation already
				// overwritten and the rotation still holding its previous values.
				if (!(decl instanceof PointDecl)) {
					String msg = decl.getId()
							+ " doesn't correspond to a point";
					throw new ClassException(lineNumber, originalString, msg);
				}
				PointDecl ptDecl = (PointDecl) decl;
				this.translationX = ptDecl.getValue(1);
				this.translationY = ptDecl.getValue(2);
				this.translationZ = ptDecl.getValue(3);

				Declaration decl2 = instrCont.findDeclaration(orientationName);
				if (decl2 == null) {
					String msg = orientationName + " doesn't correspond to "
							+ "a declaration in the repository " + "of "
							+ instrCont.getId()
							+ " task or in the general repository";
					throw new DeclarationNotFoundException(lineNumber,
							originalString, msg);
				}
				if (!(decl2 instanceof OrientationDecl)) {
					String msg = decl2.getId()
							+ " doesn't correspond to an " + "orientation declaration";
					throw new ClassException(lineNumber, originalString, msg);
				}
				OrientationDecl og = (OrientationDecl) decl2;
				this.rotationAxisX = og.getValue(1);
				this.rotationAxisY = og.getValue(2);
				this.rotationAxisZ = og.getValue(3);
				this.rotationAngle = og.getValue(4);
				if (!declarationId.equals("temporary")) {
					instrCont.addDeclaration(this);
				}
			} else {
				//pegar o valor dos nomes
				Declaration decl = null;
				// Reference mode: each channel whose reference name is set is resolved in the same
				// way. Channels with a null name keep the number parsed by the constructor. The
				// seven blocks run in index order 1 to 7.
				int index = 0;
				if (translationXRef != null) {
					// A match on the whole name must be a FloatDecl. Otherwise the name is read as
					// "array[i]" and the element is taken from any FloatIndexDeclarationInterface,
					// which includes another LocationDecl, so "home[7]" reads that location's
					// rotation angle.
					decl = instrCont.findDeclaration(translationXRef);
					if (decl == null) {
						index = translationXRef.lastIndexOf("[");
						try {
							String array = translationXRef.substring(0, index);
							Declaration decl2 = instrCont
									.findDeclaration(array);
							if (decl2 == null) {
								String msg = array
										+ " doesn't correspond to"
										+ " a declaration in the repository of "
										+ instrCont.getId()
										+ " task or in the general repository";
								throw new DeclarationNotFoundException(lineNumber,
										originalString, msg);
							}
							String index2 = translationXRef.substring(
									index + 1, translationXRef.length() - 1);
							if (decl2 instanceof FloatIndexDeclarationInterface) {
								FloatIndexDeclarationInterface arr = (FloatIndexDeclarationInterface) decl2;
								int i = Integer.parseInt(index2);
								this.translationX = arr.getValue(i);
							} else {
								String msg = decl2.getId()
										+ " is not a declaration with "
										+ "float values.";
								throw new ClassException(msg);
							}
						} catch (IndexOutOfBoundsException | NumberFormatException e) {
							throw new DeclarationNotFoundException(
									translationXRef
											+ " doesn't correspond to"
											+ " a declaration in the repository of "
											+ instrCont.getId()
											+ " task or in the general repository");
						}
					} else {
						// A declaration found under the whole name that is not a FloatDecl is
						// rejected even if it is indexable, because the indexed form is tried only
						// when the whole name is missing.
						if (!(decl instanceof FloatDecl)) {
							String msg = decl.getId()
									+ " is not a number or an angle "
									+ "declaration.";
							throw new ClassException(msg);
						} else {
							this.translationX = ((FloatDecl) decl).getValue();
						}
					}
				}
				// Same steps as the translationX block, writing channel 2. A failure in any block
				// ends execute with the earlier channels already updated and the object not
				// registered.
				if (translationYRef != null) {
					decl = instrCont.findDeclaration(translationYRef);
					if (decl == null) {
						index = translationYRef.lastIndexOf("[");
						try {
							String array = translationYRef.substring(0, index);
							Declaration decl2 = instrCont
									.findDeclaration(array);
							if (decl2 == null) {
								String msg = array
										+ " doesn't correspond to"
										+ " a declaration in the repository of "
										+ instrCont.getId()
										+ " task or in the general repository";
								throw new DeclarationNotFoundException(lineNumber,
										originalString, msg);
							}
							String index2 = translationYRef.substring(
									index + 1, translationYRef.length() - 1);
							if (decl2 instanceof FloatIndexDeclarationInterface) {
								FloatIndexDeclarationInterface arr = (FloatIndexDeclarationInterface) decl2;
								int i = Integer.parseInt(index2);
								this.translationY = arr.getValue(i);
							} else {
								String msg = decl2.getId()
										+ " is not a declaration with "
										+ "float values.";
								throw new ClassException(msg);
							}
						} catch (IndexOutOfBoundsException | NumberFormatException e) {
							throw new DeclarationNotFoundException(
									translationYRef
											+ " doesn't correspond to"
											+ " a declaration in the repository of "
											+ instrCont.getId()
											+ " task or in the general repository");
						}
					} else {
						if (!(decl instanceof FloatDecl)) {
							String msg = decl.getId()
									+ " is not a number or an angle "
									+ "declaration.";
							throw new ClassException(msg);
						} else {
							this.translationY = ((FloatDecl) decl).getValue();
						}
					}
				}
				// Same steps as the translationX block, writing channel 3.
				if (translationZRef != null) {
					decl = instrCont.findDeclaration(translationZRef);
					if (decl == null) {
						index = translationZRef.lastIndexOf("[");
						try {
							String array = translationZRef.substring(0, index);
							Declaration decl2 = instrCont
									.findDeclaration(array);
							if (decl2 == null) {
								String msg = array
										+ " doesn't correspond to"
										+ " a declaration in the repository of "
										+ instrCont.getId()
										+ " task or in the general repository";
								throw new DeclarationNotFoundException(lineNumber,
										originalString, msg);
							}
							String index2 = translationZRef.substring(
									index + 1, translationZRef.length() - 1);
							if (decl2 instanceof FloatIndexDeclarationInterface) {
								FloatIndexDeclarationInterface arr = (FloatIndexDeclarationInterface) decl2;
								int i = Integer.parseInt(index2);
								this.translationZ = arr.getValue(i);
							} else {
								String msg = decl2.getId()
										+ " is not a declaration with "
										+ "float values.";
								throw new ClassException(msg);
							}
						} catch (IndexOutOfBoundsException | NumberFormatException e) {
							throw new DeclarationNotFoundException(
									translationZRef
											+ " doesn't correspond to"
											+ " a declaration in the repository of "
											+ instrCont.getId()
											+ " task or in the general repository");
						}
					} else {
						if (!(decl instanceof FloatDecl)) {
							String msg = decl.getId()
									+ " is not a number or an angle "
									+ "declaration.";
							throw new ClassException(msg);
						} else {
							this.translationZ = ((FloatDecl) decl).getValue();
						}
					}
				}
				// Same steps as the translationX block, writing channel 4, the X part of the
				// rotation axis.
				if (rotationAxisXRef != null) {
					decl = instrCont.findDeclaration(rotationAxisXRef);
					if (decl == null) {
						index = rotationAxisXRef.lastIndexOf("[");
						try {
							String array = rotationAxisXRef.substring(0, index);
							Declaration decl2 = instrCont
									.findDeclaration(array);
							if (decl2 == null) {
								String msg = array
										+ " doesn't correspond to"
										+ " a declaration in the repository of "
										+ instrCont.getId()
										+ " task or in the general repository";
								throw new DeclarationNotFoundException(lineNumber,
										originalString, msg);
							}
							String index2 = rotationAxisXRef.substring(
									index + 1, rotationAxisXRef.length() - 1);
							if (decl2 instanceof FloatIndexDeclarationInterface) {
								FloatIndexDeclarationInterface arr = (FloatIndexDeclarationInterface) decl2;
								int i = Integer.parseInt(index2);
								this.rotationAxisX = arr.getValue(i);
							} else {
								String msg = decl2.getId()
										+ " is not a declaration with "
										+ "float values.";
								throw new ClassException(msg);
							}
						} catch (IndexOutOfBoundsException | NumberFormatException e) {
							throw new DeclarationNotFoundException(
									rotationAxisXRef
											+ " doesn't correspond to"
											+ " a declaration in the repository of "
											+ instrCont.getId()
											+ " task or in the general repository");
						}
					} else {
						if (!(decl instanceof FloatDecl)) {
							String msg = decl.getId()
									+ " is not a number or an angle "
									+ "declaration.";
							throw new ClassException(msg);
						} else {
							this.rotationAxisX = ((FloatDecl) decl).getValue();
						}
					}
				}
				// Same steps as the translationX block, writing channel 5.
				if (rotationAxisYRef != null) {
					decl = instrCont.findDeclaration(rotationAxisYRef);
					if (decl == null) {
						index = rotationAxisYRef.lastIndexOf("[");
						try {
							String array = rotationAxisYRef.substring(0, index);
							Declaration decl2 = instrCont
									.findDeclaration(array);
							if (decl2 == null) {
								String msg = array
										+ " doesn't correspond to"
										+ " a declaration in the repository of "
										+ instrCont.getId()
										+ " task or in the general repository";
								throw new DeclarationNotFoundException(lineNumber,
										originalString, msg);
							}
							String index2 = rotationAxisYRef.substring(
									index + 1, rotationAxisYRef.length() - 1);
							if (decl2 instanceof FloatIndexDeclarationInterface) {
								FloatIndexDeclarationInterface arr = (FloatIndexDeclarationInterface) decl2;
								int i = Integer.parseInt(index2);
								this.rotationAxisY = arr.getValue(i);
							} else {
								String msg = decl2.getId()
										+ " is not a declaration with "
										+ "float values.";
								throw new ClassException(msg);
							}
						} catch (IndexOutOfBoundsException | NumberFormatException e) {
							throw new DeclarationNotFoundException(
									rotationAxisYRef
											+ " doesn't correspond to"
											+ " a declaration in the repository of "
											+ instrCont.getId()
											+ " task or in the general repository");
						}
					} else {
						if (!(decl instanceof FloatDecl)) {
							String msg = decl.getId()
									+ " is not a number or an angle "
									+ "declaration.";
							throw new ClassException(msg);
						} else {
							this.rotationAxisY = ((FloatDecl) decl).getValue();
						}
					}
				}
				// Same steps as the translationX block, writing channel 6.
				if (rotationAxisZRef != null) {
					decl = instrCont.findDeclaration(rotationAxisZRef);
					if (decl == null) {
						index = rotationAxisZRef.lastIndexOf("[");
						try {
							String array = rotationAxisZRef.substring(0, index);
							Declaration decl2 = instrCont
									.findDeclaration(array);
							if (decl2 == null) {
								String msg = array
										+ " doesn't correspond to"
										+ " a declaration in the repository of "
										+ instrCont.getId()
										+ " task or in the general repository";
								throw new DeclarationNotFoundException(lineNumber,
										originalString, msg);
							}
							String index2 = rotationAxisZRef.substring(
									index + 1, rotationAxisZRef.length() - 1);
							if (decl2 instanceof FloatIndexDeclarationInterface) {
								FloatIndexDeclarationInterface arr = (FloatIndexDeclarationInterface) decl2;
								int i = Integer.parseInt(index2);
								this.rotationAxisZ = arr.getValue(i);
							} else {
								String msg = decl2.getId()
										+ " is not a declaration with "
										+ "float values.";
								throw new ClassException(msg);
							}
						} catch (IndexOutOfBoundsException | NumberFormatException e) {
							throw new DeclarationNotFoundException(
									rotationAxisZRef
											+ " doesn't correspond to"
											+ " a declaration in the repository of "
											+ instrCont.getId()
											+ " task or in the general repository");
						}
					} else {
						if (!(decl instanceof FloatDecl)) {
							String msg = decl.getId()
									+ " is not a number or an angle "
									+ "declaration.";
							throw new ClassException(msg);
						} else {
							this.rotationAxisZ = ((FloatDecl) decl).getValue();
						}
					}
				}
				// Same steps as the translationX block, writing channel 7, the rotation angle.
				if (rotationAngleRef != null) {
					decl = instrCont.findDeclaration(rotationAngleRef);
					if (decl == null) {
						index = rotationAngleRef.lastIndexOf("[");
						try {
							String array = rotationAngleRef.substring(0, index);
							Declaration decl2 = instrCont
									.findDeclaration(array);
							if (decl2 == null) {
								String msg = array
										+ " doesn't correspond to"
										+ " a declaration in the repository of "
										+ instrCont.getId()
										+ " task or in the general repository";
								throw new DeclarationNotFoundException(lineNumber,
										originalString, msg);
							}
							String index2 = rotationAngleRef.substring(
									index + 1, rotationAngleRef.length() - 1);
							if (decl2 instanceof FloatIndexDeclarationInterface) {
								FloatIndexDeclarationInterface arr = (FloatIndexDeclarationInterface) decl2;
								int i = Integer.parseInt(index2);
								this.rotationAngle = arr.getValue(i);
							} else {
								String msg = decl2.getId()
										+ " is not a declaration with "
										+ "float values.";
								throw new ClassException(msg);
							}
						} catch (IndexOutOfBoundsException | NumberFormatException e) {
							throw new DeclarationNotFoundException(
									rotationAngleRef
											+ " doesn't correspond to"
											+ " a declaration in the repository "
											+ "of " + instrCont.getId()
											+ " task or in the general repository");
						}
					} else {
						if (!(decl instanceof FloatDecl)) {
							String msg = decl.getId()
									+ " is not a number or an angle "
									+ "declaration.";
							throw new ClassException(msg);
						} else {
							this.rotationAngle = ((FloatDecl) decl).getValue();
						}
					}
				}
				// Reached only after every set reference has resolved. It is also reached with no
				// lookup at all when no reference name is set, as with the no-argument
				// constructor.
				if (!declarationId.equals("temporary")) {
					instrCont.addDeclaration(this);
				}
			}
		}
	}

	/**
	 * Copies all seven channels from any LocationInterface through getValue(1) to getValue(7). The
	 * reference, point and source names are left as they are, so a later execute may overwrite the
	 * copied values.
	 */
	@Override
	public void setValue(Declaration variable) throws ExecuteException {
		if (variable instanceof LocationInterface) {
			LocationInterface locationInterface = (LocationInterface) variable;
			translationX = locationInterface.getValue(1);
			translationY = locationInterface.getValue(2);
			translationZ = locationInterface.getValue(3);
			rotationAxisX = locationInterface.getValue(4);
			rotationAxisY = locationInterface.getValue(5);
			rotationAxisZ = locationInterface.getValue(6);
			rotationAngle = locationInterface.getValue(7);
		} else {
			String msg = variable.getId()
					+ " is not a location declaration like "
							+ declarationId;
			throw new UncomparableException(msg);
		}
	}

	/**
	 * Copies the seven channels of the path element at position index. Any argument other than a
	 * PathDecl raises ClassException.
	 */
	@Override
	public void setValue(Declaration variable, int index)
			throws ExecuteException {
		if (variable instanceof PathDecl) {
			LocationInterface loc = ((PathDecl) variable).getValue(index);
			translationX = loc.getValue(1);
			translationY = loc.getValue(2);
			translationZ = loc.getValue(3);
			rotationAxisX = loc.getValue(4);
			rotationAxisY = loc.getValue(5);
			rotationAxisZ = loc.getValue(6);
			rotationAngle = loc.getValue(7);
		} else {
			String msg = variable.getId()
					+ " is not a declaration with location values.";
			throw new ClassException(msg);
		}
	}

	/**
	 * offset picks the channel with the same 1 to 7 numbering as getValue, and index picks the
	 * element of variable. For example, offset 7 with index 2 stores element 2 of variable as the
	 * rotation angle. Offsets outside 1 to 7 raise ExecuteException.
	 */
	@Override
	public void setValue(int offset, Declaration variable, int index)
			throws ExecuteException {
		if (variable instanceof FloatIndexDeclarationInterface) {
			FloatIndexDeclarationInterface fl = (FloatIndexDeclarationInterface) variable;
			if (offset == 1) {
				translationX = fl.getValue(index);
			} else if (offset == 2) {
				translationY = fl.getValue(index);
			} else if (offset == 3) {
				translationZ = fl.getValue(index);
			} else if (offset == 4) {
				rotationAxisX = fl.getValue(index);
			} else if (offset == 5) {
				rotationAxisY = fl.getValue(index);
			} else if (offset == 6) {
				rotationAxisZ = fl.getValue(index);
			} else if (offset == 7) {
				rotationAngle = fl.getValue(index);
			} else {
				String msg = offset + " is not an acceptable index"
						+ " for a point declaration: it must be (1 <= index <= 3)";
				throw new ExecuteException(msg);
			}
		} else {
			String msg = variable.getId() + " is not an indexable"
					+ " declaration.";
			throw new ClassException(msg);
		}
	}

	/**
	 * Uses the same offset numbering but takes the single value of a FloatDecl. For example,
	 * offset 3 with a FloatDecl holding 5.0 sets translationZ to 5.0. Offsets outside 1 to 7 raise
	 * ValueException.
	 */
	@Override
	public void setValue(int offset, Declaration variable)
			throws ExecuteException {
		if (variable instanceof FloatDecl) {
			FloatDecl fl = (FloatDecl) variable;
			if (offset == 1) {
				translationX = fl.getValue();
			} else if (offset == 2) {
				translationY = fl.getValue();
			} else if (offset == 3) {
				translationZ = fl.getValue();
			} else if (offset == 4) {
				rotationAxisX = fl.getValue();
			} else if (offset == 5) {
				rotationAxisY = fl.getValue();
			} else if (offset == 6) {
				rotationAxisZ = fl.getValue();
			} else if (offset == 7) {
				rotationAngle = fl.getValue();
			} else {
				String msg = offset + " is not a valid index"
						+ " for a point declaration: it must be (1 <= index <= 3)";
				throw new ValueException(msg);
			}
		} else {
			String msg = variable.getId()
					+ " is not a number or angle declaration.";
			throw new ClassException(msg);
		}
	}

	/**
	 * Returns the declaration id, the same name that execute checks against "temporary".
	 */
	@Override
	public String getLocId() {
		return declarationId;
	}

	/**
	 * Indexes 1 to 3 are translation, 4 to 6 the rotation axis and 7 the angle; every channel copy
	 * in this class relies on this layout. Any other index, including 0, raises ValueException.
	 */
	@Override
	public double getValue(int index) throws ValueException {
		if (index == 1) {
			return translationX;
		} else if (index == 2) {
			return translationY;
		} else if (index == 3) {
			return translationZ;
		} else if (index == 4) {
			return rotationAxisX;
		} else if (index == 5) {
			return rotationAxisY;
		} else if (index == 6) {
			return rotationAxisZ;
		} else if (index == 7) {
			return rotationAngle;
		} else {
			String msg = index + " is not a valid index, it must be an " +
                    "integer from 1 to 7.";
			throw new ValueException(msg);
		}
	}
        
        /**
         * Changes only the numeric angle. If rotationAngleRef is set, a later execute in reference
         * mode replaces this value again.
         */
        @Override
        public void setRotationAngle(double angle){
            rotationAngle = angle;
        }
        
        /**
         * Builds a new array on each call, so writing to it does not change this location;
         * setTranslation is the way to change these fields.
         */
        @Override
        public double[] getTranslation(){
            double[] pos = new double[3];
            pos[0] = translationX;
            pos[1] = translationY;
            pos[2] = translationZ;
            return pos;
        }
        
        /**
         * Builds a new array on each call, in the same way as getTranslation; setRotationAxis is
         * the way to change these fields.
         */
        @Override
        public double[] getRotationAxis(){
            double[] axis = new double[3];
            axis[0] = rotationAxisX;
            axis[1] = rotationAxisY;
            axis[2] = rotationAxisZ;
            return axis;
        }
        
        @Override
        public double getRotationAngle(){
            return rotationAngle;
        }
        
        /**
         * Overwrites channels 1 to 3 directly, with no lookup or registration.
         */
        @Override
        public void setTranslation(double px,double py,double pz){
            translationX = px;
            translationY = py;
            translationZ = pz;
        }
        
        /**
         * Overwrites channels 4 to 6 directly; the angle in channel 7 is set separately through
         * setRotationAngle.
         */
        @Override
        public void setRotationAxis(double ax,double ay,double az){
            rotationAxisX = ax;
            rotationAxisY = ay;
            rotationAxisZ = az;
        }
        
        /**
         * Returns this object, so frame changes made through the returned interface change this
         * declaration's channels directly.
         */
        @Override
        public FrameInterface getFrameInterface(){
            return this;
        }

}
