package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ValueException;
import com.belmeza.sics4.header.HashtableParserValue;
import com.belmeza.sics4.header.KeyWord;

/**
 * Obtains a move command object depending on the one looked for
 */
public class MoveCmdFactory {
	
	/**
	 * Obtains the adequate move command
	 * @param id Identifier of the move command (not used)
	 * @param moveRec Parsed values of the move instruction
	 * @return MoveCommand object adequate to the move keyword
	 * @throws ValueException
	 */
	public MoveCommand getMoveCmd(String id,HashtableParserValue moveRec) 
		throws ValueException{
		
		MoveCommand cmdMove;
		
		//MOVEVALUE
		if(moveRec.getValue(KeyWord.MOVEKW.getValue()).getValue(0).equals(KeyWord.VALUE.getValue())){
			cmdMove = new MoveValue(moveRec.getValue(KeyWord.LINEN.getValue()).getValue(0),
					moveRec.getValue(KeyWord.ORIGINALS.getValue()).getValue(0),
					moveRec.getValue(KeyWord.ENTITY.getValue()).getValue(0),
					moveRec.getValue(KeyWord.VALUE.getValue()).getValue(0),
					moveRec.getValue(KeyWord.MODPARVALUE.getValue()).getValue());
		}
		//MOVETOPOSE
		else if(moveRec.getValue(KeyWord.MOVEKW.getValue()).getValue(0).
				equals(KeyWord.POSE.getValue())){		
			cmdMove = new MoveToPose(moveRec.getValue(KeyWord.LINEN.getValue()).getValue(0),
					moveRec.getValue(KeyWord.ORIGINALS.getValue()).getValue(0),
					moveRec.getValue(KeyWord.ENTITY.getValue()).getValue(0),
					moveRec.getValue(KeyWord.POSE.getValue()).getValue(0),
					moveRec.getValue(KeyWord.MODPARVALUE.getValue()).getValue());
		}
		//MOVEALONG
		else if(moveRec.getValue(KeyWord.MOVEKW.getValue()).getValue(0).
				equals(KeyWord.ALONG.getValue())){		
			cmdMove = new MoveAlong(moveRec.getValue(KeyWord.LINEN.getValue()).getValue(0),
					moveRec.getValue(KeyWord.ORIGINALS.getValue()).getValue(0),
					moveRec.getValue(KeyWord.ENTITY.getValue()).getValue(0),
					moveRec.getValue(KeyWord.PATH.getValue()).getValue(0),
					moveRec.getValue(KeyWord.MODPARVALUE.getValue()).getValue());
		}
		//MOVETOLOCATION
		else{
			cmdMove = new MoveToLocation(moveRec.getValue(KeyWord.LINEN.getValue()).getValue(0),
					moveRec.getValue(KeyWord.ORIGINALS.getValue()).getValue(0),
					moveRec.getValue(KeyWord.ENTITY.getValue()).getValue(0),
					moveRec.getValue(KeyWord.LOCATION.getValue()).getValue(0),
					moveRec.getValue(KeyWord.MODPARVALUE.getValue()).getValue());
		}
		
		// Constructor ValueExceptions from speed, acceleration or type parsing pass straight to
		// the caller.
		return cmdMove;
	}

}
