/*
 * Performs an assignment instruction, copying into a target declaration either the value of
 * another declaration or a value built from literal text. The target and the source may each be a
 * plain name or an indexed element written as name[i]; a name is first looked up as written and is
 * only treated as indexed when that lookup fails. Literal values are turned into a temporary
 * declaration of a matching kind, executed, and then used as the source. Any ExecuteException
 * raised inside execute is rethrown carrying this instruction's line number and original string.
 */
package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.AssignmentException;
import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.header.HashtableParserValue;
import com.belmeza.sics4.header.KeyWord;
import com.belmeza.sics4.header.StringParserValue;

import java.util.ArrayList;

public class Assign extends Command {
	private String targetName;
	private String sourceName;
	/**
	 * These are resolved during execute and overwritten on each run; the constructors leave them
	 * unset.
	 */
	private Declaration targetDecl;
	private Declaration sourceDecl;
	private int targetIndex;
	private int sourceIndex;
	// receive the value starting from a char list
	private ArrayList<String> values;
	
	public Assign(String l, String o, String t, String s){
       super(l,o);
       values = new ArrayList<String>();
       targetName=t;
       targetDecl=null;
       sourceName=s;		
		
	}
	/**
	 * Copies the literal items into its own list in order, so later changes to the caller's list
	 * do not reach this instruction.
	 */
	public Assign(String l, String o, String t, ArrayList<String> v){
       super(l,o);
       values = new ArrayList<String>();
       targetName=t;
       targetDecl=null;
       sourceName=null;
       for (int i=0;i<v.size();i++){
    	   values.add(i,v.get(i));
       }
	}

	public void execute() throws ExecuteException {
		/*controllo che la variabile sia già stata dichiarata. 
		*nel caso nome che possa contenere parentesi quadre controllo se la dichiarazione che ho 
		* è una path declaration oppure una float indexable declaration 
		* e recupero l'indice e il relativo valore.
		*/
		Declaration td = this.instrCont.findDeclaration(targetName);
		try{
			// A failed lookup means the target may be an element such as "p[3]", where the part
			// before the last "[" names the declaration. With no "[" at all, lastIndexOf gives -1
			// and substring throws, which the catch below turns into a
			// DeclarationNotFoundException.
			if (td == null){
				int indexPos = targetName.lastIndexOf("[");
				try{
					String tname = targetName.substring(0, indexPos);
					Declaration tDecl = this.instrCont.findDeclaration(tname);
					if (tDecl == null){
						String er = tname+" doesn't correspond to "+
						"a declaration in the repository of "+this.instrCont.getId()+
						" task or in the general repository";
						throw new DeclarationNotFoundException(lineNumber,originalString,er);
					}else if((tDecl instanceof PathDecl) || (tDecl instanceof FloatIndexDeclarationInterface)){
						targetDecl = tDecl;
						// Takes the text between the last "[" and the final character, so "p[3]"
						// gives 3; a non-integer index throws NumberFormatException, which is
						// reported below like a missing declaration.
						targetIndex = Integer.parseInt(targetName.substring(indexPos+1, targetName.length()-1));
						if (targetDecl.getRepositoryType() == RepositoryType.CONSTDEF){
							String er = "The assignment instruction cannot be applied to "+
							targetDecl.getId()+" becuase it is a constant";
							throw new AssignmentException(this.lineNumber, this.originalString, er);
						}
					}else{
						throw new ExecuteException(tDecl.getId()+
						" is not an indexable declaration");
					}
					// A named source is again tried as written first and then as an indexed
					// element. A source such as "q[1]" leads to setValue(targetIndex, source,
					// sourceIndex), and a whole declaration leads to setValue(targetIndex,
					// source).
					if (sourceName != null){
						Declaration sd = this.instrCont.findDeclaration(sourceName);
						if (sd == null){
						    indexPos = sourceName.lastIndexOf("[");
							String sname=null;
							try{
								sname = sourceName.substring(0, indexPos);
								Declaration sDecl = this.instrCont.findDeclaration(sname);
								if (sDecl == null){
									String er = sname+" doesn't correspond to "+
									"a declaration in the repository of "+this.instrCont.getId()+
									" task or in the general repository";
									throw new DeclarationNotFoundException(lineNumber,originalString,er);
								}else{
									sourceDecl = sDecl;
									sourceIndex = Integer.parseInt(sourceName.substring(indexPos+1, sourceName.length()-1));
									targetDecl.setValue(targetIndex, sourceDecl, sourceIndex);
								}
							}catch(IndexOutOfBoundsException | NumberFormatException iobe){
								throw new DeclarationNotFoundException(iobe.getMessage());
							}
						}else{
							sourceDecl = sd;
							targetDecl.setValue(targetIndex, sourceDecl);
						}
					}else{
						/* senza dichiarazione sorgente si crea una dichiarazione 
						 * temporanea a partire dai valori letterali
						 */										
						if (targetDecl instanceof PathDecl){
							PathDecl pd = (PathDecl) targetDecl;
							this.sourceDecl = new LocationDecl("0", "0","temporary",KeyWord.CONSTDEF.getValue(),this.values);
							this.sourceDecl.setContainer(this.targetDecl.getInstrCont());
							this.sourceDecl.execute();
							pd.setValue(targetIndex,sourceDecl);
						} else if (targetDecl instanceof FloatIndexDeclarationInterface){
							this.sourceDecl = new NumberDecl("0", "0","temporary",KeyWord.CONSTDEF.getValue(),this.values);
							this.sourceDecl.setContainer(this.targetDecl.getInstrCont());
							this.sourceDecl.execute();
							targetDecl.setValue(targetIndex, sourceDecl);
						} else{
							throw new ClassException();
						}		
					}
				}catch(IndexOutOfBoundsException | NumberFormatException iobe){
					throw new DeclarationNotFoundException(targetName+" doesn't "+
					"correspond to "+
					"a declaration in the repository of "+this.instrCont.getId()+
					" task or in the general repository");
				}
			}else{
				targetDecl = td;
				// A whole constant cannot be reassigned; indexed constants are rejected by the
				// same check in the branch above.
				if (targetDecl.getRepositoryType() == RepositoryType.CONSTDEF){
					String er = "The assignment instruction cannot be applied to "+
					targetDecl.getId()+" becuase it is a constant";
					throw new AssignmentException(this.lineNumber, this.originalString, er);
				}
				if (sourceName != null){
					Declaration sd = this.instrCont.findDeclaration(sourceName);
					if (sd == null){
						// la sorgente può essere un elemento indicizzato
						int indexPos = sourceName.lastIndexOf("[");
						String sname=null;
						try{
							sname = sourceName.substring(0, indexPos);
							Declaration sDecl = this.instrCont.findDeclaration(sname);
							if (sDecl == null){
								String er = sname+" doesn't correspond to "+
								"a declaration in the repository of "+this.instrCont.getId()+
								" task or in the general repository";
								throw new DeclarationNotFoundException(lineNumber,originalString,er);
							}else{
								sourceDecl = sDecl;
								sourceIndex = Integer.parseInt(sourceName.substring(indexPos+1, sourceName.length()-1));
								targetDecl.setValue(sourceDecl, sourceIndex);
							}
						}catch(IndexOutOfBoundsException | NumberFormatException iobe){
							throw new DeclarationNotFoundException(sourceName+" doesn't correspond to "+
							"a declaration in the repository of "+this.instrCont.getId()+
							" task or in the general repository");
						}
					}else{
						sourceDecl = sd;
						targetDecl.setValue(sourceDecl);
					}
				}else{
					// Without a source name, a parser-style entry table is built by hand so that
					// DeclarationFactory can create a temporary declaration of the target's type.
					// Its line and original string are set to "0" and its id to "temporary".
					HashtableParserValue hpv = new HashtableParserValue();
					StringParserValue spvt = new StringParserValue();
					spvt.setValue("0");
					hpv.setValue(KeyWord.LINEN.getValue(), spvt);
					StringParserValue spvt1 = new StringParserValue();
					spvt1.setValue("0");
					hpv.setValue(KeyWord.ORIGINALS.getValue(), spvt1);
					StringParserValue decl = new StringParserValue();
					decl.setValue(targetDecl.getDeclarationType().toString());
					hpv.setValue(KeyWord.DECLKW.getValue(), decl);					
					StringParserValue ids = new StringParserValue();
					ids.setValue("temporary");
					hpv.setValue(KeyWord.ID.getValue(), ids);
					StringParserValue value = new StringParserValue(values);
					// One literal is stored as a single value, except for pose and path targets,
					// which always take a composed value; several literals are always composed.
					// For example, ["2.0"] for a number target is single, but ["1","2","3"] is
					// composed.
					if (values.size()==1){
						if ((targetDecl instanceof PoseDecl) || (targetDecl instanceof PathDecl)){
							hpv.setValue(KeyWord.COMPOSEDVALUE.getValue(), value);
						}else{
							hpv.setValue(KeyWord.SINGLEVALUE.getValue(), value);
						}
					}else{
						hpv.setValue(KeyWord.COMPOSEDVALUE.getValue(), value);
					}
					DeclarationFactory df = new DeclarationFactory();
					// The factory receives the target's repository type, so the temporary shares
					// it, and the temporary is executed before it serves as the source.
					sourceDecl = df.getDeclaration(targetDecl.getRepositoryType().type(), hpv);
					sourceDecl.setContainer(targetDecl.getInstrCont());
					sourceDecl.execute();
					this.targetDecl.setValue(sourceDecl);
				}
			}
		}catch(ExecuteException ee){
			throw new ExecuteException(this.lineNumber,this.originalString,ee.getMessage());
		}
	}


	/**
	 * Assignment finishes within one execute call.
	 */
	public boolean executionEnded() {
		return true;
	}
}
