/*
 * Turns the characters of a SimpleCharStream into Token objects, one per getNextToken call.
 * getNextToken skips characters chosen by a bitmask, then scanStart dispatches on the first
 * character. Fixed literals are followed one character at a time through the scan chain, which
 * narrows a bitmask of still-possible literal kinds (bit n stands for kind n). Any other text, or
 * a literal that stops matching, is handed to nfaMove, a table-driven automaton. Every scanner
 * reports through the shared fields matchedKind and matchedPos and returns how many characters it
 * consumed, so getNextToken can push back the surplus.
 */
package com.belmeza.sics4.parsing;

import java.io.IOException;
import java.io.PrintStream;

/** Token Manager. */
public class ConditionParserTokenManager implements ConditionParserConstants {

  /** Debug output. */
  public  PrintStream debugStream = System.out;
  /** Set debug output. */
  public  void setDebugStream(PrintStream ds) { debugStream = ds; }
/** Records partial literal matches and returns the NFA state to continue from, or -1. */
private final int startNfa(int pos, long active0)
{
   // pos is the index of the last character that still fit a literal, and active0 holds the
   // literal kinds still alive; for example, at pos 0 with the kind 10 bit (0x400) set, kind 17 is
   // recorded and the automaton continues in state 17, so text that only starts like that literal
   // can still end as kind 17.
   switch (pos)
   {
      case 0:
         if ((active0 & 0xe00L) != 0L)
         {
            matchedKind = 17;
            return 17;
         }
         if ((active0 & 0x100L) != 0L)
            return 1;
         return -1;
      case 1:
         if ((active0 & 0x800L) != 0L)
            return 17;
         if ((active0 & 0x600L) != 0L)
         {
            matchedKind = 17;
            matchedPos = 1;
            return 17;
         }
         return -1;
      case 2:
         // From pos 2 on, a live kind 9 records kind 17 for the first two characters only when no
         // match at position 1 or later exists yet, and returns -1, so nfaMove finds no live state
         // and stops after one step.
         if ((active0 & 0x200L) != 0L)
         {
            if (matchedPos < 1)
            {
               matchedKind = 17;
               matchedPos = 1;
            }
            return -1;
         }
         if ((active0 & 0x400L) != 0L)
         {
            matchedKind = 17;
            matchedPos = 2;
            return 17;
         }
         return -1;
      case 3:
         if ((active0 & 0x200L) != 0L)
         {
            if (matchedPos < 1)
            {
               matchedKind = 17;
               matchedPos = 1;
            }
            return -1;
         }
         if ((active0 & 0x400L) != 0L)
         {
            matchedKind = 17;
            matchedPos = 3;
            return 17;
         }
         return -1;
      case 4:
         if ((active0 & 0x200L) != 0L)
         {
            if (matchedPos < 1)
            {
               matchedKind = 17;
               matchedPos = 1;
            }
            return -1;
         }
         if ((active0 & 0x400L) != 0L)
            return 17;
         return -1;
      case 5:
         if ((active0 & 0x200L) != 0L)
         {
            if (matchedPos < 1)
            {
               matchedKind = 17;
               matchedPos = 1;
            }
            return -1;
         }
         return -1;
      case 6:
         if ((active0 & 0x200L) != 0L)
         {
            if (matchedPos < 1)
            {
               matchedKind = 17;
               matchedPos = 1;
            }
            return -1;
         }
         return -1;
      case 7:
         if ((active0 & 0x200L) != 0L)
         {
            if (matchedPos < 1)
            {
               matchedKind = 17;
               matchedPos = 1;
            }
            return -1;
         }
         return -1;
      case 8:
         if ((active0 & 0x200L) != 0L)
         {
            if (matchedPos < 1)
            {
               matchedKind = 17;
               matchedPos = 1;
            }
            return -1;
         }
         return -1;
      case 9:
         if ((active0 & 0x200L) != 0L)
         {
            if (matchedPos < 1)
            {
               matchedKind = 17;
               matchedPos = 1;
            }
            return -1;
         }
         return -1;
      case 10:
         if ((active0 & 0x200L) != 0L)
         {
            if (matchedPos < 1)
            {
               matchedKind = 17;
               matchedPos = 1;
            }
            return -1;
         }
         return -1;
      case 11:
         if ((active0 & 0x200L) != 0L)
         {
            if (matchedPos < 1)
            {
               matchedKind = 17;
               matchedPos = 1;
            }
            return -1;
         }
         return -1;
      default:
         return -1;
   }
}
/**
 * Records a literal ending at pos without reading further; pos + 1 is the count of characters
 * consumed, e.g. setMatch(0, 13) sets matchedPos 0 and returns 1.
 */
private final int setMatch(int pos, int lastPos) {
   matchedKind = lastPos;
   matchedPos = pos;
   return pos + 1;
}
/**
 * Records kind lastPos ending at pos, then reads one more character and lets nfaMove continue from
 * newState at pos + 1, so the automaton can replace the match with a longer one.
 */
private final int setMatchAndMove(int pos, int lastPos, int newState) {
   matchedKind = lastPos;
   matchedPos = pos;
   try {
       curChar = input_stream.readChar();
   } catch(IOException e) {
       // At end of input the recorded literal stands and pos + 1 characters were consumed.
       return pos + 1;
   }
   return nfaMove(newState, pos + 1);
}
/**
 * No character is read here: the current character, which broke the literal match, becomes the
 * automaton's input at position pos + 1.
 */
private final int startNfaAndMove(int pos, long active0)
{
   return nfaMove(startNfa(pos, active0), pos + 1);
}
private final int scanStart()
{
   // curChar already holds the first character, read by BeginToken in getNextToken.
   switch(curChar)
   {
     case 13:
         // Kind 3 is recorded at once for this single character; scanAfterBlank may replace it
         // with kind 4 (bit 16 = 1 << 4) if the right second character follows.
         matchedKind = 3;
         return scanAfterBlank(16L);
     case 33:
         // Kind 8 ends at the first character, and the automaton then continues from state 1,
         // which can extend the match.
         return setMatchAndMove(0, 8, 1);
     case 40:
         return setMatch(0, 13);
     case 41:
         return setMatch(0, 14);
     case 101:
         return scanAfterBlank(1024L);
     case 105:
         return scanAfterBlank(512L);
     case 111:
         return scanAfterBlank(2048L);
   }
   // Characters without a literal path start the automaton in state 0 at position 0.
   return nfaMove(0, 0);
}
private final int scanAfterBlank(long active0)
{
   try {
       curChar = input_stream.readChar();
   } catch(IOException e) {
       // At end of input startNfa records any partial match, and 1 character was consumed.
       startNfa(0, active0);
       return 1;
   }
   switch(curChar)
   {
     case 10:
            if ((active0 & 16L) != 0L)
                return setMatch(1, 4);
         break; 
     case 110:
         // Kind 11 is complete after two characters; the automaton continues in state 17 in case
         // the text goes on.
         if ((active0 & 2048L) != 0L)
             return setMatchAndMove(1, 11, 17);
         else
             return scanAlternate(active0, 1024L);
     case 115:
         return scanAlternate(active0, 512L);
   }
   // Any other second character drops the literal path and restarts the automaton after position
   // 0.
   return startNfaAndMove(0, active0);
}
private final int scanAlternate(long active0, long active1)
{
   // Each scan step has this shape: active1 is the kind this character path leads to, and the AND
   // keeps it only if the caller still had it alive. Zero means no literal fits, so the automaton
   // takes over after the previous position; e.g. active0 = 1024 with active1 = 512 gives 0.
   long toScan0 = active1 & active0;
   if (toScan0 == 0L)
       return startNfaAndMove(0, active0);
   try {
       curChar = input_stream.readChar();
   } catch(IOException e) {
       startNfa(1, toScan0);
       // Characters at positions 0 and 1 were consumed, hence 2.
       return 2;
   }
   switch(curChar)
   {
     case 32:
       // The character picks which literal's next step is tried; passing the other kind's bit
       // makes the AND in scanSecondChar empty, which routes to the automaton.
       return scanSecondChar(toScan0, 512L);
     case 100:
       return scanSecondChar(toScan0, 1024L);
     default : 
       return startNfaAndMove(1, toScan0);
   }
}
private final int scanSecondChar(long active0, long active1)
{
   long toScan0 = active1 & active0;
   if (toScan0 == 0L)
       return startNfaAndMove(1, active0);
   try {
       curChar = input_stream.readChar();
   } catch(IOException e) {
       startNfa(2, toScan0);
       return 3;
   }
   switch(curChar)
   {
     case 101:
       return scanThirdChar(toScan0, 1024L);
     case 112:
       return scanThirdChar(toScan0, 512L);
     default : 
       return startNfaAndMove(2, toScan0);
   }
}
private final int scanThirdChar(long active0, long active1)
{
   long toScan0 = active1 & active0;
   if (toScan0 == 0L)
       return startNfaAndMove(2, active0);
   try {
       curChar = input_stream.readChar();
   } catch(IOException e) {
       startNfa(3, toScan0);
       return 4;
   }
   switch(curChar)
   {
     case 100:
           // Kind 10 ends at position 4 (five characters) and, like kind 11, then continues in
           // state 17.
           if ((toScan0 & 1024L) != 0L)
               return setMatchAndMove(4, 10, 17);
         break; 
     case 114:
       return scanFourthChar(toScan0, 512L);
   }
   // Reached for any other character, and for the kind 10 path when that kind is no longer alive.
   return startNfaAndMove(3, toScan0);
}
/**
 * From here only kind 9 is followed, one character per method: the method reading position p calls
 * startNfa(p - 1) and returns p on end of input, because p characters were consumed.
 */
private final int scanFourthChar(long active0, long active1)
{
   long toScan0 = active1 & active0;
   if (toScan0 == 0L)
       return startNfaAndMove(3, active0);
   try {
       curChar = input_stream.readChar();
   } catch(IOException e) {
       startNfa(4, toScan0);
       return 5;
   }
   switch(curChar)
   {
     case 101:
       return scanFifthChar(toScan0, 512L);
     default : 
       return startNfaAndMove(4, toScan0);
   }
}
private final int scanFifthChar(long active0, long active1)
{
   long toScan0 = active1 & active0;
   if (toScan0 == 0L)
       return startNfaAndMove(4, active0);
   try {
       curChar = input_stream.readChar();
   } catch(IOException e) {
       startNfa(5, toScan0);
       return 6;
   }
   switch(curChar)
   {
     case 115:
       return scanSixthChar(toScan0, 512L);
     default : 
       return startNfaAndMove(5, toScan0);
   }
}
private final int scanSixthChar(long active0, long active1)
{
   long toScan0 = active1 & active0;
   if (toScan0 == 0L)
       return startNfaAndMove(5, active0);
   try {
       curChar = input_stream.readChar();
   } catch(IOException e) {
       startNfa(6, toScan0);
       return 7;
   }
   switch(curChar)
   {
     case 101:
       return scanSeventhChar(toScan0, 512L);
     default : 
       return startNfaAndMove(6, toScan0);
   }
}
private final int scanSeventhChar(long active0, long active1)
{
   long toScan0 = active1 & active0;
   if (toScan0 == 0L)
       return startNfaAndMove(6, active0);
   try {
       curChar = input_stream.readChar();
   } catch(IOException e) {
       startNfa(7, toScan0);
       return 8;
   }
   switch(curChar)
   {
     case 110:
       return scanEighthChar(toScan0, 512L);
     default : 
       return startNfaAndMove(7, toScan0);
   }
}
private final int scanEighthChar(long active0, long active1)
{
   long toScan0 = active1 & active0;
   if (toScan0 == 0L)
       return startNfaAndMove(7, active0);
   try {
       curChar = input_stream.readChar();
   } catch(IOException e) {
       startNfa(8, toScan0);
       return 9;
   }
   switch(curChar)
   {
     case 116:
       return scanNinthChar(toScan0, 512L);
     default : 
       return startNfaAndMove(8, toScan0);
   }
}
private final int scanNinthChar(long active0, long active1)
{
   long toScan0 = active1 & active0;
   if (toScan0 == 0L)
       return startNfaAndMove(8, active0);
   try {
       curChar = input_stream.readChar();
   } catch(IOException e) {
       startNfa(9, toScan0);
       return 10;
   }
   switch(curChar)
   {
     case 32:
       return scanTenthChar(toScan0, 512L);
     default : 
       return startNfaAndMove(9, toScan0);
   }
}
private final int scanTenthChar(long active0, long active1)
{
   long toScan0 = active1 & active0;
   if (toScan0 == 0L)
       return startNfaAndMove(9, active0);
   try {
       curChar = input_stream.readChar();
   } catch(IOException e) {
       startNfa(10, toScan0);
       return 11;
   }
   switch(curChar)
   {
     case 97:
       return scanEleventhChar(toScan0, 512L);
     default : 
       return startNfaAndMove(10, toScan0);
   }
}
private final int scanEleventhChar(long active0, long active1)
{
   long toScan0 = active1 & active0;
   if (toScan0 == 0L)
       return startNfaAndMove(10, active0);
   try {
       curChar = input_stream.readChar();
   } catch(IOException e) {
       startNfa(11, toScan0);
       return 12;
   }
   switch(curChar)
   {
     case 116:
           // The final character: kind 9 spans positions 0 to 12, so setMatch returns 13, and
           // getNextToken backs up nothing since matchedPos + 1 equals curPos.
           if ((toScan0 & 512L) != 0L)
               return setMatch(12, 9);
         break; 
     default : 
       return startNfaAndMove(11, toScan0);
   }
   return startNfaAndMove(11, toScan0);
}
private final void addState(int state)
{
    // A state whose mark already equals generation was pushed in this round, so each state is
    // added at most once per round.
    if(stateMarks[state] != generation) {
        stateStack[stackTop++] = state;
        stateMarks[state] = generation;
    }
}
/**
 * Pushes nextStateTable[start..end] inclusive, without the duplicate check that addState makes.
 */
private final void pushStateRange(int start, int end)
{
    do {
        stateStack[stackTop++] = nextStateTable[start];
    } while(start++ != end);
}
private final void addStatePair(int state1, int state2)
{
    addState(state1);
    addState(state2);
}
/**
 * Inclusive range with the duplicate check; e.g. addStateRange(0, 2) adds states 8, 9 and 11.
 */
private final void addStateRange(int start, int end)
{
    do {
        addState(nextStateTable[start]);
    } while(start++ != end);
}
/**
 * Simulates the automaton one character per round: it pops every live state for curChar, pushes
 * the states reached for the next round and, among states accepting this character, keeps the
 * lowest kind. Returns the position after the last character read.
 */
private final int nfaMove(int jjstartState, int pos)
{
   int stop = 0;
   int startsAt = 0;
   // The stack works as two halves, below 21 and from 21 up: one half is popped for the current
   // character while the other receives the next states.
   stackTop = 21;
   // A start state of -1 matches no case, so the first round adds nothing and the loop ends after
   // it.
   stateStack[startsAt++] = jjstartState;
   int minKind = Integer.MAX_VALUE;

   for (;;)
   {
      // A fresh generation per round voids the marks from earlier rounds; before the counter
      // reaches its limit, resetRounds restarts it.
      if (++generation == Integer.MAX_VALUE)
         resetRounds();

      if (curChar < 64)
      {
         // Characters below 64 are tested as one bit of a 64-bit mask; e.g. curChar 10 gives l = 1
         // << 10.
         long l = 1L << curChar;
         do
         {
            switch(stateStack[--startsAt])
            {
               case 0:
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (minKind > 18)
                        minKind = 18;
                     addStatePair(18, 19);
                  }
                  else if ((0x5000000000000000L & l) != 0L)
                  {
                     if (minKind > 7)
                        minKind = 7;
                  }
                  else if (curChar == 34)
                     addStateRange(0, 2);
                  else if (curChar == 33)
                     addState(1);
                  else if (curChar == 61)
                     addState(1);
                  else if (curChar == 38)
                     if (minKind > 6)
                        minKind = 6;
                  // This test stands outside the chain above, so it runs even when an earlier
                  // branch matched.
                  if (curChar == 62)
                     addState(1);
                  else if (curChar == 60)
                     addState(1);
                  break;
               case 1:
                  if (curChar == 61)
                     if (minKind > 7)
                        minKind = 7;
                  break;
               case 2:
                  if (curChar == 61)
                     addState(1);
                  break;
               case 3:
                  if ((0x5000000000000000L & l) != 0L && minKind > 7)
                     minKind = 7;
                  break;
               case 4:
                  if (curChar == 60)
                     addState(1);
                  break;
               case 5:
                  if (curChar == 62)
                     addState(1);
                  break;
               case 6:
                  if (curChar == 33)
                     addState(1);
                  break;
               case 7:
                  if (curChar == 34)
                     addStateRange(0, 2);
                  break;
               case 8:
                  if ((~0x400002400L & l) != 0L)
                     addStateRange(0, 2);
                  break;
               case 10:
                  if ((0x8400000000L & l) != 0L)
                     addStateRange(0, 2);
                  break;
               case 11:
                  if (curChar == 34 && minKind > 12)
                     minKind = 12;
                  break;
               case 12:
                  if ((0xff000000000000L & l) != 0L)
                     addStateRange(3, 6);
                  break;
               case 13:
                  if ((0xff000000000000L & l) != 0L)
                     addStateRange(0, 2);
                  break;
               case 14:
                  if ((0xf000000000000L & l) != 0L)
                     stateStack[stackTop++] = 15;
                  break;
               case 15:
                  if ((0xff000000000000L & l) != 0L)
                     addState(13);
                  break;
               case 17:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (minKind > 17)
                     minKind = 17;
                  // Pushed directly, without the mark check.
                  stateStack[stackTop++] = 17;
                  break;
               case 18:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (minKind > 18)
                     minKind = 18;
                  addStatePair(18, 19);
                  break;
               case 19:
                  if (curChar == 46)
                     addState(20);
                  break;
               case 20:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (minKind > 18)
                     minKind = 18;
                  addState(20);
                  break;
               default : break;
            }
         } while(startsAt != stop);
      }
      else if (curChar < 128)
      {
         // Characters 64 to 127 use their low six bits, so curChar 65 maps to bit 1.
         long l = 1L << (curChar & 077);
         do
         {
            switch(stateStack[--startsAt])
            {
               case 0:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                  {
                     if (minKind > 17)
                        minKind = 17;
                     addState(17);
                     break;
                  }
                  if (curChar == 124 && minKind > 6)
                     minKind = 6;
                  break;
               case 8:
                  if ((~0x10000000L & l) != 0L)
                     addStateRange(0, 2);
                  break;
               case 9:
                  if (curChar == 92)
                     pushStateRange(7, 9);
                  break;
               case 10:
                  if ((0x14404410000000L & l) != 0L)
                     addStateRange(0, 2);
                  break;
               case 16:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (minKind > 17)
                     minKind = 17;
                  addState(17);
                  break;
               case 17:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (minKind > 17)
                     minKind = 17;
                  addState(17);
                  break;
               default : break;
            }
         } while(startsAt != stop);
      }
      else
      {
         // For codes of 128 to 255, the low byte of the character selects a word in highCharMask;
         // codes above 255 use the word for 128 to 191.
         int maskIndex = curChar > 255 ? 2 : (curChar & 0xff) >> 6;
         long l = 1L << (curChar & 077);
         do
         {
            switch(stateStack[--startsAt])
            {
               case 8:
                  if ((highCharMask[maskIndex] & l) != 0L)
                     pushStateRange(0, 2);
                  break;
               default : break;
            }
         } while(startsAt != stop);
      }
      // A state accepted this character, so the match now ends at pos; minKind is cleared for the
      // next round.
      if (minKind != Integer.MAX_VALUE)
      {
         matchedKind = minKind;
         matchedPos = pos;
         minKind = Integer.MAX_VALUE;
      }
      pos++;
      // swap the two halves of the state stack
      if ((startsAt = stackTop) == (stop = 21 - (stackTop = stop)))
         return pos;
      try { curChar = input_stream.readChar(); }
      catch(IOException e) { return pos; }
   }
}

   /**
    * An index range into this table names states to add: 0 to 2 gives 8, 9 and 11, and 3 to 6
    * gives 8, 9, 13 and 11.
    */
   static final int[] nextStateTable = {
   8, 9, 11, 8, 9, 13, 11, 10, 12, 14
};
/**
 * Indexed by kind: jjFillToken uses a non-null entry as the token image, and reads the image from
 * the input for a null one.
 */
public static final String[] jjstrLiteralImages = {
"", null, null, null, null, null, null, null, "\041", "\151\163\040\160\162\145\163\145\156\164\040\141\164", 
"\145\156\144\145\144", "\157\156", null, "\050", "\051", null, null, null, null, null, null, };
public static final String[] lexStateNames = {
   "DEFAULT", };

/**
 * Bit n set means a match of kind n becomes a token; e.g. kind 4 tests 1L << 4 = 0x10, which is
 * clear, so it is skipped, while kind 13 tests 0x2000, which is set.
 */
static final long[] tokenKindMask = {
   0x67fc1L, 
};

static final long[] kindFlagMask = {
   0x3e, 
};

/** Input stream. */
protected SimpleCharStream             input_stream;

/**
 * One mark per automaton state 0 to 20, holding the generation in which addState last pushed it.
 */
private final int[] stateMarks = new int[21];
/**
 * Stack used to store unvisited states
 */
private final int[] stateStack = new int[21*2];
   /** Current character. */

protected char curChar;
/** Constructor. */
public ConditionParserTokenManager(SimpleCharStream stream){
  // resetRounds is not called: generation and all marks start at 0, and the first round raises
  // generation to 1, so no state counts as already pushed.
  input_stream = stream;
}

/** Constructor. */
public ConditionParserTokenManager(SimpleCharStream stream, int lexState){
  this(stream);
  // Throws TokenMgrError for any state but 0.
  SwitchTo(lexState);
}

/** Reinitialise parser. */
public void ReInit(SimpleCharStream stream)
{

  
  // Resets the scanning fields so this instance can read a new stream.
  stackTop = 0;
  matchedPos = 0;
  lexState = defaultLexState;
  input_stream = stream;
  resetRounds();
}

private final void resetRounds() {
   // Marks at Integer.MIN_VALUE can never equal a generation counted up from -Integer.MAX_VALUE.
   generation = -Integer.MAX_VALUE;
   for(int i = 21; i-- > 0;)
       stateMarks[i] = Integer.MIN_VALUE;
}

/** Reinitialise parser. */
public void ReInit(SimpleCharStream stream, int lexState)
{
  ReInit(stream);
  SwitchTo(lexState);
}

/** Switch to specified lex state. */
public void SwitchTo(int lexState)
{
  // DEFAULT is the only state, so 0 alone passes.
  if (lexState >= 1 || lexState < 0)
    throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", TokenMgrError.INVALID_LEXICAL_STATE);
  else
    this.lexState = lexState;
}

protected Token jjFillToken()
{
   final Token t;
   final String curTokenImage;

   // matchedKind must be a valid kind here; the image comes from the literal table when the kind
   // has a fixed text, otherwise from the stream's current token text.
   String im = jjstrLiteralImages[matchedKind];
   curTokenImage = (im == null) ? input_stream.GetImage() : im;
   t = Token.newToken(matchedKind);
   t.kind = matchedKind;
   t.image = curTokenImage;

   t.beginLine = input_stream.getBeginLine();
   t.beginColumn = input_stream.getBeginColumn();
   t.endLine = input_stream.getEndLine();
   t.endColumn = input_stream.getEndColumn();

   return t;
}

  /** Current lexical state. */
  int lexState = 0;
  /** Default lex state. */
int defaultLexState = 0;
/* stack of states pending further scanning */

int stackTop;
   /**
    * Round counter of nfaMove, compared against stateMarks.
    */
   int generation;

/**
 * Index, from the token start, of the last character of the best match so far.
 */
int matchedPos;
/**
 * Kind of the best match so far; Integer.MAX_VALUE means none.
 */
int matchedKind;

/** Get token. */
public Token getNextToken() 
{
  // Loops until there is a token: skipped kinds start the loop again, end of input at a token
  // start gives a kind 0 token, and text matching nothing throws TokenMgrError.
  Token specialToken = null;
  Token matchedToken;
  int curPos = 0;

  EOFLoop :
  for (;;)
  {   
   
   try   
   {      
      // An IOException from BeginToken is taken as end of input.
      curChar = input_stream.BeginToken();
   }     
   catch(IOException e)
   {        
      matchedKind = 0;
      matchedToken = jjFillToken();
      return matchedToken;
   }
try {
   input_stream.backup(0);
   // Characters whose bit is set are skipped by starting the token again after them; only codes
   // below 64 are tested, since the shift wraps for larger ones.
   while ((curChar < 64)&& (0x100000600L & (1L << curChar)) != 0L)
      curChar = input_stream.BeginToken();
} catch (IOException e) { continue EOFLoop; }
   // Integer.MAX_VALUE means no match; the test after scanStart relies on it.
   matchedKind = Integer.MAX_VALUE;
   matchedPos = 0;
   curPos = scanStart();
   if (matchedKind != Integer.MAX_VALUE)
   {
      // Scanners may read past the match: curPos 5 with matchedPos 2 means positions 3 and 4
      // belong to the next token, so backup(2).
      if (matchedPos + 1 < curPos)
         input_stream.backup(curPos - matchedPos - 1);
      // matchedKind >> 6 picks the mask word and the low six bits pick the bit.
      if ((tokenKindMask[matchedKind >> 6] & (1L << (matchedKind & 077))) != 0L)
      {
         matchedToken = jjFillToken();
         return matchedToken;
      }
      else
      {
         continue EOFLoop;
      }
   }
   // The error position starts at the end of the consumed text.
   int error_line = input_stream.getEndLine();
   int error_column = input_stream.getEndColumn();
   String error_after = null;
   boolean EOFSeen = false;
   // Reads one character ahead to learn whether input has ended.
   try { input_stream.readChar(); input_stream.backup(1); }
   catch (IOException e1) {
      EOFSeen = true;
      // At end of input the error text is what was consumed, unless at most one character was
      // read.
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
      // A trailing line break moves the reported position to column 0 of the next line.
      if (curChar == '\n' || curChar == '\r') {
         error_line++;
         error_column = 0;
      }
      else
         error_column++;
   }
   if (!EOFSeen) {
      input_stream.backup(1);
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
   }
   throw new TokenMgrError(EOFSeen, lexState, error_line, error_column, error_after, curChar, TokenMgrError.LEXICAL_ERROR);
  }
}


/**
 * Words 2 and 3 are all ones, and nfaMove only indexes 2 or 3 for characters from 128 up, so state
 * 8 accepts every such character.
 */
static final long[] highCharMask = { 0x0L, 0x0L, -1L, -1L};

}
