/*
 * Turns a parsed command key word and its parameter table into a Command object. Move, wait and
 * clock key words are handed to their own factories. Every other known command is built directly,
 * mostly from the first string stored under each named parameter. Any key word that matches none
 * of the branches falls through to SetModalParameter, which receives the key word itself. No state
 * is kept between calls.
 */
package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ValueException;
import com.belmeza.sics4.header.HashtableParserValue;
import com.belmeza.sics4.header.KeyWord;

/**
 * This is a factory class for Command that receives the command's key word and parameters and returns the corresponding
 * command.
 *
 */
public class CommandFactory
{
	//Methods
	/**
	 * Method that based on the command's key word return the corresponding command object.
	 * @param keyWord key word of the command.
	 * @param value hashtable with the command parameters.
	 * @return the command object.
	 * @throws ValueException.
	 */
	public Command getCommand(String keyWord, HashtableParserValue value) throws ValueException
	{
		Command command; //command to be returned

		if (keyWord.equals(KeyWord.MOVE.getValue()))
		{ //move command
			command = (new MoveCmdFactory()).getMoveCmd(keyWord, value);
		}
		else if (keyWord.equals(KeyWord.WAIT.getValue()))
		{ //wait command
			command = new WaitCmdFactory().getWaitCmd(keyWord, value);
		}
		else if (keyWord.equals(KeyWord.CLOCK.getValue()))
		{ //clock command
			command = new ClockCmdFactory().getClockCmd(keyWord, value);
		}
		else if (keyWord.equals(KeyWord.ATTACH.getValue()))
		{ //attach command
			command = new Attach(value.getValue(KeyWord.LINEN.getValue()).getValue(0),
					value.getValue(KeyWord.ORIGINALS.getValue()).getValue(0),
					value.getValue(KeyWord.ENTITY1.getValue()).getValue(0),
					value.getValue(KeyWord.ENTITY2.getValue()).getValue(0));
		}
		else if (keyWord.equals(KeyWord.DETACH.getValue()))
		{ //detach command
			// The presence check runs before the entry is read. A detach key word of ALL selects
			// the three-argument Detach, whose source id is null so it detaches everything from
			// the target. Otherwise the ENTITYFROM entry names one source to detach from.
			if (value.getValue().containsKey(KeyWord.DETACHKW.getValue()) && (value.getValue(KeyWord.DETACHKW.getValue()).getValue(0).equals(KeyWord.ALL.getValue()))) {
				command = new Detach(value.getValue(KeyWord.LINEN.getValue()).getValue(0),
						value.getValue(KeyWord.ORIGINALS.getValue()).getValue(0),
						value.getValue(KeyWord.ENTITYTO.getValue()).getValue(0));
			} else {
				command = new Detach(value.getValue(KeyWord.LINEN.getValue()).getValue(0),
						value.getValue(KeyWord.ORIGINALS.getValue()).getValue(0),
						value.getValue(KeyWord.ENTITYTO.getValue()).getValue(0),
						value.getValue(KeyWord.ENTITYFROM.getValue()).getValue(0));
			}
		}
		else if (keyWord.equals(KeyWord.LOAD.getValue()))
		{ //load command
			String quotedFile = value.getValue(KeyWord.FILE.getValue()).getValue(0);
			// Drops the first and last characters, so a FILE value of "part.stl" with its quotes
			// becomes part.stl. A value shorter than two characters makes substring throw
			// StringIndexOutOfBoundsException.
			String fileName = quotedFile.substring(1,quotedFile.length()-1);
			command = new Load(value.getValue(KeyWord.LINEN.getValue()).getValue(0),
					value.getValue(KeyWord.ORIGINALS.getValue()).getValue(0),
					fileName,
					value.getValue(KeyWord.MACHINE.getValue()).getValue(0));
		}
		else if (keyWord.equals(KeyWord.CREATE.getValue()))
		{ //create command
			String quotedFile = value.getValue(KeyWord.FILE.getValue()).getValue(0);
			// Same quote stripping as in the load branch, with the same two-character minimum.
			String fileName = quotedFile.substring(1,quotedFile.length()-1);
			command = new Create(value.getValue(KeyWord.LINEN.getValue()).getValue(0),
					value.getValue(KeyWord.ORIGINALS.getValue()).getValue(0),
					value.getValue(KeyWord.BODY.getValue()).getValue(0),
					fileName,
					value.getValue(KeyWord.LOCATION.getValue()).getValue(0));
		}
		else if (keyWord.equals(KeyWord.EXIT.getValue()))
		{ //exit command
			command = new Exit(value.getValue(KeyWord.LINEN.getValue()).getValue(0),
					value.getValue(KeyWord.ORIGINALS.getValue()).getValue(0));
		}
		else if (keyWord.equals(KeyWord.MODIFY.getValue()))
		{ //modify command
			String quotedFile = value.getValue(KeyWord.FILE.getValue()).getValue(0);
			// Same quote stripping as in the load branch, with the same two-character minimum.
			String fileName = quotedFile.substring(1,quotedFile.length()-1);
			command = new Modify(value.getValue(KeyWord.LINEN.getValue()).getValue(0),
					value.getValue(KeyWord.ORIGINALS.getValue()).getValue(0),
					value.getValue(KeyWord.OLDBODY.getValue()).getValue(0),
					value.getValue(KeyWord.NEWBODY.getValue()).getValue(0),
					fileName,
					value.getValue(KeyWord.LOCATION.getValue()).getValue(0));
		}
		else if (keyWord.equals(KeyWord.EXECUTE.getValue()))
		{ //execute command
			// Unlike the other branches, the whole TASKLIST value is passed, not just its first
			// element.
			command = new Execute(value.getValue(KeyWord.LINEN.getValue()).getValue(0),
					value.getValue(KeyWord.ORIGINALS.getValue()).getValue(0),
					value.getValue(KeyWord.TASKLIST.getValue()).getValue());
		}
		else if (keyWord.equals(KeyWord.DELETE.getValue()))
		{ //delete command
			command = new Delete(value.getValue(KeyWord.LINEN.getValue()).getValue(0),
					value.getValue(KeyWord.ORIGINALS.getValue()).getValue(0),
					value.getValue(KeyWord.BODY.getValue()).getValue(0));
		}
		else if (keyWord.equals(KeyWord.ASSIGN.getValue()))
		{ //assign command

			// A single value is tested first. When both a single and a composed value are present,
			// the single one wins.
			boolean singleValue = value.getValue().containsKey(KeyWord.SINGLEVALUE.getValue());
			boolean multipleValue= value.getValue().containsKey(KeyWord.COMPOSEDVALUE.getValue());

			// In both value branches the whole entry goes to Assign, not just its first element.
			if (singleValue ) { //the second declaration is from a value
					command = new Assign(value.getValue(KeyWord.LINEN.getValue()).getValue(0),
							value.getValue(KeyWord.ORIGINALS.getValue()).getValue(0),
							value.getValue(KeyWord.DECL1.getValue()).getValue(0),
							value.getValue(KeyWord.SINGLEVALUE.getValue()).getValue());
				} else if (multipleValue ) {

					command = new Assign(value.getValue(KeyWord.LINEN.getValue()).getValue(0),
							value.getValue(KeyWord.ORIGINALS.getValue()).getValue(0),
							value.getValue(KeyWord.DECL1.getValue()).getValue(0),
							value.getValue(KeyWord.COMPOSEDVALUE.getValue()).getValue());
				} else { //the second declaration is from a declaration
				// When neither value key is present, the source is taken from a second declaration
				// id.
				command = new Assign(value.getValue(KeyWord.LINEN.getValue()).getValue(0),
						value.getValue(KeyWord.ORIGINALS.getValue()).getValue(0),
						value.getValue(KeyWord.DECL1.getValue()).getValue(0),
						value.getValue(KeyWord.DECL2.getValue()).getValue(0));
			}
		}
		else
		{ //set modal parameter for the other cases
			// An unknown or misspelled key word never raises an error here. It becomes a
			// modal-parameter command, and the key word is passed on as the parameter name.
			command = new SetModalParameter(value.getValue(KeyWord.LINEN.getValue()).getValue(0),
					value.getValue(KeyWord.ORIGINALS.getValue()).getValue(0),
					keyWord, value.getValue(KeyWord.VALUE.getValue()).getValue(0));
		}

		return command;
	}
}
