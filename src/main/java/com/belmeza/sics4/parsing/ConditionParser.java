/*
 * Parses a condition expression from a token stream into a Condition tree by recursive descent,
 * building each node through ConditionFactory. Control runs from createCondition through start
 * into expression, which branches on the kind of the next token, recurses through condition for
 * parenthesised groups and uses the three term methods for right-hand operands. Each node's
 * arguments go in a HashtableCondParserValue keyed by KeyWord values, and the operator token's
 * image picks the condition. All methods share the linked token chain, the cached lookahead kind,
 * the consumed-token count and the choicePoints positions, which feed error reporting.
 */
package com.belmeza.sics4.parsing;

import com.belmeza.sics4.conditions.Condition;
import com.belmeza.sics4.conditions.ConditionFactory;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.header.ConditionParserValue;
import com.belmeza.sics4.header.HashtableCondParserValue;
import com.belmeza.sics4.header.InstructionContainer;
import com.belmeza.sics4.header.KeyWord;
import com.belmeza.sics4.header.StringParserValue;

import java.util.Vector;

public class ConditionParser implements ConditionParserConstants {

	/**
	 * The parser must already hold input from a constructor or ReInit; each call reads through to
	 * EOF.
	 */
	public Condition createCondition(InstructionContainer cont)
			throws ParseException, TokenMgrError, ExecuteException {
		return start(cont);
	}

	final public Condition start(InstructionContainer cont)
			throws ParseException, ExecuteException {
		Condition cond;
		// cond is overwritten on each pass, so when several expressions follow one another only
		// the last one's Condition is returned.
		label_1: while (true) {
			cond = expression(cont);
			// A currentKind of -1 means the next token's kind is not cached yet; readKind peeks at
			// it and caches it without consuming it.
			switch (currentKind == -1 ? readKind() : currentKind) {
			case SINGLEOPERATORS:
			case STRING:
			case OPAR:
			case ID:
			case NUMBER:
				;
				break;
			default:
				// Records the position where this choice ended, so a later error at that same
				// position also lists the kinds this choice could have taken.
				choicePoints[0] = tokenCount;
				break label_1;
			}
		}
		consumeToken(EOF);
		return cond;
	}

	final public Condition expression(InstructionContainer cont)
			throws ParseException, ExecuteException {
		Condition toReturn = null;
		Condition previous = null;
		String singleOperator;
		HashtableCondParserValue argsForFactory = new HashtableCondParserValue();
		ConditionParserValue cpv;
		ConditionFactory factory = new ConditionFactory();
		switch (currentKind == -1 ? readKind() : currentKind) {
		case SINGLEOPERATORS:
			// Token kind 8 has the image "!"; the operand after it must be a parenthesised group,
			// stored as CONDITION1, or an identifier, stored as DECLARATION1.
			Token token = this.consumeToken(SINGLEOPERATORS);
			singleOperator = token.image;
			switch (currentKind == -1 ? readKind() : currentKind) {
			case OPAR:
				Condition cond1 = condition(cont);
				cpv = new ConditionParserValue();
				cpv.setValue(cond1);
				argsForFactory.setValue(
						KeyWord.CONDITION1.getValue(), cpv);
				toReturn = factory.getCondition(singleOperator, argsForFactory,cont);
				break;
			case ID:
				Token declare1 = this.consumeToken(ID);
				StringParserValue spv = new StringParserValue();
				spv.setValue(declare1.image);
				argsForFactory.setValue(KeyWord.DECLARATION1.getValue(), spv);
				toReturn = factory.getCondition(singleOperator, argsForFactory,cont);
				break;
			default:
				choicePoints[8] = tokenCount;
				// No token has kind -1, so this call always fails and throws the exception built
				// from the choicePoints entries recorded at this position; -1 adds no expected
				// kind of its own.
				consumeToken(-1);
				throw new ParseException();
			}
			break;
		case OPAR:
			Condition cond = condition(cont);
			switch (currentKind == -1 ? readKind() : currentKind) {
			case BINARYOPERATORS:
			case COMPARISONOPERATORS:
				switch (currentKind == -1 ? readKind() : currentKind) {
				case BINARYOPERATORS:
					Token bop = null;
					// Chains are left-associative: for "(p) OP1 q OP2 r" the first pass builds OP1
					// with p as CONDITION1 and q from binaryTerm, and the second pass builds OP2
					// with that result as CONDITION1 and r as the right operand.
					label_2: while (true) {
						bop = this.consumeToken(BINARYOPERATORS);
						HashtableCondParserValue argsTemp = this.binaryTerm(cont);
						if (previous == null) {
							cpv = new ConditionParserValue();
							cpv.setValue(cond);
							argsTemp.setValue(KeyWord.CONDITION1
									.getValue(), cpv);
							toReturn = factory.getCondition(bop.image, argsTemp,cont);
							previous = toReturn;
						} else {
							cpv = new ConditionParserValue();
							cpv.setValue(previous);
							argsTemp.setValue(KeyWord.CONDITION1
									.getValue(), cpv);
							toReturn = factory.getCondition(bop.image, argsTemp,cont);
							previous = toReturn;
						}
						switch (currentKind == -1 ? readKind() : currentKind) {
						case BINARYOPERATORS:
							;
							break;
						default:
							choicePoints[5] = tokenCount;
							break label_2;
						}
					}
					break;
				case COMPARISONOPERATORS:
					Token cop = this.consumeToken(COMPARISONOPERATORS);
					// After a parenthesised condition, the right side of a comparison may be only
					// a group or an identifier, not a number.
					HashtableCondParserValue argsTemp = this.conditionComparisonTerm(cont);
					cpv = new ConditionParserValue();
					cpv.setValue(cond);
					argsTemp.setValue(KeyWord.CONDITION1.getValue(),
							cpv);
					toReturn = factory.getCondition(cop.image, argsTemp,cont);
					break;
				default:
					choicePoints[6] = tokenCount;
					consumeToken(-1);
					throw new ParseException();
				}
				break;
			default:
				choicePoints[7] = tokenCount;
				// With no operator after the group, the group's own condition is the result, null
				// included.
				if (cond != null)
					toReturn = cond;
				else
					toReturn = null;
			}
			break;
		case STRING:
			Token tilde = this.consumeToken(STRING);
			StringParserValue filePattern = new StringParserValue();
			// Drops the last character of the STRING token's image, so an image of n characters
			// keeps the first n-1; an empty image would make substring throw.
			filePattern.setValue(tilde.image.substring(0, tilde.image.length()-1));
			argsForFactory.setValue(
					KeyWord.FILE.getValue(), filePattern);
			// A fixed sequence of tokens must follow: the "ended" token, "on", then an identifier.
			// The "ended" token's image names the condition and the identifier is stored under
			// MACHINE.
			Token contains = this.consumeToken(ENDED);
			this.consumeToken(ON);
			Token string = this.consumeToken(ID);
			StringParserValue containsPattern = new StringParserValue();
			containsPattern.setValue(string.image);
			argsForFactory.setValue(KeyWord.MACHINE.getValue(),
					containsPattern);
			toReturn = factory.getCondition(contains.image, argsForFactory,cont);
			break;
		case ID:
			Token declare = this.consumeToken(ID);
			StringParserValue spv = new StringParserValue();
			spv.setValue(declare.image);
			argsForFactory.setValue(KeyWord.DECLARATION1.getValue(), spv);
			switch (currentKind == -1 ? readKind() : currentKind) {
			case BINARYOPERATORS:
			case COMPARISONOPERATORS:
			case ISPRESENTAT:
				switch (currentKind == -1 ? readKind() : currentKind) {
				case BINARYOPERATORS:
					Token bop = null;
					label_4: while (true) {
						bop = this.consumeToken(BINARYOPERATORS);
						// argsForFactory is replaced by the table from binaryTerm, so the first
						// pass must put DECLARATION1 back; later passes supply the previous result
						// as CONDITION1 instead.
						argsForFactory = this.binaryTerm(cont);
						if (previous == null) {
							spv = new StringParserValue();
							spv.setValue(declare.image);
							argsForFactory.setValue(KeyWord.DECLARATION1
									.getValue(), spv);
							toReturn = factory.getCondition(bop.image, argsForFactory,cont);
							previous = toReturn;
						} else {
							cpv = new ConditionParserValue();
							cpv.setValue(previous);
							argsForFactory.setValue(KeyWord.CONDITION1
									.getValue(), cpv);
							toReturn = factory.getCondition(bop.image, argsForFactory,cont);
							previous = toReturn;
						}
						switch (currentKind == -1 ? readKind() : currentKind) {
						case BINARYOPERATORS:
							;
							break;
						default:
							choicePoints[1] = tokenCount;
							break label_4;
						}
					}
					break;
				case COMPARISONOPERATORS:
					Token cop = this.consumeToken(COMPARISONOPERATORS);
					// comparisonTerm also accepts a number on the right side, which binaryTerm
					// does not.
					argsForFactory = this.comparisonTerm(cont);
					spv = new StringParserValue();
					spv.setValue(declare.image);
					argsForFactory.setValue(KeyWord.DECLARATION1.getValue(),
							spv);
					toReturn = factory.getCondition(cop.image, argsForFactory,cont);
					break;
				case ISPRESENTAT:
					Token isRepresentAt = this.consumeToken(ISPRESENTAT);
					Token entity = this.consumeToken(ID);
					StringParserValue spv1 = new StringParserValue();
					spv1.setValue(declare.image);
					// argsForFactory still holds DECLARATION1 from the step above, so the factory
					// receives the identifier under both DECLARATION1 and ENTITY.
					argsForFactory.setValue(KeyWord.ENTITY.getValue(),
							spv1);
					StringParserValue spv2 = new StringParserValue();
					spv2.setValue(entity.image);
					argsForFactory.setValue(KeyWord.LOCATION.getValue(),
							spv2);
					toReturn = factory.getCondition(isRepresentAt.image,
							argsForFactory,cont);
					break;
				default:
					choicePoints[2] = tokenCount;
					consumeToken(-1);
					throw new ParseException();
				}
				break;
			default:
				// No operator follows the identifier, so toReturn stays null and the atomic case
				// below applies.
				choicePoints[3] = tokenCount;
			}
			// a lone identifier is an atomic condition
			if (toReturn == null) {
				// This also runs if a factory call above returned null.
				toReturn = factory.getCondition(KeyWord.ATOMIC
						.getValue(), argsForFactory,cont);
			}
			break;
		case NUMBER:
			// A leading number must be followed directly by a comparison token, with no lookahead
			// check, so any other token makes consumeToken throw. For "5 OP n" this gives VALUE1
			// "5" and DECLARATION2 "n".
			Token number = this.consumeToken(NUMBER);
			StringParserValue valueSpv = new StringParserValue();
			valueSpv.setValue(number.image);
			argsForFactory.setValue(KeyWord.VALUE1.getValue(), valueSpv);
			Token comp = this.consumeToken(COMPARISONOPERATORS);
			switch (currentKind == -1 ? readKind() : currentKind) {
			case ID:
				Token declare2 = this.consumeToken(ID);
				StringParserValue spv3 = new StringParserValue();
				spv3.setValue(declare2.image);
				argsForFactory.setValue(
						KeyWord.DECLARATION2.getValue(), spv3);
				toReturn = factory.getCondition(comp.image, argsForFactory,cont);
				break;
			case NUMBER:
				number = this.consumeToken(NUMBER);
				StringParserValue spv2 = new StringParserValue();
				spv2.setValue(number.image);
				argsForFactory.setValue(KeyWord.VALUE2.getValue(),
						spv2);
				toReturn = factory.getCondition(comp.image, argsForFactory,cont);
				break;
			default:
				choicePoints[4] = tokenCount;
				consumeToken(-1);
				throw new ParseException();
			}
			break;
		default:
			choicePoints[9] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
		return toReturn;
	}

	/**
	 * Consumes "(", parses one nested expression and requires ")"; the nested Condition is
	 * returned without a wrapper.
	 */
	final public Condition condition(InstructionContainer cont)
			throws ParseException, ExecuteException {
		Condition toReturn = null;
		consumeToken(OPAR);
		toReturn = expression(cont);
		consumeToken(CPAR);
		return toReturn;
	}

	/**
	 * Builds only the right operand of a comparison: a number goes under VALUE2, a group under
	 * CONDITION2, an identifier under DECLARATION2. The caller adds the left operand to the
	 * returned table.
	 */
	final public HashtableCondParserValue comparisonTerm(InstructionContainer cont) throws ParseException,
			ExecuteException {
		Token term;
		HashtableCondParserValue args = new HashtableCondParserValue();
		StringParserValue spv;
		switch (currentKind == -1 ? readKind() : currentKind) {
		case NUMBER:
			term = this.consumeToken(NUMBER);
			spv = new StringParserValue();
			spv.setValue(term.image);
			args.setValue(KeyWord.VALUE2.getValue(), spv);
			break;
		case OPAR:
			Condition cond = condition(cont);
			ConditionParserValue cpv = new ConditionParserValue();
			cpv.setValue(cond);
			args.setValue(KeyWord.CONDITION2.getValue(), cpv);
			break;
		case ID:
			term = this.consumeToken(ID);
			spv = new StringParserValue();
			spv.setValue(term.image);
			args.setValue(KeyWord.DECLARATION2.getValue(), spv);
			break;
		default:
			choicePoints[10] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
		return args;
	}

	/**
	 * Works like comparisonTerm but rejects numbers, and reports its failures under its own choice
	 * point.
	 */
	final public HashtableCondParserValue conditionComparisonTerm(InstructionContainer cont)
			throws ParseException, ExecuteException {
		Token term;
		HashtableCondParserValue args = new HashtableCondParserValue();
		switch (currentKind == -1 ? readKind() : currentKind) {
		case OPAR:
			Condition cond = condition(cont);
			ConditionParserValue cpv = new ConditionParserValue();
			cpv.setValue(cond);
			args.setValue(KeyWord.CONDITION2.getValue(), cpv);
			break;
		case ID:
			term = this.consumeToken(ID);
			StringParserValue spv = new StringParserValue();
			spv.setValue(term.image);
			args.setValue(KeyWord.DECLARATION2.getValue(), spv);
			break;
		default:
			choicePoints[11] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
		return args;
	}

	/**
	 * Accepts the same kinds as conditionComparisonTerm, but has its own choice point for error
	 * reporting.
	 */
	final public HashtableCondParserValue binaryTerm(InstructionContainer cont) throws ParseException,
			ExecuteException {
		Token term;
		HashtableCondParserValue args = new HashtableCondParserValue();
		switch (currentKind == -1 ? readKind() : currentKind) {
		case OPAR:
			Condition cond = condition(cont);
			ConditionParserValue cpv = new ConditionParserValue();
			cpv.setValue(cond);
			args.setValue(KeyWord.CONDITION2.getValue(), cpv);
			break;
		case ID:
			term = this.consumeToken(ID);
			StringParserValue spv = new StringParserValue();
			spv.setValue(term.image);
			args.setValue(KeyWord.DECLARATION2.getValue(), spv);
			break;
		default:
			choicePoints[12] = tokenCount;
			consumeToken(-1);
			throw new ParseException();
		}
		return args;
	}

	/**
	 * token is the last consumed token; tokens read ahead hang off its next links.
	 */
	public ConditionParserTokenManager token_source;
	SimpleCharStream charStream;
	public Token token, jj_nt;
	/**
	 * Kind of token.next once peeked, or -1 when unknown; every advance resets it.
	 */
	private int currentKind;
	/**
	 * Number of tokens consumed so far; choicePoints entries are compared with it.
	 */
	private int tokenCount;

	/**
	 * One slot per choice point, holding tokenCount when that choice last took its default branch,
	 * or -1 before that.
	 */
	private final int[] choicePoints = new int[13];
	// bit sets of the token kinds expected at each choice point
	private static int[] expectedFlags;
	static {
		initExpectedFlags();
	}

	/**
	 * Entry i belongs to choicePoints[i]; the bits may only cover kinds below 21, the size of the
	 * table in generateParseException.
	 */
	private static void initExpectedFlags() {
		expectedFlags = new int[]{ 0x63100, 0x40, 0x2c0, 0x2c0, 0x60000,
				0x40, 0xc0, 0xc0, 0x22000, 0x63100, 0x62000, 0x22000, 0x22000 };
	}

	public ConditionParser(java.io.InputStream stream) {
		this(stream, null);
	}

	/**
	 * A null encoding is passed straight to SimpleCharStream; an unsupported encoding is rethrown
	 * unchecked. Line and column counting starts at 1.
	 */
	public ConditionParser(java.io.InputStream stream, String encoding) {
		try {
			charStream = new SimpleCharStream(stream, encoding, 1, 1);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		token_source = new ConditionParserTokenManager(charStream);
		token = new Token();
		currentKind = -1;
		tokenCount = 0;
		// Resets all parse state so an error is never matched against positions left by an earlier
		// parse.
		for (int i = 0; i < 13; i++)
			choicePoints[i] = -1;
	}

	public void ReInit(java.io.InputStream stream) {
		ReInit(stream, null);
	}

	/**
	 * Reuses the existing charStream and token manager, so the parser must have been built from a
	 * stream; the token-manager constructor leaves charStream unset.
	 */
	public void ReInit(java.io.InputStream stream, String encoding) {
		try {
			charStream.ReInit(stream, encoding, 1, 1);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		token_source.ReInit(charStream);
		token = new Token();
		currentKind = -1;
		tokenCount = 0;
		for (int i = 0; i < 13; i++)
			choicePoints[i] = -1;
	}

	public ConditionParser(java.io.Reader stream) {
		charStream = new SimpleCharStream(stream, 1, 1);
		token_source = new ConditionParserTokenManager(charStream);
		token = new Token();
		currentKind = -1;
		tokenCount = 0;
		for (int i = 0; i < 13; i++)
			choicePoints[i] = -1;
	}

	public void ReInit(java.io.Reader stream) {
		charStream.ReInit(stream, 1, 1);
		token_source.ReInit(charStream);
		token = new Token();
		currentKind = -1;
		tokenCount = 0;
		for (int i = 0; i < 13; i++)
			choicePoints[i] = -1;
	}

	/**
	 * Leaves charStream unset, so the stream-based ReInit overloads must not be used on an
	 * instance built this way.
	 */
	public ConditionParser(ConditionParserTokenManager tm) {
		token_source = tm;
		token = new Token();
		currentKind = -1;
		tokenCount = 0;
		for (int i = 0; i < 13; i++)
			choicePoints[i] = -1;
	}

	public void ReInit(ConditionParserTokenManager tm) {
		token_source = tm;
		token = new Token();
		currentKind = -1;
		tokenCount = 0;
		for (int i = 0; i < 13; i++)
			choicePoints[i] = -1;
	}

	/**
	 * Advances one token, reusing any peeked one. On a kind mismatch it moves token back, so the
	 * error points after the last good token, while the fetched token stays linked for later
	 * peeks.
	 */
	final private Token consumeToken(int kind) throws ParseException {
		Token oldToken;
		if ((oldToken = token).next != null)
			token = token.next;
		else
			token = token.next = token_source.getNextToken();
		currentKind = -1;
		if (token.kind == kind) {
			tokenCount++;
			return token;
		}
		token = oldToken;
		expectedKind = kind;
		throw generateParseException();
	}

	/**
	 * Advances without checking the kind and still counts the token.
	 */
	final public Token getNextToken() {
		if (token.next != null)
			token = token.next;
		else
			token = token.next = token_source.getNextToken();
		currentKind = -1;
		tokenCount++;
		return token;
	}

	/**
	 * Peeks index tokens ahead without consuming: 0 gives the current token, 1 the next. Missing
	 * tokens are fetched and linked into the chain.
	 */
	final public Token getToken(int index) {
		Token t = token;
		for (int i = 0; i < index; i++) {
			if (t.next != null)
				t = t.next;
			else
				t = t.next = token_source.getNextToken();
		}
		return t;
	}

	/**
	 * Fetches the next token only if it is not linked yet; jj_nt keeps the already-linked token it
	 * found.
	 */
	final private int readKind() {
		if ((jj_nt = token.next) == null)
			return (currentKind = (token.next = token_source.getNextToken()).kind);
		else
			return (currentKind = jj_nt.kind);
	}

	private Vector expansions = new Vector();
	private int[] expansion;
	private int expectedKind = -1;

	/**
	 * Gathers the expected kinds: the kind consumeToken wanted, if any, plus the flags of every
	 * choice point recorded at the current tokenCount, meaning the alternatives that ended at this
	 * same token. Each kind becomes a one-element sequence; for example, a failed
	 * consumeToken(CPAR) with choicePoints[7] equal to tokenCount lists CPAR together with the
	 * kinds in expectedFlags[7].
	 */
	public ParseException generateParseException() {
		expansions.removeAllElements();
		boolean[] la1tokens = new boolean[21];
		for (int i = 0; i < 21; i++) {
			la1tokens[i] = false;
		}
		if (expectedKind >= 0) {
			la1tokens[expectedKind] = true;
			// Cleared so the next error does not inherit this expected kind.
			expectedKind = -1;
		}
		for (int i = 0; i < 13; i++) {
			if (choicePoints[i] != tokenCount)
				continue;
			int f = expectedFlags[i];
			for (int j = 0; j < 32; j++) {
				if ((f & (1 << j)) != 0)
					la1tokens[j] = true;
			}
		}
		for (int i = 0; i < 21; i++) {
			if (la1tokens[i]) {
				expansion = new int[1];
				expansion[0] = i;
				expansions.addElement(expansion);
			}
		}
		int[][] exptokseq = new int[expansions.size()][];
		for (int i = 0; i < expansions.size(); i++) {
			exptokseq[i] = (int[]) expansions.elementAt(i);
		}
		return new ParseException(token, exptokseq,
				ConditionParserConstants.tokenImage);
	}

	/**
	 * Tracing is accepted but has no effect in either method.
	 */
	final public void enable_tracing() {
	}

	final public void disable_tracing() {
	}

}
