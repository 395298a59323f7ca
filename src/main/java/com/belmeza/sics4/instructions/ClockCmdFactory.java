/*
 * Builds a clock command from a parsed instruction table. When the clock keyword's first value is
 * the read keyword, it returns a ClockRead for the named variable; otherwise it returns null.
 */
package com.belmeza.sics4.instructions;

import com.belmeza.sics4.header.HashtableParserValue;
import com.belmeza.sics4.header.KeyWord;

public class ClockCmdFactory {
	public ClockCommand getClockCmd(String os, HashtableParserValue instr){
		ClockCommand cmd = null;
		if (instr.getValue(KeyWord.CLOCKKW.getValue()).getValue(0).equals(KeyWord.READ.getValue())){
			cmd = new ClockRead(instr.getValue(KeyWord.LINEN.getValue()).getValue(0),
			                   instr.getValue(KeyWord.ORIGINALS.getValue()).getValue(0),
							   instr.getValue(KeyWord.VARID.getValue()).getValue(0));
			
		} 
		return cmd;
	}
}
