/*
 * Turns a parsed condition description into a tree of Condition objects. getCondition compares the
 * type identifier with the KeyWord operators, then checks which operand keys the attribute table
 * holds (DECLARATION1, VALUE1 or CONDITION1 on the left; DECLARATION2, VALUE2 or CONDITION2 on the
 * right) to pick a constructor. And, AtomicCondition and Ended resolve declaration names against
 * the InstructionContainer in their constructors, so a missing or wrongly typed name fails while
 * the tree is built rather than when verify runs. The >= and <= operators call getCondition again
 * for the strict comparison and for equality, and join the two results with Or.
 */
package com.belmeza.sics4.conditions;

import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.header.ConditionParserValue;
import com.belmeza.sics4.header.HashtableCondParserValue;
import com.belmeza.sics4.header.InstructionContainer;
import com.belmeza.sics4.header.KeyWord;
import com.belmeza.sics4.header.StringParserValue;

/**
 * The factory holds no fields, so the >= and <= branches can create a fresh instance for their
 * recursive calls without sharing any state.
 */
public class ConditionFactory {

	/**
	 * typeIdentifier selects the operator and attrCond carries the operands; instrCont is passed
	 * unchanged to every condition built, nested ones included. Within each operator the left
	 * operand is tested in the order declaration, value, condition, and the right one the same
	 * way, so a later key is ignored when an earlier one is present. Each final else reads its key
	 * without checking that it exists, and each cast throws ClassCastException if the stored entry
	 * is a different parser value type.
	 */
	public Condition getCondition(String typeIdentifier, HashtableCondParserValue attrCond, InstructionContainer instrCont) throws ExecuteException {
		// Every branch below assigns a newly constructed object, so this null start value never
		// reaches the return; a failure appears as an exception from a constructor instead.
		Condition condition = null;

		/* EQUALITY */
		if(typeIdentifier.equals(KeyWord.EQUALITY.getValue())) {
			/* CASE 1: <DECL> EQUALITY ... */
			if(attrCond.getValue().containsKey(KeyWord.DECLARATION1.getValue())) {
				StringParserValue declaration1 = (StringParserValue)attrCond.getValue(KeyWord.DECLARATION1.getValue());
				/* CASE 1.1: <DECL> EQUALITY <DECL> */
				if(attrCond.getValue().containsKey(KeyWord.DECLARATION2.getValue())) {
					StringParserValue declaration2 = (StringParserValue)attrCond.getValue(KeyWord.DECLARATION2.getValue());
					condition = new com.belmeza.sics4.conditions.Equality(declaration1.getValue(0), declaration2.getValue(0), instrCont);
					
				} else if(attrCond.getValue().containsKey(KeyWord.VALUE2.getValue())) {
					StringParserValue value = (StringParserValue)attrCond.getValue(KeyWord.VALUE2.getValue());
					condition = new com.belmeza.sics4.conditions.Equality(declaration1.getValue(0), value.getValue(), instrCont);
					
				} else {
					// Taken whenever the right side is neither a declaration nor a value, so
					// CONDITION2 must then hold the right operand.
					ConditionParserValue cond2 = (ConditionParserValue)attrCond.getValue(KeyWord.CONDITION2.getValue());
					condition = new com.belmeza.sics4.conditions.Equality(declaration1.getValue(0), cond2.getValue(0), instrCont);
				}
			}
			/* CASE 1.2: <VALUE> EQUALITY ... */
			else if(attrCond.getValue().containsKey(KeyWord.VALUE1.getValue())) {
				StringParserValue value = (StringParserValue)attrCond.getValue(KeyWord.VALUE1.getValue());
				if(attrCond.getValue().containsKey(KeyWord.DECLARATION2.getValue())) {
					StringParserValue declaration2 = (StringParserValue)attrCond.getValue(KeyWord.DECLARATION2.getValue());
					// The operands are swapped so the declaration comes first, giving the same
					// (declaration, value) argument order as the <DECL> EQUALITY <VALUE> branch;
					// unlike the > and < branches, no operator is exchanged.
					condition = new com.belmeza.sics4.conditions.Equality(declaration2.getValue(0), value.getValue(), instrCont);
				}
				else {
					// VALUE2 is read whenever DECLARATION2 is absent, so a value on the left must
					// have a declaration or a value on its right.
					StringParserValue value2 = (StringParserValue)attrCond.getValue(KeyWord.VALUE2.getValue());
					condition = new com.belmeza.sics4.conditions.Equality(value.getValue(), value2.getValue(), instrCont);
				}
			}
			/* CASE 1.3: <COND> EQUALITY ... */
			else {
				// Reached when neither DECLARATION1 nor VALUE1 is present, so CONDITION1 must hold
				// the left operand.
				ConditionParserValue cond1 = (ConditionParserValue)attrCond.getValue(KeyWord.CONDITION1.getValue());
				if(attrCond.getValue().containsKey(KeyWord.DECLARATION2.getValue())) {
					StringParserValue declaration2 = (StringParserValue)attrCond.getValue(KeyWord.DECLARATION2.getValue());
					// The declaration again goes first and the condition second, the order used by
					// the <DECL> EQUALITY <COND> branch.
					condition = new com.belmeza.sics4.conditions.Equality(declaration2.getValue(0), cond1.getValue(0), instrCont);
				}
				else {
					ConditionParserValue cond2 = (ConditionParserValue)attrCond.getValue(KeyWord.CONDITION2.getValue());
					condition = new com.belmeza.sics4.conditions.Equality(cond1.getValue(0), cond2.getValue(0), instrCont);
				}
			}
		}	
		/* UNEQUALITY */
		else if(typeIdentifier.equals(KeyWord.UNEQUALITY.getValue())) {
			/* CASE 2: <DECL> UNEQUALITY ... */ 
			if(attrCond.getValue().containsKey(KeyWord.DECLARATION1.getValue())) {
				StringParserValue declaration1 = (StringParserValue)attrCond.getValue(KeyWord.DECLARATION1.getValue());
				/* CASE 2.1: <DECL> UNEQUALITY <DECL> */
				if(attrCond.getValue().containsKey(KeyWord.DECLARATION2.getValue())) {
					StringParserValue declaration2 = (StringParserValue)attrCond.getValue(KeyWord.DECLARATION2.getValue());
					// The Unequality branches mirror the Equality ones key for key, including the
					// swap that puts a right-hand declaration first.
					condition = new com.belmeza.sics4.conditions.Unequality(declaration1.getValue(0), declaration2.getValue(0), instrCont);
				}
				/* CASE 2.2: <DECL> UNEQUALITY <VALUE> */
				else if(attrCond.getValue().containsKey(KeyWord.VALUE2.getValue())) {
					StringParserValue value = (StringParserValue)attrCond.getValue(KeyWord.VALUE2.getValue());
					condition = new com.belmeza.sics4.conditions.Unequality(declaration1.getValue(0), value.getValue(), instrCont);
				}
				/* CASE 2.3: <DECL> UNEQUALITY <COND> */
				else {
					ConditionParserValue cond2 = (ConditionParserValue)attrCond.getValue(KeyWord.CONDITION2.getValue());
					condition = new com.belmeza.sics4.conditions.Unequality(declaration1.getValue(0), cond2.getValue(0), instrCont);
				}
			}
			/* CASE 2.4: <VALUE> UNEQUALITY ... */
			else if(attrCond.getValue().containsKey(KeyWord.VALUE1.getValue())) {
				StringParserValue value = (StringParserValue)attrCond.getValue(KeyWord.VALUE1.getValue());
				/* CASE 2.4.1: <VALUE> UNEQUALITY <DECL> */
				if(attrCond.getValue().containsKey(KeyWord.DECLARATION2.getValue())) {
					StringParserValue declaration2 = (StringParserValue)attrCond.getValue(KeyWord.DECLARATION2.getValue());
					condition = new com.belmeza.sics4.conditions.Unequality(declaration2.getValue(0), value.getValue(), instrCont);
				}
				/* CASE 2.4.2: <VALUE> UNEQUALITY <VALUE> */
				else {
					StringParserValue value2 = (StringParserValue)attrCond.getValue(KeyWord.VALUE2.getValue());
					condition = new com.belmeza.sics4.conditions.Unequality(value.getValue(), value2.getValue(), instrCont);
				}
			}
			/* CASE 2.5: <COND> UNEQUALITY ... */
			else {
				ConditionParserValue cond1 = (ConditionParserValue)attrCond.getValue(KeyWord.CONDITION1.getValue());
				/* CASE 2.5.1: <COND> UNEQUALITY <DECL> */
				if(attrCond.getValue().containsKey(KeyWord.DECLARATION2.getValue())) {
					StringParserValue declaration2 = (StringParserValue)attrCond.getValue(KeyWord.DECLARATION2.getValue());
					condition = new com.belmeza.sics4.conditions.Unequality(declaration2.getValue(0), cond1.getValue(0), instrCont);
				}
				/* CASE 2.5.2: <COND> UNEQUALITY <COND> */
				else {
					ConditionParserValue cond2 = (ConditionParserValue)attrCond.getValue(KeyWord.CONDITION2.getValue());
					condition = new com.belmeza.sics4.conditions.Unequality(cond1.getValue(0), cond2.getValue(0), instrCont);
				}
			}
		}
		/* GREATER THAN */
		else if(typeIdentifier.equals(KeyWord.GREATER.getValue())) {
			/* CASE 3: <DECL> > ... */ 
			if(attrCond.getValue().containsKey(KeyWord.DECLARATION1.getValue())) {
				// In the comparison branches GreaterThan(a, b) stands for a > b, so the operands
				// keep their source order except where a literal value is on the left and a
				// declaration on the right, which the existing comments below handle by exchanging
				// the operator.
				StringParserValue declaration1 = (StringParserValue)attrCond.getValue(KeyWord.DECLARATION1.getValue());
				/* CASE : <DECL> > <DECL> */
				if(attrCond.getValue().containsKey(KeyWord.DECLARATION2.getValue())) {
					StringParserValue declaration2 = (StringParserValue)attrCond.getValue(KeyWord.DECLARATION2.getValue());
					condition = new com.belmeza.sics4.conditions.GreaterThan(declaration1.getValue(0), declaration2.getValue(0), instrCont);
				}
				/* CASE: <DECL> > <VALUE> */
				else if(attrCond.getValue().containsKey(KeyWord.VALUE2.getValue())) {
					StringParserValue value = (StringParserValue)attrCond.getValue(KeyWord.VALUE2.getValue());
					condition = new com.belmeza.sics4.conditions.GreaterThan(declaration1.getValue(0), value.getValue(), instrCont);
				}
				/* CASE: <DECL> > <COND> */
				else {
					ConditionParserValue cond2 = (ConditionParserValue)attrCond.getValue(KeyWord.CONDITION2.getValue());
					condition = new com.belmeza.sics4.conditions.GreaterThan(declaration1.getValue(0), cond2.getValue(0), instrCont);
				}
			}
			/* CASE: <VALUE> > ... */
			else if(attrCond.getValue().containsKey(KeyWord.VALUE1.getValue())) { 
				StringParserValue value = (StringParserValue)attrCond.getValue(KeyWord.VALUE1.getValue());
				/* CASE: <VALUE> > <DECL> */
				if(attrCond.getValue().containsKey(KeyWord.DECLARATION2.getValue())) {
					StringParserValue declaration2 = (StringParserValue)attrCond.getValue(KeyWord.DECLARATION2.getValue());
					// Unlike equality, swapping alone would invert the comparison, so
					// "value > declaration" is built as "declaration < value" with the
					// (declaration, value) constructor.
					condition = new com.belmeza.sics4.conditions.LessThan(declaration2.getValue(0), value.getValue(), instrCont);
				}
				/* CASE: <VALUE> > <VALUE> */
				else {
					StringParserValue value2 = (StringParserValue)attrCond.getValue(KeyWord.VALUE2.getValue());
					condition = new com.belmeza.sics4.conditions.GreaterThan(value.getValue(), value2.getValue(), instrCont);
				}
			}
			/* CASE: <COND> > ... */
			else {
				ConditionParserValue cond1 = (ConditionParserValue)attrCond.getValue(KeyWord.CONDITION1.getValue());
				/* CASE: <COND> > <DECL> */
				if(attrCond.getValue().containsKey(KeyWord.DECLARATION2.getValue())) {
					StringParserValue declaration2 = (StringParserValue)attrCond.getValue(KeyWord.DECLARATION2.getValue());
					// A condition on the left and a declaration on the right are passed in source
					// order, so, unlike the value-on-left case, the operator stays GreaterThan.
					condition = new com.belmeza.sics4.conditions.GreaterThan(cond1.getValue(0), declaration2.getValue(0), instrCont);
				}
				/* CASE: <COND> > <COND> */
				else {
					ConditionParserValue cond2 = (ConditionParserValue)attrCond.getValue(KeyWord.CONDITION2.getValue());
					condition = new com.belmeza.sics4.conditions.GreaterThan(cond1.getValue(0), cond2.getValue(0), instrCont);
				}
			}
		}
		/* LESS THAN */
		else if(typeIdentifier.equals(KeyWord.LESS.getValue())) {
			/* CASE 4: <DECL> < ... */ 
			if(attrCond.getValue().containsKey(KeyWord.DECLARATION1.getValue())) {
				StringParserValue declaration1 = (StringParserValue)attrCond.getValue(KeyWord.DECLARATION1.getValue());
				/* CASE: <DECL> < <DECL> */
				if(attrCond.getValue().containsKey(KeyWord.DECLARATION2.getValue())) {
					StringParserValue declaration2 = (StringParserValue)attrCond.getValue(KeyWord.DECLARATION2.getValue());
					// The LESS branches mirror the GREATER ones with the operators reversed,
					// including the exchange when a value is on the left.
					condition = new com.belmeza.sics4.conditions.LessThan(declaration1.getValue(0), declaration2.getValue(0), instrCont);
				}
				/* CASE: <DECL> < <VALUE> */
				else if(attrCond.getValue().containsKey(KeyWord.VALUE2.getValue())) {
					StringParserValue value = (StringParserValue)attrCond.getValue(KeyWord.VALUE2.getValue());
					condition = new com.belmeza.sics4.conditions.LessThan(declaration1.getValue(0), value.getValue(), instrCont);
				}
				/* CASE: <DECL> < <COND> */
				else {
					ConditionParserValue cond2 = (ConditionParserValue)attrCond.getValue(KeyWord.CONDITION2.getValue());
					condition = new com.belmeza.sics4.conditions.LessThan(declaration1.getValue(0), cond2.getValue(0), instrCont);
				}
			}
			/* CASE: <VALUE> < ... */
			else if(attrCond.getValue().containsKey(KeyWord.VALUE1.getValue())) { 
				StringParserValue value = (StringParserValue)attrCond.getValue(KeyWord.VALUE1.getValue());
				/* CASE: <VALUE> < <DECL> */
				if(attrCond.getValue().containsKey(KeyWord.DECLARATION2.getValue())) {
					StringParserValue declaration2 = (StringParserValue)attrCond.getValue(KeyWord.DECLARATION2.getValue());
					// "value < declaration" is built as "declaration > value" so that it is not
					// turned into its reverse.
					condition = new com.belmeza.sics4.conditions.GreaterThan(declaration2.getValue(0), value.getValue(), instrCont);
				}
				/* CASE: <VALUE> < <VALUE> */
				else {
					StringParserValue value2 = (StringParserValue)attrCond.getValue(KeyWord.VALUE2.getValue());
					condition = new com.belmeza.sics4.conditions.LessThan(value.getValue(), value2.getValue(), instrCont);
				}
			}
			/* CASE: <COND> < ... */
			else {
				ConditionParserValue cond1 = (ConditionParserValue)attrCond.getValue(KeyWord.CONDITION1.getValue());
				/* CASE: <COND> < <DECL> */
				if(attrCond.getValue().containsKey(KeyWord.DECLARATION2.getValue())) {
					StringParserValue declaration2 = (StringParserValue)attrCond.getValue(KeyWord.DECLARATION2.getValue());
					condition = new com.belmeza.sics4.conditions.LessThan(cond1.getValue(0), declaration2.getValue(0), instrCont);
				}
				/* CASE: <COND> < <COND> */
				else {
					ConditionParserValue cond2 = (ConditionParserValue)attrCond.getValue(KeyWord.CONDITION2.getValue());
					condition = new com.belmeza.sics4.conditions.LessThan(cond1.getValue(0), cond2.getValue(0), instrCont);
				}
			}
		}
		/* GREATER or EQUAL that */
		else if(typeIdentifier.equals(KeyWord.GREATEQUAL.getValue())) {
			//call recursively compose the condition {Gt or eq}
			ConditionFactory conditionFactory = new ConditionFactory();
			// Worked case: for "5 >= x" (VALUE1 = 5, DECLARATION2 = x) the GREATER call builds
			// LessThan(x, 5) and the EQUALITY call builds Equality(x, 5), so the Or holds when x <
			// 5 or x == 5. The same attrCond feeds both calls, so its operand keys must suit both
			// the strict comparison and equality.
			Condition cond1 = conditionFactory.getCondition(KeyWord.GREATER.getValue(), attrCond, instrCont);
			Condition cond2 = conditionFactory.getCondition(KeyWord.EQUALITY.getValue(), attrCond, instrCont);
			condition = new Or(cond1,cond2,instrCont);
		}
		/* LESS THAN or EQUAL that */
		else if(typeIdentifier.equals(KeyWord.LESSEQUAL.getValue())) {
			//call recursively compose the condition {Lt or eq}
			ConditionFactory conditionFactory = new ConditionFactory();
			// For "x <= y" with two declarations this builds LessThan(x, y) and Equality(x, y),
			// and the Or below joins them; the strict comparison becomes the Or's first operand.
			Condition cond1 = conditionFactory.getCondition(KeyWord.LESS.getValue(), attrCond, instrCont);
			Condition cond2 = conditionFactory.getCondition(KeyWord.EQUALITY.getValue(), attrCond, instrCont);
			condition = new Or(cond1,cond2,instrCont);
		}
		/*atomic*/
		else if(typeIdentifier.equals(KeyWord.ATOMIC.getValue())) {
			StringParserValue declaration1 = (StringParserValue)attrCond.getValue(KeyWord.DECLARATION1.getValue());
			// An atomic condition reads only DECLARATION1; AtomicCondition throws
			// DeclarationNotFoundException if the name is unknown and ClassException if it is not
			// a boolean declaration.
			condition = new AtomicCondition(declaration1.getValue(0), instrCont);
		}
		/* AND */
		else if(typeIdentifier.equals(KeyWord.AND.getValue())) {
			/* <DECL> And ... */
			if(attrCond.getValue().containsKey(KeyWord.DECLARATION1.getValue())) {
				StringParserValue declaration1 = (StringParserValue)attrCond.getValue(KeyWord.DECLARATION1.getValue());
				if(attrCond.getValue().containsKey(KeyWord.DECLARATION2.getValue())) {
					StringParserValue declaration2 = (StringParserValue)attrCond.getValue(KeyWord.DECLARATION2.getValue());
					// With two names, And checks that each exists and is a boolean declaration,
					// raising DeclarationNotFoundException or ClassException for the first one
					// that fails.
					condition = new And(declaration1.getValue(0), declaration2.getValue(0), instrCont);
				}
				else {
					ConditionParserValue cond2 = (ConditionParserValue)attrCond.getValue(KeyWord.CONDITION2.getValue());
					// And wraps the name in an AtomicCondition as its first operand, and its
					// verify uses &&, so the condition on the right is verified only when the
					// declaration is true.
					condition = new And(declaration1.getValue(0), cond2.getValue(0), instrCont);
				}
			}
			else {
				ConditionParserValue cond1 = (ConditionParserValue)attrCond.getValue(KeyWord.CONDITION1.getValue());
				if(attrCond.getValue().containsKey(KeyWord.DECLARATION2.getValue())) {
					StringParserValue declaration2 = (StringParserValue)attrCond.getValue(KeyWord.DECLARATION2.getValue());
					// The declaration name moves to the first argument because the shown And
					// constructors accept a name only in that position; as a result the
					// declaration is verified before cond1 and, when false, short-circuits it.
					condition = new And(declaration2.getValue(0), cond1.getValue(0), instrCont);
				}
				else {
					ConditionParserValue cond2 = (ConditionParserValue)attrCond.getValue(KeyWord.CONDITION2.getValue());
					// When both sides are conditions they keep their source order: the left one is
					// verified first and the right one only if the left is true.
					condition = new And(cond1.getValue(0), cond2.getValue(0), instrCont);
				}
			}
		}
		/* OR */
		else if(typeIdentifier.equals(KeyWord.OR.getValue())) {
			/* <DECL> Or ... */
			if(attrCond.getValue().containsKey(KeyWord.DECLARATION1.getValue())) {
				StringParserValue declaration1 = (StringParserValue)attrCond.getValue(KeyWord.DECLARATION1.getValue());
				if(attrCond.getValue().containsKey(KeyWord.DECLARATION2.getValue())) {
					StringParserValue declaration2 = (StringParserValue)attrCond.getValue(KeyWord.DECLARATION2.getValue());
					// The Or branches follow the same key layout as the And ones, moving a
					// right-hand declaration to the first argument in the same way.
					condition = new Or(declaration1.getValue(0), declaration2.getValue(0), instrCont);
				}
				else {
					ConditionParserValue cond2 = (ConditionParserValue)attrCond.getValue(KeyWord.CONDITION2.getValue());
					condition = new Or(declaration1.getValue(0), cond2.getValue(0), instrCont);
				}
			}
			else {
				ConditionParserValue cond1 = (ConditionParserValue)attrCond.getValue(KeyWord.CONDITION1.getValue());
				if(attrCond.getValue().containsKey(KeyWord.DECLARATION2.getValue())) {
					StringParserValue declaration2 = (StringParserValue)attrCond.getValue(KeyWord.DECLARATION2.getValue());
					condition = new Or(declaration2.getValue(0), cond1.getValue(0), instrCont);
				}
				else {
					ConditionParserValue cond2 = (ConditionParserValue)attrCond.getValue(KeyWord.CONDITION2.getValue());
					condition = new Or(cond1.getValue(0), cond2.getValue(0), instrCont);
				}
			}
		}
		/* NOT */
		else if(typeIdentifier.equals(KeyWord.NOT.getValue())) { 
			/*  Not <DECL>*/ 
			if(attrCond.getValue().containsKey(KeyWord.DECLARATION1.getValue())) {
				StringParserValue declaration1 = (StringParserValue)attrCond.getValue(KeyWord.DECLARATION1.getValue());
				// Not takes either a declaration name from DECLARATION1 or a condition from
				// CONDITION1; no right operand is read.
				condition = new Not(declaration1.getValue(0), instrCont);
			}
			else {
				ConditionParserValue cond1 = (ConditionParserValue)attrCond.getValue(KeyWord.CONDITION1.getValue());
				condition = new Not(cond1.getValue(0), instrCont);
			}
		}
		/* isPresent */
		else if(typeIdentifier.equals(KeyWord.ISPRESENT.getValue())) {
			// A presence check reads only the ENTITY and LOCATION entries, not any of the operand
			// keys.
			StringParserValue entity = (StringParserValue)attrCond.getValue(KeyWord.ENTITY.getValue());
			StringParserValue location = (StringParserValue)attrCond.getValue(KeyWord.LOCATION.getValue());
			condition = new IsPresentAt(entity.getValue(0),location.getValue(0),instrCont);
		}
		/*ended*/
		else {
			// Every identifier not matched above lands here and is built as an Ended check, so it
			// needs FILE and MACHINE entries. Ended resolves the machine name immediately and
			// throws if it is missing or not a machine declaration; its verify later throws
			// ValueException if the machine declaration's value is empty.
			StringParserValue file = (StringParserValue)attrCond.getValue(KeyWord.FILE.getValue());  
			StringParserValue machine = (StringParserValue)attrCond.getValue(KeyWord.MACHINE.getValue());
			condition = new Ended(file.getValue(0),machine.getValue(0),instrCont);
		}

		//return the condition
		return condition;
	}
}
