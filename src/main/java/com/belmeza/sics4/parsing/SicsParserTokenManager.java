/*
 * Turns the characters of a SimpleCharStream into Token objects, one per getNextToken call,
 * preferring the longest match and, at equal length, the lowest kind number. getNextToken first
 * skips leading characters selected by a fixed mask. matchFirstChar then either ends a
 * one-character token, starts the moveLiteralDfa1..10 chain, or hands the character to moveNfa.
 * The chain narrows a 64-bit set of fixed-text candidate kinds one character at a time, and when
 * it can go no further, stopLiteralDfa and startNfa pick an NFA state so the same characters can
 * still form a pattern token. All steps share curChar, matchedKind and matchedPos, which
 * getNextToken resets before each token, while moveNfa owns stateSet and the generation stamps
 * that drop duplicate states. getNextToken then backs the stream up to the end of the recorded
 * match and builds the Token, or throws TokenMgrError when nothing matched.
 */
package com.belmeza.sics4.parsing;

import java.io.IOException;
import java.io.PrintStream;

/** Token Manager. */
public class SicsParserTokenManager implements SicsParserConstants {

    /** Debug output. */
    public  PrintStream debugStream = System.out;

    /** Set debug output. */
    public  void setDebugStream(PrintStream ds) { debugStream = ds; }

    /**
     * Called when the fixed-text chain stops after index pos, with active0 and active1 holding the
     * kinds still possible. Returns the NFA state that continues over the same characters, or -1
     * for none, and for some candidate sets records kind 66 as the best match so far. Example: 'b'
     * then 'a' leaves no candidate, so moveLiteralDfa2 calls startNfa(0, 0x80000L, 0); bit
     * 0x80000L lies in the case-0 mask 0x14213d25ec8c80L, so matchedKind becomes 66, state 81 is
     * returned, and moveNfa resumes there with 'a' at index 1.
     */
    private final int stopLiteralDfa(int pos, long active0, long active1) {

        switch (pos) {
            // At index 0 matchedPos is not written here; it keeps the 0 that getNextToken set
            // before matchFirstChar, so a kind-66 record covers the first character.
            case 0:
                // Bit 55 is the kind matchFirstChar gives '(' before entering state 80, so this
                // resumes at that same state and leaves matchedKind at 55.
                if ((active0 & 0x80000000000000L) != 0L) {
                    return 80;
                }
                // The candidate bits in each test decide which NFA state resumes; most go to state
                // 81, while some go to a state that also carries the rest of one particular chain
                // in moveNfa.
                if ((active0 & 0x14213d25ec8c80L) != 0L) {
                    matchedKind = 66;
                    return 81;
                }
                if ((active0 & 0x2000L) != 0L) {
                    matchedKind = 66;
                    return 30;
                }
                if ((active0 & 0x40000100000L) != 0L) {
                    matchedKind = 66;
                    return 42;
                }
                if ((active0 & 0x88000200L) != 0L) {
                    matchedKind = 66;
                    return 38;
                }
                if ((active0 & 0x1004000000000L) != 0L) {
                    matchedKind = 66;
                    return 6;
                }
                if ((active0 & 0x100202001000L) != 0L) {
                    matchedKind = 66;
                    return 9;
                }
                if ((active0 & 0xa8a0010020000L) != 0L) {
                    matchedKind = 66;
                    return 17;
                }
                if ((active0 & 0x40010000L) != 0L) {
                    matchedKind = 66;
                    return 47;
                }
                // Bit 0 of active1 is kind 64, the kind matchFirstChar gives '"', and 82 is the
                // state startNfaAtState enters for it.
                if ((active1 & 0x1L) != 0L) {
                    return 82;
                }
                if ((active0 & 0x8000004100L) != 0L) {
                    matchedKind = 66;
                    return 2;
                }
                if ((active0 & 0x400000000000L) != 0L) {
                    matchedKind = 66;
                    return 24;
                }
                // -1 reaches moveNfa as a start state that no switch case handles, so that run
                // adds nothing and ends after one round.
                return -1;
            // The matchedPos != 1 guard keeps a match already recorded at index 1, such as kind 51
            // from moveLiteralDfa1, instead of overwriting it with kind 66 of the same length.
            case 1:
                if ((active0 & 0x3bf6fefffcf80L) != 0L) {
                    if (this.matchedPos != 1) {
                        matchedKind = 66;
                        this.matchedPos = 1;
                    }
                    return 81;
                }
                if ((active0 & 0x1000L) != 0L) {
                    if (this.matchedPos != 1) {
                        matchedKind = 66;
                        this.matchedPos = 1;
                    }
                    return 8;
                }
                if ((active0 & 0x400000000000L) != 0L) {
                    if (this.matchedPos != 1) {
                        matchedKind = 66;
                        this.matchedPos = 1;
                    }
                    return 23;
                }
                // These candidates only choose state 81 and leave matchedKind and matchedPos as
                // they are.
                if ((active0 & 0x1c009010000000L) != 0L) {
                    return 81;
                }
                // Bit 0x2000L (kind 13) resumes at state 30, 29, 28 or 27 for index 0, 1, 2 or 3.
                // Those states form a chain in moveNfa that ends at state 26, which can set kind
                // 53, so the characters after the broken prefix are still tracked.
                if ((active0 & 0x2000L) != 0L) {
                    if (this.matchedPos != 1) {
                        matchedKind = 66;
                        this.matchedPos = 1;
                    }
                    return 29;
                }
                return -1;
            // Cases 2 to 9 share one shape: the first mask records kind 66 through pos and returns
            // 81, and the second only returns 81. Case 4 adds the same matchedPos guard as case 1.
            case 2:
                if ((active0 & 0x1772fffff9f80L) != 0L) {
                    matchedKind = 66;
                    this.matchedPos = 2;
                    return 81;
                }
                if ((active0 & 0x2884000004000L) != 0L) {
                    return 81;
                }
                if ((active0 & 0x2000L) != 0L) {
                    matchedKind = 66;
                    this.matchedPos = 2;
                    return 28;
                }
                return -1;
            case 3:
                if ((active0 & 0x372eb87f9e80L) != 0L) {
                    matchedKind = 66;
                    this.matchedPos = 3;
                    return 81;
                }
                if ((active0 & 0x2000L) != 0L) {
                    matchedKind = 66;
                    this.matchedPos = 3;
                    return 27;
                }
                if ((active0 & 0x1400147800100L) != 0L) {
                    return 81;
                }
                return -1;
            case 4:
                if ((active0 & 0x100eb05d9e80L) != 0L) {
                    if (this.matchedPos != 4) {
                        matchedKind = 66;
                        this.matchedPos = 4;
                    }
                    return 81;
                }
                if ((active0 & 0x272008222000L) != 0L) {
                    return 81;
                }
                return -1;
            case 5:
                if ((active0 & 0x300400491a80L) != 0L) {
                    matchedKind = 66;
                    this.matchedPos = 5;
                    return 81;
                }
                if ((active0 & 0xab0148400L) != 0L) {
                    return 81;
                }
                return -1;
            case 6:
                if ((active0 & 0x300000410a00L) != 0L) {
                    matchedKind = 66;
                    this.matchedPos = 6;
                    return 81;
                }
                if ((active0 & 0x400081080L) != 0L) {
                    return 81;
                }
                return -1;
            case 7:
                if ((active0 & 0x300000400000L) != 0L) {
                    matchedKind = 66;
                    this.matchedPos = 7;
                    return 81;
                }
                if ((active0 & 0x10a00L) != 0L) {
                    return 81;
                }
                return -1;
            case 8:
                if ((active0 & 0x100000400000L) != 0L) {
                    matchedKind = 66;
                    this.matchedPos = 8;
                    return 81;
                }
                if ((active0 & 0x200000000000L) != 0L) {
                    return 81;
                }
                return -1;
            case 9:
                if ((active0 & 0x400000L) != 0L) {
                    matchedKind = 66;
                    this.matchedPos = 9;
                    return 81;
                }
                if ((active0 & 0x100000000000L) != 0L) {
                    return 81;
                }
                return -1;
            // No index past 9 is passed in; moveLiteralDfa10, the last step, calls this with 9 at
            // most.
            default:
                return -1;
        }
    }

    /**
     * Resumes with the NFA: the state picked for the candidates still open after index pos is run
     * by moveNfa from index pos + 1, where curChar is the character that did not fit the
     * fixed-text chain.
     */
    private final int startNfa(int pos, long active0, long active1) {

        return moveNfa(stopLiteralDfa(pos, active0, active1), pos + 1);
    }

    /**
     * Records a complete match of kind ending at index pos without reading further. The return
     * value is the count of characters consumed, which getNextToken compares with matchedPos to
     * decide how far to back up.
     */
    private final int stopAtPos(int pos, int kind) {

        this.matchedKind = kind;
        this.matchedPos = pos;
        return pos + 1;
    }

    /**
     * Records kind as matched through index pos, then reads one more character and lets moveNfa
     * try to extend from state. A longer NFA match replaces the record; otherwise getNextToken
     * backs up to pos.
     */
    private final int startNfaAtState(int pos, int kind, int state) {

        this.matchedKind = kind;
        this.matchedPos = pos;
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            // At end of input the recorded kind stands, and pos + 1 characters have been consumed.
            return pos + 1;
        }
        return moveNfa(state, pos + 1);
    }

    /**
     * Dispatches on the first character of a token. Single-character kinds end at once through
     * stopAtPos, each character that begins a fixed text starts the chain with its candidate kinds
     * as bits of a long, and any other character goes to NFA start state 3. Returns the number of
     * characters consumed.
     */
    private final int matchFirstChar() {

        switch (curChar) {
            // '\r' is recorded as kind 3, and the chain starts with bit 4 alone, so a following
            // '\n' upgrades the match to kind 4. Otherwise the fallback in moveLiteralDfa1 finds
            // no state for bit 4, moveNfa(-1, 1) adds nothing and returns 2, and getNextToken
            // backs up 2 - 0 - 1 = 1 character and keeps kind 3.
            case '\r':
                matchedKind = 3;
                return moveLiteralDfa1(0x10L);
            // '"' and '(' are complete tokens of kind 64 and 55 on their own; the NFA from state
            // 82 or 80 may extend them to kind 70 or 69.
            case '\"':
                return startNfaAtState(0, 64, 82);
            case '(':
                return startNfaAtState(0, 55, 80);
            case ')':
                return stopAtPos(0, 56);
            case ',':
                return stopAtPos(0, 61);
            case '.':
                return stopAtPos(0, 62);
            case ';':
                return stopAtPos(0, 54);
            case '=':
                return stopAtPos(0, 63);
            case '[':
                return stopAtPos(0, 59);
            case ']':
                return stopAtPos(0, 60);
            // The mask passed for each character is the set of fixed-text kinds whose text starts
            // with it; later steps only ever clear bits from this set.
            case 'a':
                return moveLiteralDfa1(0xa8a0010020000L);
            case 'b':
                return moveLiteralDfa1(0x80000L);
            case 'c':
                return moveLiteralDfa1(0x88000200L);
            case 'd':
                return moveLiteralDfa1(0x820000000L);
            case 'e':
                return moveLiteralDfa1(0x500000000L);
            case 'f':
                return moveLiteralDfa1(0x1004000000000L);
            case 'i':
                return moveLiteralDfa1(0x10001000000000L);
            case 'j':
                return moveLiteralDfa1(0x2000L);
            case 'l':
                return moveLiteralDfa1(0x40010000L);
            case 'm':
                return moveLiteralDfa1(0x100202001000L);
            case 'n':
                return moveLiteralDfa1(0x40000L);
            case 'o':
                return moveLiteralDfa1(0x4000000408000L);
            case 'p':
                return moveLiteralDfa1(0x1a00080L);
            case 'r':
                return moveLiteralDfa1(0x400000000000L);
            case 's':
                return moveLiteralDfa1(0x40000100000L);
            case 't':
                return moveLiteralDfa1(0x8000004100L);
            case 'v':
                return moveLiteralDfa1(0x210000000400L);
            case 'w':
                return moveLiteralDfa1(0x2004000800L);
            case '{':
                return stopAtPos(0, 57);
            case '}':
                return stopAtPos(0, 58);
            default:
                // Characters that start no fixed text and no single-character token are matched
                // only by the NFA, starting from state 3 at index 0.
                return moveNfa(3, 0);
        }
    }

    /**
     * Second step of the fixed-text chain, reading index 1. Per character it completes a candidate
     * through startNfaAtState, narrows the set by passing a mask to moveLiteralDfa2, or falls back
     * to the NFA with the set from index 0. Each later moveLiteralDfaN repeats this for index N -
     * 1.
     */
    private final int moveLiteralDfa1(long active0) {

        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            // At end of input stopLiteralDfa is called only for the kind it may record; its state
            // is not needed because nothing more can be read, and 1 character was consumed.
            stopLiteralDfa(0, active0, 0);
            return 1;
        }
        switch (curChar) {
            case '\n':
                // Bit 4 is set only by the '\r' entry of matchFirstChar, so only '\r\n' becomes
                // one kind-4 match of two characters.
                if ((active0 & 0x10L) != 0L) {
                    return stopAtPos(1, 4);
                }
                break;
            case 'a':
                return moveLiteralDfa2(active0, 0x210005001500L);
            case 'b':
                return moveLiteralDfa2(active0, 0x8000L);
            case 'c':
                return moveLiteralDfa2(active0, 0x80000004000L);
            case 'e':
                return moveLiteralDfa2(active0, 0x400820000000L);
            case 'f':
                // A completed fixed text still reads on through startNfaAtState from state 81, so
                // a longer kind-66 run replaces it, while at the same length the fixed kind stays
                // recorded.
                if ((active0 & 0x1000000000L) != 0L) {
                    return startNfaAtState(1, 36, 81);
                }
                break;
            case 'h':
                return moveLiteralDfa2(active0, 0x2000000000L);
            case 'l':
                return moveLiteralDfa2(active0, 0x2020008000000L);
            case 'n':
                // Two candidates complete on the same character; which test fires depends on which
                // bit survived from matchFirstChar, and with neither bit the chain goes on with
                // the other candidates.
                if ((active0 & 0x4000000000000L) != 0L) {
                    return startNfaAtState(1, 50, 81);
                }
                if ((active0 & 0x10000000000000L) != 0L) {
                    return startNfaAtState(1, 52, 81);
                }
                return moveLiteralDfa2(active0, 0x800000020000L);
            case 'o':
                if ((active0 & 0x8000000000L) != 0L) {
                    return startNfaAtState(1, 39, 81);
                }
                return moveLiteralDfa2(active0, 0x104242a92a00L);
            case 'p':
                return moveLiteralDfa2(active0, 0x40000000000L);
            case 'r':
                return moveLiteralDfa2(active0, 0x1000080400080L);
            case 't':
                // Kind 51 is complete after two characters but other candidates share the prefix,
                // so the match is recorded and the chain continues; if it breaks, the record
                // stands unless something longer is found.
                if ((active0 & 0x8000000000000L) != 0L) {
                    matchedKind = 51;
                    matchedPos = 1;
                }
                return moveLiteralDfa2(active0, 0x10100000L);
            case 'u':
                return moveLiteralDfa2(active0, 0x40000L);
            case 'x':
                return moveLiteralDfa2(active0, 0x500000000L);
            default:
                break;
        }
        // No case took the character, so the NFA resumes with the candidates left after index 0.
        return startNfa(0, active0, 0);
    }

    /**
     * old0 is the candidate set after index 0 and active0 the set the character at index 1 allows;
     * their intersection becomes the new set.
     */
    private final int moveLiteralDfa2(long old0, long active0) {

        // An empty intersection means the character at index 1 ends every fixed candidate, so the
        // NFA resumes with old0. curChar is still that unconsumed index-1 character, which moveNfa
        // then examines at index 1.
        if (((active0 &= old0)) == 0L) {
            return startNfa(0, old0, 0);
        }
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            // At end of input stopLiteralDfa(1, ...) may record kind 66 through index 1; 2
            // characters were read.
            stopLiteralDfa(1, active0, 0);
            return 2;
        }
        switch (curChar) {
            case 'a':
                return moveLiteralDfa3(active0, 0x400040000000L);
            case 'c':
                // Completing here ends the fixed text at index 2. startNfaAtState then reads index
                // 3 to look for a longer kind-66 run.
                if ((active0 & 0x80000000000L) != 0L) {
                    return startNfaAtState(2, 43, 81);
                }
                return moveLiteralDfa3(active0, 0x11000L);
            case 'd':
                if ((active0 & 0x800000000000L) != 0L) {
                    return startNfaAtState(2, 47, 81);
                }
                return moveLiteralDfa3(active0, 0x200000000L);
            case 'e':
                return moveLiteralDfa3(active0, 0x40480000000L);
            case 'g':
                return moveLiteralDfa3(active0, 0x20000L);
            case 'i':
                return moveLiteralDfa3(active0, 0x2104602000L);
            case 'j':
                return moveLiteralDfa3(active0, 0x8000L);
            case 'l':
                if ((active0 & 0x2000000000000L) != 0L) {
                    return startNfaAtState(2, 49, 81);
                }
                return moveLiteralDfa3(active0, 0x210800000000L);
            case 'm':
                return moveLiteralDfa3(active0, 0x40000L);
            case 'n':
                return moveLiteralDfa3(active0, 0x200L);
            case 'o':
                return moveLiteralDfa3(active0, 0x1020008080080L);
            case 'p':
                // A character that completes no surviving candidate falls through to the NFA
                // fallback below instead of narrowing.
                if ((active0 & 0x4000L) != 0L) {
                    return startNfaAtState(2, 14, 81);
                }
                break;
            case 'r':
                if ((active0 & 0x4000000000L) != 0L) {
                    return startNfaAtState(2, 38, 81);
                }
                return moveLiteralDfa3(active0, 0x100c00L);
            case 's':
                return moveLiteralDfa3(active0, 0x800100L);
            case 't':
                return moveLiteralDfa3(active0, 0x100031000000L);
            case 'v':
                return moveLiteralDfa3(active0, 0x2000000L);
            default:
                break;
        }
        // No narrowing applied, so the NFA resumes from index 2 with the set that was open after
        // index 1.
        return startNfa(1, active0, 0);
    }

    /**
     * Fourth step, reading index 3. Same contract as moveLiteralDfa2 with positions shifted by
     * one: an empty intersection falls back with old0 at index 1, and end of input returns 3.
     */
    private final int moveLiteralDfa3(long old0, long active0) {

        if (((active0 &= old0)) == 0L) {
            return startNfa(1, old0, 0);
        }
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            stopLiteralDfa(2, active0, 0);
            return 3;
        }
        switch (curChar) {
            case 'a':
                return moveLiteralDfa4(active0, 0xb0010000L);
            case 'b':
                return moveLiteralDfa4(active0, 0x40000L);
            case 'c':
                return moveLiteralDfa4(active0, 0x408000000L);
            case 'd':
                // Two fixed texts can end on 'd' at index 3; only the one whose bit is still in
                // active0 completes.
                if ((active0 & 0x40000000L) != 0L) {
                    return startNfaAtState(3, 30, 81);
                }
                if ((active0 & 0x400000000000L) != 0L) {
                    return startNfaAtState(3, 46, 81);
                }
                return moveLiteralDfa4(active0, 0x400L);
            case 'e':
                // Kinds 23 and 25 end on the same character; earlier characters left at most one
                // of them open, so the order of the tests only matters if both survived.
                if ((active0 & 0x800000L) != 0L) {
                    return startNfaAtState(3, 23, 81);
                }
                if ((active0 & 0x2000000L) != 0L) {
                    return startNfaAtState(3, 25, 81);
                }
                return moveLiteralDfa4(active0, 0x40800408000L);
            case 'g':
                return moveLiteralDfa4(active0, 0x80L);
            case 'h':
                if ((active0 & 0x1000000L) != 0L) {
                    return startNfaAtState(3, 24, 81);
                }
                return moveLiteralDfa4(active0, 0x1000L);
            case 'i':
                return moveLiteralDfa4(active0, 0x100200100000L);
            case 'k':
                if ((active0 & 0x100L) != 0L) {
                    return startNfaAtState(3, 8, 81);
                }
                break;
            case 'l':
                return moveLiteralDfa4(active0, 0x20000a0800L);
            case 'm':
                if ((active0 & 0x1000000000000L) != 0L) {
                    return startNfaAtState(3, 48, 81);
                }
                break;
            case 'n':
                return moveLiteralDfa4(active0, 0x20000202000L);
            case 's':
                return moveLiteralDfa4(active0, 0x200L);
            case 't':
                if ((active0 & 0x4000000L) != 0L) {
                    return startNfaAtState(3, 26, 81);
                }
                if ((active0 & 0x100000000L) != 0L) {
                    return startNfaAtState(3, 32, 81);
                }
                break;
            case 'u':
                return moveLiteralDfa4(active0, 0x210000000000L);
            default:
                break;
        }
        // The character fits no open candidate, so the NFA takes over from index 3 with the set
        // left after index 2.
        return startNfa(2, active0, 0);
    }

    /**
     * Fifth step, reading index 4, with fallbacks at index 2 or 3 and a return of 4 at end of
     * input.
     */
    private final int moveLiteralDfa4(long old0, long active0) {

        if (((active0 &= old0)) == 0L) {
            return startNfa(2, old0, 0);
        }
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            stopLiteralDfa(3, active0, 0);
            return 4;
        }
        switch (curChar) {
            case 'c':
                return moveLiteralDfa5(active0, 0x30008000L);
            case 'd':
                if ((active0 & 0x40000000000L) != 0L) {
                    return startNfaAtState(4, 42, 81);
                }
                return moveLiteralDfa5(active0, 0x800L);
            case 'e':
                if ((active0 & 0x20000L) != 0L) {
                    return startNfaAtState(4, 17, 81);
                }
                if ((active0 & 0x2000000000L) != 0L) {
                    return startNfaAtState(4, 37, 81);
                }
                // Kind 40 is recorded at index 4 while the chain continues toward kind 45 (bit
                // 0x200000000000L), which completes in moveLiteralDfa8. If that path breaks,
                // stopLiteralDfa may record kind 66 at a later index; otherwise 40 stands.
                if ((active0 & 0x10000000000L) != 0L) {
                    matchedKind = 40;
                    matchedPos = 4;
                }
                return moveLiteralDfa5(active0, 0x2000000c0400L);
            case 'f':
                return moveLiteralDfa5(active0, 0x200000000L);
            case 'g':
                if ((active0 & 0x20000000000L) != 0L) {
                    return startNfaAtState(4, 41, 81);
                }
                break;
            case 'i':
                return moveLiteralDfa5(active0, 0x1000L);
            case 'k':
                if ((active0 & 0x8000000L) != 0L) {
                    return startNfaAtState(4, 27, 81);
                }
                break;
            case 'n':
                return moveLiteralDfa5(active0, 0x500000L);
            case 'o':
                return moveLiteralDfa5(active0, 0x100000000000L);
            case 'r':
                return moveLiteralDfa5(active0, 0x80L);
            case 't':
                // Two candidates complete on 't'; if neither survived, the remaining bits continue
                // through moveLiteralDfa5.
                if ((active0 & 0x2000L) != 0L) {
                    return startNfaAtState(4, 13, 81);
                }
                if ((active0 & 0x200000L) != 0L) {
                    return startNfaAtState(4, 21, 81);
                }
                return moveLiteralDfa5(active0, 0x880010200L);
            case 'u':
                return moveLiteralDfa5(active0, 0x400000000L);
            default:
                break;
        }
        return startNfa(3, active0, 0);
    }

    /**
     * Sixth step, reading index 5. By now the candidate set is small, and most characters either
     * complete one kind or end the chain.
     */
    private final int moveLiteralDfa5(long old0, long active0) {

        if (((active0 &= old0)) == 0L) {
            return startNfa(3, old0, 0);
        }
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            stopLiteralDfa(4, active0, 0);
            return 5;
        }
        switch (curChar) {
            case 'a':
                return moveLiteralDfa6(active0, 0x80080L);
            case 'd':
                return moveLiteralDfa6(active0, 0xa00L);
            case 'e':
                if ((active0 & 0x80000000L) != 0L) {
                    return startNfaAtState(5, 31, 81);
                }
                if ((active0 & 0x800000000L) != 0L) {
                    return startNfaAtState(5, 35, 81);
                }
                break;
            case 'f':
                if ((active0 & 0x400L) != 0L) {
                    return startNfaAtState(5, 10, 81);
                }
                break;
            case 'g':
                if ((active0 & 0x100000L) != 0L) {
                    return startNfaAtState(5, 20, 81);
                }
                break;
            case 'h':
                if ((active0 & 0x10000000L) != 0L) {
                    return startNfaAtState(5, 28, 81);
                }
                // Kinds 28 and 29 both end on 'h'; the earlier steps decide which bit is still
                // set.
                if ((active0 & 0x20000000L) != 0L) {
                    return startNfaAtState(5, 29, 81);
                }
                break;
            case 'i':
                return moveLiteralDfa6(active0, 0x10000L);
            case 'n':
                return moveLiteralDfa6(active0, 0x100000001000L);
            case 'r':
                if ((active0 & 0x40000L) != 0L) {
                    return startNfaAtState(5, 18, 81);
                }
                break;
            case 't':
                if ((active0 & 0x8000L) != 0L) {
                    return startNfaAtState(5, 15, 81);
                }
                return moveLiteralDfa6(active0, 0x200400400000L);
            case 'y':
                if ((active0 & 0x200000000L) != 0L) {
                    return startNfaAtState(5, 33, 81);
                }
                break;
            default:
                break;
        }
        // Fallback from index 5 with the set after index 4; stopLiteralDfa(4, ...) records kind 66
        // through index 4 for most sets that are still open.
        return startNfa(4, active0, 0);
    }

    /**
     * Seventh step, reading index 6; only a few longer fixed texts survive to this depth.
     */
    private final int moveLiteralDfa6(long old0, long active0) {

        if (((active0 &= old0)) == 0L) {
            return startNfa(4, old0, 0);
        }
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            stopLiteralDfa(5, active0, 0);
            return 6;
        }
        switch (curChar) {
            case 'a':
                return moveLiteralDfa7(active0, 0x400000L);
            case 'e':
                if ((active0 & 0x1000L) != 0L) {
                    return startNfaAtState(6, 12, 81);
                }
                if ((active0 & 0x400000000L) != 0L) {
                    return startNfaAtState(6, 34, 81);
                }
                return moveLiteralDfa7(active0, 0xa00L);
            case 'm':
                if ((active0 & 0x80L) != 0L) {
                    return startNfaAtState(6, 7, 81);
                }
                break;
            case 'n':
                if ((active0 & 0x80000L) != 0L) {
                    return startNfaAtState(6, 19, 81);
                }
                break;
            case 'o':
                return moveLiteralDfa7(active0, 0x10000L);
            case 't':
                return moveLiteralDfa7(active0, 0x100000000000L);
            case 'y':
                return moveLiteralDfa7(active0, 0x200000000000L);
            default:
                break;
        }
        return startNfa(5, active0, 0);
    }

    /**
     * Eighth step, reading index 7. Kinds 9 and 11 both end on 'f' here and are told apart by the
     * surviving bit.
     */
    private final int moveLiteralDfa7(long old0, long active0) {

        if (((active0 &= old0)) == 0L) {
            return startNfa(5, old0, 0);
        }
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            stopLiteralDfa(6, active0, 0);
            return 7;
        }
        switch (curChar) {
            case 'f':
                if ((active0 & 0x200L) != 0L) {
                    return startNfaAtState(7, 9, 81);
                }
                if ((active0 & 0x800L) != 0L) {
                    return startNfaAtState(7, 11, 81);
                }
                break;
            case 'n':
                if ((active0 & 0x10000L) != 0L) {
                    return startNfaAtState(7, 16, 81);
                }
                break;
            case 'p':
                return moveLiteralDfa8(active0, 0x200000000000L);
            case 't':
                return moveLiteralDfa8(active0, 0x400000L);
            case 'y':
                return moveLiteralDfa8(active0, 0x100000000000L);
            default:
                break;
        }
        return startNfa(6, active0, 0);
    }

    /**
     * Ninth step, reading index 8, where kind 45 completes; the other open candidates continue to
     * index 9.
     */
    private final int moveLiteralDfa8(long old0, long active0) {

        if (((active0 &= old0)) == 0L) {
            return startNfa(6, old0, 0);
        }
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            stopLiteralDfa(7, active0, 0);
            return 8;
        }
        switch (curChar) {
            case 'e':
                if ((active0 & 0x200000000000L) != 0L) {
                    return startNfaAtState(8, 45, 81);
                }
                break;
            case 'i':
                return moveLiteralDfa9(active0, 0x400000L);
            case 'p':
                return moveLiteralDfa9(active0, 0x100000000000L);
            default:
                break;
        }
        return startNfa(7, active0, 0);
    }

    /**
     * Tenth step, reading index 9, where kind 44 completes and kind 22 continues.
     */
    private final int moveLiteralDfa9(long old0, long active0) {

        if (((active0 &= old0)) == 0L) {
            return startNfa(7, old0, 0);
        }
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            stopLiteralDfa(8, active0, 0);
            return 9;
        }
        switch (curChar) {
            case 'e':
                if ((active0 & 0x100000000000L) != 0L) {
                    return startNfaAtState(9, 44, 81);
                }
                break;
            case 'o':
                return moveLiteralDfa10(active0, 0x400000L);
            default:
                break;
        }
        return startNfa(8, active0, 0);
    }

    /**
     * Last step, reading index 10. Only kind 22 (bit 0x400000L) can still be open, and an 'n'
     * completes it at index 10.
     */
    private final int moveLiteralDfa10(long old0, long active0) {

        if (((active0 &= old0)) == 0L) {
            return startNfa(8, old0, 0);
        }
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            stopLiteralDfa(9, active0, 0);
            return 10;
        }
        switch (curChar) {
            case 'n':
                if ((active0 & 0x400000L) != 0L) {
                    return startNfaAtState(10, 22, 81);
                }
                break;
            default:
                break;
        }
        return startNfa(9, active0, 0);
    }

    /**
     * Adds a state to the successor list unless it was already added this round. stateGenerations
     * holds a per-round stamp, so nothing has to be cleared between rounds.
     */
    private void addState(int stateNum) {
        if (stateGenerations[stateNum] != stateGeneration) {
            stateSet[newStateCount++] = stateNum;
            stateGenerations[stateNum] = stateGeneration;
        }
    }

    /**
     * Copies stateList[start..end], both ends included, into the successor list without the stamp
     * check, so these entries are not marked as added for the round. Example: (17, 18) copies 73
     * and 74.
     */
    private void appendStateRange(int start, int end) {
        for (int i = start;;) {
            stateSet[newStateCount++] = stateList[i];
            if (i++ == end) {
                break;
            }
        }
    }

    private void addStatePair(int state1, int state2) {
        addState(state1);
        addState(state2);
    }

    /**
     * Same inclusive range as appendStateRange, but each state goes through addState's duplicate
     * check. Example: (0, 2) adds 53, 54 and 56.
     */
    private void addStateRange(int start, int end) {
        for (int i = start;;) {
            addState(stateList[i]);
            if (i++ == end) {
                break;
            }
        }
    }

    /**
     * This mask applies to characters 128–255 and is indexed by bits 6–7 of the low byte.
     * Entries 2 and 3 are all ones, so the character matches when its low byte is 128–255 and
     * fails when the low byte is below 128.
     */
    static final long[] unicodeMask =
    {
        0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL,
    };

    /**
     * Runs the NFA from stateNum, with curChar already read at index old, and returns the index
     * just past the last character read. Each round feeds curChar to every current state, collects
     * successors in the other half of stateSet, and keeps the lowest kind any state accepts. A
     * round that accepts records that kind at index old, so a later, longer acceptance replaces an
     * earlier one.
     */
    private int moveNfa(int stateNum, int old) {
        // kind holds the best kind found in the current round; 0x7fffffff means none, and every
        // update checks kind > X, so lower numbers win at equal length.
        int i, kind = 0x7fffffff;
        int startsAt = 0;
        // The current round reads stateSet from startsAt up to i, and successors are written from
        // newStateCount in the other half. The first round reads only slot 0 and writes from slot
        // 80.
        newStateCount = 80;
        i = 1;
        stateSet[0] = stateNum;
        for (;;) {
            // Each round gets a new stamp so addState admits states again; when the stamp reaches
            // the int limit, resetStateMarks restarts the stamps instead of letting them wrap.
            ++stateGeneration;
            if (stateGeneration == 0x7fffffff)
                resetStateMarks();
            // Characters below 64 test bit curChar of each state's mask, characters from 64 to 127
            // test bit curChar - 64 of a second mask (for 100, bit 36), and higher characters use
            // unicodeMask for four states only.
            if (curChar < 64) {
                long bit = 1L << curChar;
                do {
                    switch (stateSet[--i]) {
                        // States 2, 6, 8, 9, 17, 23, 24, 27 to 30, 38, 42, 47 and 81 are resume
                        // points chosen by stopLiteralDfa. Below 64 each one accepts kind 66 for
                        // the same mask and continues in 78, 71 and 72.
                        case 2: {
                            if ((0x3ff000000000000L & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            }
                            if ((0x3ff000000000000L & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            break;
                        }
                        // Start state for characters routed by matchFirstChar's default branch.
                        // The first mask begins kind 68 in 49 and 50, the second begins kind 67
                        // and continues in 49, and codes 34 and 40 enter the state groups of
                        // ranges (3, 5) and (0, 2).
                        case 3: {
                            if ((0x3ff000000000000L & bit) != 0L) {
                                if (kind > 68) {
                                    kind = 68;
                                }
                                addStatePair(49, 50);
                            } else if ((0x280000000000L & bit) != 0L) {
                                if (kind > 67) {
                                    kind = 67;
                                }
                                addState(49);
                            } else if (curChar == 34) {
                                addStateRange(3, 5);
                            } else if (curChar == 40) {
                                addStateRange(0, 2);
                            }
                            break;
                        }
                        case 6: {
                            if ((0x3ff000000000000L & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            }
                            if ((0x3ff000000000000L & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            break;
                        }
                        case 8: {
                            if ((0x3ff000000000000L & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            }
                            if ((0x3ff000000000000L & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            break;
                        }
                        case 9: {
                            if ((0x3ff000000000000L & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            }
                            if ((0x3ff000000000000L & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            break;
                        }
                        case 17: {
                            if ((0x3ff000000000000L & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            }
                            if ((0x3ff000000000000L & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            break;
                        }
                        case 23: {
                            if ((0x3ff000000000000L & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            }
                            if ((0x3ff000000000000L & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            break;
                        }
                        case 24: {
                            if ((0x3ff000000000000L & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            }
                            if ((0x3ff000000000000L & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            break;
                        }
                        case 27: {
                            if ((0x3ff000000000000L & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            }
                            if ((0x3ff000000000000L & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            break;
                        }
                        case 28: {
                            if ((0x3ff000000000000L & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            }
                            if ((0x3ff000000000000L & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            break;
                        }
                        case 29: {
                            if ((0x3ff000000000000L & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            }
                            if ((0x3ff000000000000L & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            break;
                        }
                        case 30: {
                            if ((0x3ff000000000000L & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            }
                            if ((0x3ff000000000000L & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            break;
                        }
                        case 38: {
                            if ((0x3ff000000000000L & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            }
                            if ((0x3ff000000000000L & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            break;
                        }
                        case 42: {
                            if ((0x3ff000000000000L & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            }
                            if ((0x3ff000000000000L & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            break;
                        }
                        case 47: {
                            if ((0x3ff000000000000L & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            }
                            if ((0x3ff000000000000L & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            break;
                        }
                        // States 49 and 50 loop over the same mask as kind 68. Code 46 moves to
                        // 51, which keeps kind 68 for a further run of that mask, so kind 68
                        // covers a run that may hold one code-46 character followed by more of the
                        // run.
                        case 49: {
                            if ((0x3ff000000000000L & bit) == 0L) {
                                break;
                            }
                            if (kind > 68) {
                                kind = 68;
                            }
                            addStatePair(49, 50);
                            break;
                        }
                        case 50: {
                            if (curChar == 46) {
                                addState(51);
                            }
                            break;
                        }
                        case 51: {
                            if ((0x3ff000000000000L & bit) != 0L) {
                                if (kind > 68) {
                                    kind = 68;
                                }
                                addState(51);
                            }
                            break;
                        }
                        case 52: {
                            if (curChar == 40) {
                                addStateRange(0, 2);
                            }
                            break;
                        }
                        // States 53 to 60 are the body after the state-80 opening. 53 loops over a
                        // wide mask, 54 hands code 92 to 55, 57 and 59, and 56 ends the match as
                        // kind 69 on code 41. After code 92, 55 takes one character, 57 one or
                        // two, and 59 exactly three before the body resumes.
                        case 53: {
                            if ((0xffffffffffffdbffL & bit) != 0L) {
                                addStateRange(0, 2);
                            }
                            break;
                        }
                        case 55: {
                            if ((0x8400000000L & bit) != 0L) {
                                addStateRange(0, 2);
                            }
                            break;
                        }
                        case 56: {
                            if (curChar == 41 && kind > 69) {
                                kind = 69;
                            }
                            break;
                        }
                        case 57: {
                            if ((0xff000000000000L & bit) != 0L) {
                                addStateRange(6, 9);
                            }
                            break;
                        }
                        case 58: {
                            if ((0xff000000000000L & bit) != 0L) {
                                addStateRange(0, 2);
                            }
                            break;
                        }
                        case 59: {
                            if ((0xf000000000000L & bit) != 0L) {
                                // Stored directly, without a stamp; 60 only leads on to 58.
                                stateSet[newStateCount++] = 60;
                            }
                            break;
                        }
                        case 60: {
                            if ((0xff000000000000L & bit) != 0L) {
                                addState(58);
                            }
                            break;
                        }
                        case 61: {
                            if (curChar == 34) {
                                addStateRange(3, 5);
                            }
                            break;
                        }
                        // States 62 to 69 mirror 53 to 60 for the body that starts at state 82. 62
                        // loops, 63 hands code 92 to 64, 66 and 68, and 65 ends the match as kind
                        // 70 on code 34.
                        case 62: {
                            if ((0xfffffffbffffdbffL & bit) != 0L) {
                                addStateRange(3, 5);
                            }
                            break;
                        }
                        case 64: {
                            if ((0x8400000000L & bit) != 0L) {
                                addStateRange(3, 5);
                            }
                            break;
                        }
                        case 65: {
                            if (curChar == 34 && kind > 70) {
                                kind = 70;
                            }
                            break;
                        }
                        case 66: {
                            if ((0xff000000000000L & bit) != 0L) {
                                addStateRange(10, 13);
                            }
                            break;
                        }
                        case 67: {
                            if ((0xff000000000000L & bit) != 0L) {
                                addStateRange(3, 5);
                            }
                            break;
                        }
                        case 68: {
                            if ((0xf000000000000L & bit) != 0L) {
                                stateSet[newStateCount++] = 69;
                            }
                            break;
                        }
                        case 69: {
                            if ((0xff000000000000L & bit) != 0L) {
                                addState(67);
                            }
                            break;
                        }
                        // States 71 to 77 build kind 65. 71 loops over the mask and 72 moves code
                        // 91 into 73 and 74; 73 takes one character of 0x280000000000L before 74;
                        // 74 starts a run leading to 75 and 77; 75 moves code 46 into the loop at
                        // 76; and 77 ends kind 65 on code 93 in the middle branch.
                        case 71: {
                            if ((0x3ff000000000000L & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            break;
                        }
                        case 73: {
                            if ((0x280000000000L & bit) != 0L) {
                                addState(74);
                            }
                            break;
                        }
                        case 74: {
                            if ((0x3ff000000000000L & bit) != 0L) {
                                addStateRange(14, 16);
                            }
                            break;
                        }
                        case 75: {
                            if (curChar == 46) {
                                addState(76);
                            }
                            break;
                        }
                        case 76: {
                            if ((0x3ff000000000000L & bit) != 0L) {
                                addStatePair(76, 77);
                            }
                            break;
                        }
                        // Self-loop for kind 66; every resume point feeds it, so kind 66 extends
                        // for as long as characters fit the mask.
                        case 78: {
                            if ((0x3ff000000000000L & bit) == 0L) {
                                break;
                            }
                            if (kind > 66) {
                                kind = 66;
                            }
                            addState(78);
                            break;
                        }
                        case 79: {
                            if ((0x280000000000L & bit) == 0L) {
                                break;
                            }
                            if (kind > 67) {
                                kind = 67;
                            }
                            addState(49);
                            break;
                        }
                        // Entered after '(' at index 0. One character of the wide mask enters the
                        // body through range (0, 2), while code 41 at once gives kind 69.
                        case 80: {
                            if ((0xffffffffffffdbffL & bit) != 0L) {
                                addStateRange(0, 2);
                            }
                            if (curChar == 41 && kind > 69) {
                                kind = 69;
                            }
                            break;
                        }
                        case 81: {
                            if ((0x3ff000000000000L & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            }
                            if ((0x3ff000000000000L & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            break;
                        }
                        // Entered after '"' at index 0. A body character enters range (3, 5) and
                        // the break skips the end test, while code 34 at once gives kind 70.
                        case 82: {
                            if ((0xfffffffbffffdbffL & bit) != 0L) {
                                addStateRange(3, 5);
                                break;
                            }
                            if (curChar == 34 && kind > 70) {
                                kind = 70;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                } while (i != startsAt);
            } else if (curChar < 128) {
                // Same mask layout shifted down by 64; each state here has a separate mask or code
                // for this range.
                long bit = 1L << (curChar & 077);
                do {
                    switch (stateSet[--i]) {
                        // States 0, 1, 4 and 5 form two chains, entered from states 2 and 6, that
                        // both end at state 0, which sets kind 6 on code 101. At that length kind
                        // 66 usually matches too, and kind 6 wins because it is lower.
                        case 0: {
                            if (curChar == 101 && kind > 6) {
                                kind = 6;
                            }
                            break;
                        }
                        case 1: {
                            if (curChar == 117) {
                                addState(0);
                            }
                            break;
                        }
                        // In this range each resume state accepts kind 66 for its mask and, when
                        // the mask fails, code 91 starts the bracket group 73 and 74. It also adds
                        // one chain step on a single code, carrying the rest of the fixed-text
                        // prefix alongside kind 66.
                        case 2: {
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            } else if (curChar == 91) {
                                appendStateRange(17, 18);
                            }
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            if (curChar == 114) {
                                stateSet[newStateCount++] = 1;
                            }
                            break;
                        }
                        // From start state 3 the mask begins kind 66 through range (22, 24), which
                        // is 71, 72 and 78. Single codes jump into the chain heads 47, 42, 38, 30,
                        // 24, 17, 9, 6 and 2, so fixed-text prefixes are tracked together with
                        // kind 66.
                        case 3: {
                            if ((0x7fffffe07fffffeL & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addStateRange(22, 24);
                            }
                            if (curChar == 108) {
                                stateSet[newStateCount++] = 47;
                            } else if (curChar == 115) {
                                stateSet[newStateCount++] = 42;
                            } else if (curChar == 99) {
                                stateSet[newStateCount++] = 38;
                            } else if (curChar == 106) {
                                stateSet[newStateCount++] = 30;
                            } else if (curChar == 114) {
                                stateSet[newStateCount++] = 24;
                            } else if (curChar == 97) {
                                stateSet[newStateCount++] = 17;
                            } else if (curChar == 109) {
                                stateSet[newStateCount++] = 9;
                            } else if (curChar == 102) {
                                stateSet[newStateCount++] = 6;
                            } else if (curChar == 116) {
                                stateSet[newStateCount++] = 2;
                            }
                            break;
                        }
                        case 4: {
                            if (curChar == 115) {
                                addState(0);
                            }
                            break;
                        }
                        case 5: {
                            if (curChar == 108) {
                                stateSet[newStateCount++] = 4;
                            }
                            break;
                        }
                        case 6: {
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            } else if (curChar == 91) {
                                appendStateRange(17, 18);
                            }
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            if (curChar == 97) {
                                stateSet[newStateCount++] = 5;
                            }
                            break;
                        }
                        case 7: {
                            if (curChar == 102) {
                                stateSet[newStateCount++] = 6;
                            }
                            break;
                        }
                        case 8: {
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            } else if (curChar == 91) {
                                appendStateRange(17, 18);
                            }
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            if (curChar == 120 && kind > 53) {
                                kind = 53;
                            }
                            break;
                        }
                        case 9: {
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            } else if (curChar == 91) {
                                appendStateRange(17, 18);
                            }
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            if (curChar == 97) {
                                stateSet[newStateCount++] = 8;
                            }
                            break;
                        }
                        case 10: {
                            if (curChar == 109) {
                                stateSet[newStateCount++] = 9;
                            }
                            break;
                        }
                        // States 11, 26, 32 and 40, and state 8 on code 120, set kind 53 at the
                        // end of their chains; kind 53 is lower than 66, so it wins whenever both
                        // end at the same index.
                        case 11: {
                            if (curChar == 101 && kind > 53) {
                                kind = 53;
                            }
                            break;
                        }
                        case 12: {
                            if (curChar == 116) {
                                addState(11);
                            }
                            break;
                        }
                        case 13: {
                            if (curChar == 117) {
                                stateSet[newStateCount++] = 12;
                            }
                            break;
                        }
                        case 14: {
                            if (curChar == 108) {
                                stateSet[newStateCount++] = 13;
                            }
                            break;
                        }
                        case 15: {
                            if (curChar == 111) {
                                stateSet[newStateCount++] = 14;
                            }
                            break;
                        }
                        case 16: {
                            if (curChar == 115) {
                                stateSet[newStateCount++] = 15;
                            }
                            break;
                        }
                        case 17: {
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            } else if (curChar == 91) {
                                appendStateRange(17, 18);
                            }
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            if (curChar == 98) {
                                stateSet[newStateCount++] = 16;
                            }
                            break;
                        }
                        case 18: {
                            if (curChar == 97) {
                                stateSet[newStateCount++] = 17;
                            }
                            break;
                        }
                        case 19: {
                            if (curChar == 118) {
                                addState(11);
                            }
                            break;
                        }
                        case 20: {
                            if (curChar == 105) {
                                stateSet[newStateCount++] = 19;
                            }
                            break;
                        }
                        case 21: {
                            if (curChar == 116) {
                                stateSet[newStateCount++] = 20;
                            }
                            break;
                        }
                        case 22: {
                            if (curChar == 97) {
                                stateSet[newStateCount++] = 21;
                            }
                            break;
                        }
                        case 23: {
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            } else if (curChar == 91) {
                                appendStateRange(17, 18);
                            }
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            if (curChar == 108) {
                                stateSet[newStateCount++] = 22;
                            }
                            break;
                        }
                        case 24: {
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            } else if (curChar == 91) {
                                appendStateRange(17, 18);
                            }
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            if (curChar == 101) {
                                stateSet[newStateCount++] = 23;
                            }
                            break;
                        }
                        case 25: {
                            if (curChar == 114) {
                                stateSet[newStateCount++] = 24;
                            }
                            break;
                        }
                        case 26: {
                            if (curChar == 100 && kind > 53) {
                                kind = 53;
                            }
                            break;
                        }
                        case 27: {
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            } else if (curChar == 91) {
                                appendStateRange(17, 18);
                            }
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            if (curChar == 101) {
                                stateSet[newStateCount++] = 26;
                            }
                            break;
                        }
                        case 28: {
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            } else if (curChar == 91) {
                                appendStateRange(17, 18);
                            }
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            if (curChar == 110) {
                                stateSet[newStateCount++] = 27;
                            }
                            break;
                        }
                        case 29: {
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            } else if (curChar == 91) {
                                appendStateRange(17, 18);
                            }
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            if (curChar == 105) {
                                stateSet[newStateCount++] = 28;
                            }
                            break;
                        }
                        case 30: {
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            } else if (curChar == 91) {
                                appendStateRange(17, 18);
                            }
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            if (curChar == 111) {
                                stateSet[newStateCount++] = 29;
                            }
                            break;
                        }
                        case 31: {
                            if (curChar == 106) {
                                stateSet[newStateCount++] = 30;
                            }
                            break;
                        }
                        case 32: {
                            if (curChar == 114 && kind > 53) {
                                kind = 53;
                            }
                            break;
                        }
                        // Two chains, from 34 and from 45, share this step into state 32.
                        case 33:
                        case 44: {
                            if (curChar == 97) {
                                addState(32);
                            }
                            break;
                        }
                        case 34: {
                            if (curChar == 108) {
                                stateSet[newStateCount++] = 33;
                            }
                            break;
                        }
                        case 35: {
                            if (curChar == 117) {
                                stateSet[newStateCount++] = 34;
                            }
                            break;
                        }
                        case 36: {
                            if (curChar == 99) {
                                stateSet[newStateCount++] = 35;
                            }
                            break;
                        }
                        case 37: {
                            if (curChar == 114) {
                                stateSet[newStateCount++] = 36;
                            }
                            break;
                        }
                        case 38: {
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            } else if (curChar == 91) {
                                appendStateRange(17, 18);
                            }
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            if (curChar == 105) {
                                stateSet[newStateCount++] = 37;
                            }
                            break;
                        }
                        case 39: {
                            if (curChar == 99) {
                                stateSet[newStateCount++] = 38;
                            }
                            break;
                        }
                        case 40: {
                            if (curChar == 119 && kind > 53) {
                                kind = 53;
                            }
                            break;
                        }
                        case 41: {
                            if (curChar == 101) {
                                stateSet[newStateCount++] = 40;
                            }
                            break;
                        }
                        case 42: {
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            } else if (curChar == 91) {
                                appendStateRange(17, 18);
                            }
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            if (curChar == 108) {
                                stateSet[newStateCount++] = 41;
                            }
                            break;
                        }
                        case 43: {
                            if (curChar == 115) {
                                stateSet[newStateCount++] = 42;
                            }
                            break;
                        }
                        case 45: {
                            if (curChar == 101) {
                                stateSet[newStateCount++] = 44;
                            }
                            break;
                        }
                        case 46: {
                            if (curChar == 110) {
                                stateSet[newStateCount++] = 45;
                            }
                            break;
                        }
                        case 47: {
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            } else if (curChar == 91) {
                                appendStateRange(17, 18);
                            }
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            if (curChar == 105) {
                                stateSet[newStateCount++] = 46;
                            }
                            break;
                        }
                        case 48: {
                            if (curChar == 108) {
                                stateSet[newStateCount++] = 47;
                            }
                            break;
                        }
                        // The body loop in this range excludes the bit of code 92, which state 54
                        // takes to start an escape instead.
                        case 53: {
                            if ((0xffffffffefffffffL & bit) != 0L) {
                                addStateRange(0, 2);
                            }
                            break;
                        }
                        // Code 92 opens an escape by copying 55, 57 and 59 into the successor
                        // list.
                        case 54: {
                            if (curChar == 92) {
                                appendStateRange(19, 21);
                            }
                            break;
                        }
                        case 55: {
                            if ((0x14404410000000L & bit) != 0L) {
                                addStateRange(0, 2);
                            }
                            break;
                        }
                        case 62: {
                            if ((0xffffffffefffffffL & bit) != 0L) {
                                addStateRange(3, 5);
                            }
                            break;
                        }
                        case 63: {
                            if (curChar == 92) {
                                appendStateRange(25, 27);
                            }
                            break;
                        }
                        case 64: {
                            if ((0x14404410000000L & bit) != 0L) {
                                addStateRange(3, 5);
                            }
                            break;
                        }
                        case 70: {
                            if ((0x7fffffe07fffffeL & bit) == 0L) {
                                break;
                            }
                            if (kind > 66) {
                                kind = 66;
                            }
                            addStateRange(22, 24);
                            break;
                        }
                        case 71: {
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            break;
                        }
                        case 72: {
                            if (curChar == 91) {
                                appendStateRange(17, 18);
                            }
                            break;
                        }
                        // The closing code of kind 65 lies in this range, so this is the only
                        // branch where kind 65 can be set.
                        case 77: {
                            if (curChar == 93 && kind > 65) {
                                kind = 65;
                            }
                            break;
                        }
                        case 78: {
                            if ((0x7fffffe87fffffeL & bit) == 0L) {
                                break;
                            }
                            if (kind > 66) {
                                kind = 66;
                            }
                            addState(78);
                            break;
                        }
                        // In this range the opening state either enters the body or, on code 92,
                        // goes straight to the escape states.
                        case 80: {
                            if ((0xffffffffefffffffL & bit) != 0L) {
                                addStateRange(0, 2);
                            } else if (curChar == 92) {
                                appendStateRange(19, 21);
                            }
                            break;
                        }
                        case 81: {
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                if (kind > 66) {
                                    kind = 66;
                                }
                                addState(78);
                            } else if (curChar == 91) {
                                appendStateRange(17, 18);
                            }
                            if ((0x7fffffe87fffffeL & bit) != 0L) {
                                addStatePair(71, 72);
                            }
                            break;
                        }
                        // Same split as state 80, for the group that starts at '"'.
                        case 82: {
                            if ((0xffffffffefffffffL & bit) != 0L) {
                                addStateRange(3, 5);
                            } else if (curChar == 92) {
                                appendStateRange(25, 27);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                } while (i != startsAt);
            } else {
                // Up to U+00FF only the low byte of curChar is used. Example: U+00E9 has low byte
                // 0xE9 (233), 233>>6 = 3, and unicodeMask[3] accepts it. Characters above U+00FF
                // use index 3 and are accepted.
                int hiByte = curChar > 0xff ? 3 : (curChar & 0xff) >> 6;
                // Only the low six bits choose the bit; hiByte picks the word of unicodeMask.
                long bit2 = 1L << (curChar & 077);
                do {
                    switch (stateSet[--i]) {
                        case 80:
                        case 53: {
                            // Above 127 only the body states (53 and 80, 62 and 82) can advance,
                            // and no state records a kind in this branch, so these characters can
                            // continue a body but never end a match.
                            if ((unicodeMask[hiByte] & bit2) != 0L) {
                                addStateRange(0, 2);
                            }
                            break;
                        }
                        case 82:
                        case 62: {
                            if ((unicodeMask[hiByte] & bit2) != 0L) {
                                addStateRange(3, 5);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                } while (i != startsAt);
            }
            // Record the round's best kind as matched through index old. old grows every round, so
            // a later accepting round always replaces an earlier one, which yields the longest
            // match.
            if (kind != 0x7fffffff) {
                matchedKind = kind;
                matchedPos = old;
                kind = 0x7fffffff;
            }
            ++old;
            // Swap halves: i takes the end of the new successors, newStateCount restarts at the
            // old startsAt, and startsAt becomes 80 minus its old value. Example: after a first
            // round with three successors, i = 83, newStateCount = 0 and startsAt = 80, so the
            // next round reads slots 80 to 82. If a round adds nothing, i equals the new startsAt
            // and the method returns.
            if ((i = newStateCount) == (startsAt = 80 - (newStateCount = startsAt))) {
                return old;
            }
            try {
                curChar = input_stream.readChar();
            } catch (IOException e) {
                // End of input stops the run, and whatever was recorded so far stands.
                return old;
            }
        }
    }

    /**
     * Flat table of state numbers read in inclusive ranges by addStateRange and appendStateRange.
     * For example, (0, 2) is 53, 54, 56; (3, 5) is 62, 63, 65; (17, 18) is 73, 74; and (22, 24) is
     * 71, 72, 78.
     */
    static final int[] stateList =
    {
        53, 54, 56, 62, 63, 65, 53, 54, 58, 56, 62, 63, 67, 65, 74, 75, 77, 73, 74, 55, 57, 59, 71, 72,
        78, 64, 66, 68,
    };

    /** Token literal values. */
    public static final String[] jjstrLiteralImages = {
            "", null, null, null, null, null, null, "\160\162\157\147\162\141\155", "\164\141\163\153",
            "\143\157\156\163\164\144\145\146", "\166\141\162\144\145\146", "\167\157\162\154\144\144\145\146",
            "\155\141\143\150\151\156\145", "\152\157\151\156\164", "\164\143\160", "\157\142\152\145\143\164",
            "\154\157\143\141\164\151\157\156", "\141\156\147\154\145", "\156\165\155\142\145\162", "\142\157\157\154\145\141\156",
            "\163\164\162\151\156\147", "\160\157\151\156\164", "\157\162\151\145\156\164\141\164\151\157\156",
            "\160\157\163\145", "\160\141\164\150", "\155\157\166\145", "\167\141\151\164", "\143\154\157\143\153",
            "\141\164\164\141\143\150", "\144\145\164\141\143\150", "\154\157\141\144",
            "\143\162\145\141\164\145", "\145\170\151\164", "\155\157\144\151\146\171", "\145\170\145\143\165\164\145", "\144\145\154\145\164\145", "\151\146",
            "\167\150\151\154\145", "\146\157\162", "\164\157", "\166\141\154\165\145", "\141\154\157\156\147", "\163\160\145\145\144", "\141\143\143",
            "\155\157\164\151\157\156\164\171\160\145", "\166\141\154\165\145\164\171\160\145", "\162\145\141\144", "\141\156\144", "\146\162\157\155", "\141\154\154", "\157\156", "\141\164", "\151\156", null,
            ";", "(", ")", "{", "}", "[", "]", ",", ".", "=", "\"", null, null, null, null, null, null, null, null
    };

    /** Lexer state names. */
    public static final String[] lexStateNames = {
            "DEFAULT",
    };

    /**
     * Bit set indexed by kind: bit (kind & 63) of word kind >> 6. getNextToken returns a Token for
     * a set bit and drops the match for a clear one. In word 0, bits 1 to 5 are clear, so kinds 1
     * to 5, including the '\r' kinds 3 and 4, are dropped.
     */
    static final long[] jjtoToken =
    {
        0xffffffffffffffc1L, 0x7fL,
    };
    /**
     * Marks kinds 1 to 5 (the bits of 0x3eL), the low bits that jjtoToken leaves clear.
     */
    static final long[] jjtoSkip =
    {
        0x3eL, 0x0L,
    };
    /**
     * Source of characters; every read, backup and token position goes through it, and ReInit
     * replaces it.
     */
    protected SimpleCharStream input_stream;

    /**
     * Per-state stamp of the round in which addState last took that state, compared against
     * stateGeneration.
     */
    private final int[] stateGenerations = new int[80];
    /**
     * Two halves of 80 slots each: one holds the current round's states while the other collects
     * their successors.
     */
    private final int[] stateSet = new int[160];
    /**
     * The character every matching step examines; each step reads the next character into it
     * before handing off, so the callee starts with an unconsumed character.
     */
    protected char curChar;

    /** Constructor. */
    public SicsParserTokenManager(SimpleCharStream stream) {

        // No resetStateMarks is needed here: both the stamps and stateGeneration start at 0, and
        // moveNfa raises stateGeneration to 1 before any addState, so no state looks already
        // added.
        input_stream = stream;
    }

    /** Constructor. */
    public SicsParserTokenManager(SimpleCharStream stream, int lexState) {
        // lexState must be 0; SwitchTo throws for any other value.
        this(stream);
        SwitchTo(lexState);
    }

    /** Reinitialise token manager. */
    public void ReInit(SimpleCharStream stream) {

        // Clears the per-run scanning state and the stamps so a new stream starts fresh;
        // getNextToken sets matchedKind and curChar again before using them.
        newStateCount = 0;
        matchedPos = 0;
        curLexState = defaultLexState;
        input_stream = stream;
        resetStateMarks();
    }

    /**
     * Starts stateGeneration at -0x7fffffff and marks every state with Integer.MIN_VALUE, a value
     * the generation never reaches as it counts upward, so addState admits every state again.
     */
    private final void resetStateMarks() {

        stateGeneration = -(0x7fffffff);
        int i = 80;
        while (i-- > 0) {
            stateGenerations[i] = (1 << 31);
        }
    }

    /** Reinitialise token manager. */
    public void ReInit(SimpleCharStream stream, int lexState) {

        ReInit(stream);
        SwitchTo(lexState);
    }

    /** Switch to specified lex state. */
    public void SwitchTo(int lexState) {

        // Only state 0, the single entry of lexStateNames, is accepted; any other value throws and
        // leaves curLexState as it was.
        if (lexState >= 1 || lexState < 0)
            throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.",
                    TokenMgrError.INVALID_LEXICAL_STATE);
        else
            curLexState = lexState;
    }

    /**
     * Builds a Token for matchedKind with its image and its begin and end line and column, all
     * read from input_stream. getNextToken calls it after backing up, so the positions end at the
     * match rather than at the last character read.
     */
    protected Token jjFillToken() {

        final Token t;
        final String curTokenImage;
        final int beginLine;
        final int endLine;
        final int beginColumn;
        final int endColumn;
        // Kinds with a fixed image reuse that string; null entries, such as kinds 6, 53 and 65 to
        // 70, take the characters actually read.
        String im = jjstrLiteralImages[matchedKind];
        curTokenImage = (im == null) ? input_stream.GetImage() : im;
        beginLine = input_stream.getBeginLine();
        beginColumn = input_stream.getBeginColumn();
        endLine = input_stream.getEndLine();
        endColumn = input_stream.getEndColumn();
        t = Token.newToken(matchedKind);
        t.kind = matchedKind;
        t.image = curTokenImage;

        t.beginLine = beginLine;
        t.endLine = endLine;
        t.beginColumn = beginColumn;
        t.endColumn = endColumn;

        return t;
    }

    /**
     * Lexical state used in error reports; SwitchTo only ever stores 0.
     */
    int curLexState = 0;
    int defaultLexState = 0;
    /**
     * Next free slot in stateSet for successors while moveNfa runs.
     */
    int newStateCount;
    /**
     * Stamp of the current moveNfa round, compared against stateGenerations.
     */
    int stateGeneration;
    /**
     * Index of the last character of the best match so far, counted from the token start.
     */
    int matchedPos;
    /**
     * Kind of the best match so far; 0x7fffffff while there is none.
     */
    int matchedKind;

    /** Get the next Token. */
    public Token getNextToken() {

        // Each pass of EOFLoop scans one candidate token. End of input at the start yields a
        // kind-0 token, skipped kinds restart the loop, a kept kind returns a Token, and no match
        // throws TokenMgrError.
        Token matchedToken;
        int curPos = 0;

        EOFLoop:
                for (;;) {
                    try {
                        // BeginToken supplies the first character of a new token; an IOException
                        // here means no characters remain.
                        curChar = input_stream.BeginToken();
                    } catch (IOException e) {
                        // Kind 0 is the end-of-input token, and its image comes from
                        // jjstrLiteralImages[0].
                        matchedKind = 0;
                        matchedToken = jjFillToken();
                        return matchedToken;
                    }

                    try {
                        input_stream.backup(0);
                        // Characters up to code 32 whose bit is set in this mask are skipped
                        // before matching; each is replaced by a fresh BeginToken call, so the
                        // token starts after them.
                        while (curChar <= 32 && (0x100000600L & (1L << curChar)) != 0L) {
                            curChar = input_stream.BeginToken();
                        }
                    } catch (IOException e1) {
                        // End of input while skipping restarts the loop, whose first step handles
                        // end of input.
                        continue EOFLoop;
                    }
                    // Reset the best-match record; every matching step compares against these
                    // values.
                    matchedKind = 0x7fffffff;
                    matchedPos = 0;
                    // curPos is the number of characters the matching steps read, one past the
                    // last index examined.
                    curPos = matchFirstChar();
                    if (matchedKind != 0x7fffffff) {
                        // Give back the characters read past the match. Example: for "to(", 'o'
                        // completes kind 39 at index 1 and startNfaAtState reads '('. State 81 has
                        // bit 40 clear, so moveNfa returns 3, and backup(3 - 1 - 1) returns '(' to
                        // the stream.
                        if (matchedPos + 1 < curPos)
                            input_stream.backup(curPos - matchedPos - 1);
                        // Look up the kind's bit in jjtoToken; a clear bit drops the match and the
                        // loop scans again from the next character.
                        if ((jjtoToken[matchedKind >> 6] & (1L << (matchedKind & 077))) != 0L) {
                            matchedToken = jjFillToken();

                            return matchedToken;
                        } else {

                            continue EOFLoop;
                        }
                    }
                    // No kind matched: the error reports the stream's end position and, when more
                    // than one character was read, the text read so far.
                    int error_line = input_stream.getEndLine();
                    int error_column = input_stream.getEndColumn();
                    String error_after = null;
                    boolean EOFSeen = false;
                    try {
                        // Probe one character ahead to learn whether the failure happened at end
                        // of input; the backup undoes the probe.
                        input_stream.readChar();
                        input_stream.backup(1);
                    } catch (IOException e1) {
                        EOFSeen = true;
                        error_after = curPos <= 1 ? "" : input_stream.GetImage();
                        // At end of input the reported position moves past the last character, to
                        // the start of the next line after a line break.
                        if (curChar == '\n' || curChar == '\r') {
                            error_line++;
                            error_column = 0;
                        } else
                            error_column++;
                    }
                    if (!EOFSeen) {
                        input_stream.backup(1);
                        error_after = curPos <= 1 ? "" : input_stream.GetImage();
                    }
                    // The error carries whether end of input was seen, the lexical state, the
                    // position, the text read and the offending curChar.
                    throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar,
                            TokenMgrError.LEXICAL_ERROR);
                }
    }

}
