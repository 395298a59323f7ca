package com.belmeza.sics4.parsing;

import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.header.HashtableParserValue;
import com.belmeza.sics4.header.InstructionContainer;
import com.belmeza.sics4.header.KeyWord;
import com.belmeza.sics4.header.Program;
import com.belmeza.sics4.header.StringParserValue;
import com.belmeza.sics4.header.Task;
import com.belmeza.sics4.instructions.Command;
import com.belmeza.sics4.instructions.CommandFactory;
import com.belmeza.sics4.instructions.DeclarationFactory;
import com.belmeza.sics4.instructions.FlowContFactory;
import com.belmeza.sics4.instructions.FlowController;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Recursive-descent parser for SICS programs. Each grammar method consumes tokens by kind number
 * and builds instructions through the command, declaration and flow-controller factories as it
 * goes. Parsing is not reentrant: all cursor and error state lives in fields.
 */
public class SicsParser implements SicsParserConstants {

    public SicsParserTokenManager token_source;
    SimpleCharStream charStream;
    public Token token, jj_nt;
    private int peekedKind;
    private Token lookaheadToken;
    private Token lookaheadEnd;
    private int lookaheadRemaining;
    
    /** Parses the SICS program read from the given stream.
     * @exception ParseException If something goes wrong during the parsing
     * @return The parsed program
     * @param input The stream holding the program source
     */
    public Program loadProgram(FileInputStream input)
        throws ParseException,TokenMgrError,ExecuteException
    {
        // Parsing starts from whatever stream the parser was constructed or reinitialised with.
        // The input argument is only handed on to the Program.
        return program(input);
    }
    
    /** Compiles the SICS source code of one program
     * @exception ParseException Thrown if there is a problem while parsing the input
     * @param input The stream holding the program source
     * @return A program definition to be used at execution
     */
    final public Program program(FileInputStream input)
        throws ParseException,ExecuteException
    {
        //declaration of variables needed for Program processing
        Program RetVal;
        
        //start compiling
        
        //load program keyword
        consumeToken(PROGRAM);
        
        //load the program name
        Token ProgramName = consumeToken(ID);
        
        //load the ';' sign
        consumeToken(SEMICOLON);
        
        //create the program
        RetVal = new Program(String.valueOf(ProgramName.beginLine),"program "+ProgramName.image+";",ProgramName.image,input);
        
        // peekedKind of -1 means nothing is cached. Every switch re-peeks only in that case, which
        // works because consumeToken and getNextToken reset the cache after each advance.
        switch (peekedKind==-1?peekKind():peekedKind) {
        case CONSTDEF:
        case VARDEF:
        case WORLDDEF:
      
            //load the declarations; if there are none, just continue
            declarationBlock(RetVal);
            break;
        default:
            failurePositions[0] = tokenPosition;
            break;
        }
        
        //load the tasks - there is at least one task
        while (true) {
        
            // At least one task is parsed, because task() itself requires its keyword, TASK. The
            // loop ends as soon as the next token is not TASK, and anything left after that is
            // not checked here.
            task(RetVal);
            switch (peekedKind==-1?peekKind():peekedKind) {
            case TASK:
                break;
            default:
                failurePositions[1] = tokenPosition;
                return RetVal;
            }
        }
    }
    
    /** Compiles the sics source code of one Task
     * @param ThisProgram The program to which the task is added
     * @exception ParseException Thrown in case of a problem during syntaxical analysis
     */
    final public void task(Program ThisProgram)
        throws ParseException,ExecuteException
    {
        //declaration of variables needed for Task processing
        Task ThisTask;
        
        //start compiling
        
        //load the task keyword
        consumeToken(TASK);
        
        //load the task name
        Token TaskName = consumeToken(ID);
        
        //load the separator
        consumeToken(OBRACE);
        
        //create the task
        ThisTask = new Task(String.valueOf(TaskName.beginLine),"task "+TaskName.image+";",TaskName.image);
        
        //add the task to the program
        ThisProgram.addTask(ThisTask);
        
        //load the declarations; if there are none, just continue
        switch (peekedKind==-1?peekKind():peekedKind) {
        case CONSTDEF:
        case VARDEF:
        case WORLDDEF:
      
            declarationBlock(ThisTask);
            break;
        default:
            failurePositions[2] = tokenPosition;
            break;
        }
        
        //define the flow controller for the outermost level
        FlowController FlCont = null;
        
        //load the commands - there is at least one command
        while (true) {
        
            // The body needs at least one command. The loop goes on while the next token can start
            // a command; the kinds listed are exactly those accepted by command().
            command(ThisTask,FlCont);
            switch (peekedKind==-1?peekKind():peekedKind) {
            case MOVE:
            case WAIT:
            case CLOCK:
            case ATTACH:
            case DETACH:
            case LOAD:
            case CREATE:
            case EXIT:
            case MODIFY:
            case EXECUTE:
            case DELETE:
            case IF:
            case WHILE:
            case FOR:
            case SPEED:
            case ACC:
            case MOTIONTYPE:
            case VALUETYPE:
            case ARRAYID:
            case ID:
                break;
            default:
                failurePositions[3] = tokenPosition;
                // Any other token must be the closing separator, CBRACE, which ends the task.
                consumeToken(CBRACE);
                return;
            }
        }
    }
    
    /** Parses a sics command and assigns it to the calling container or controller
     * @param caller The container to which the 'product' of the parsing will be assigned to
     * @param flCont The flow controller receiving the command, or null
     * @exception ParseException Thrown in case of a problem during syntaxical analysis
     */
    final public void command(InstructionContainer caller,FlowController flCont)
        throws ParseException,ExecuteException
    {
        //get the proper kind of command
        switch (peekedKind==-1?peekKind():peekedKind) {
        case MOVE:
        
            consumeToken(MOVE);
            moveCmd(caller,flCont);
            
            consumeToken(SEMICOLON);
            break;
        case WAIT:
        
            consumeToken(WAIT);
            waitCmd(caller,flCont);
            
            consumeToken(SEMICOLON);
            break;
        case CLOCK:
        
            consumeToken(CLOCK);
            clockCmd(caller,flCont);
            
            consumeToken(SEMICOLON);
            break;
        case ATTACH:
        
            consumeToken(ATTACH);
            attachCmd(caller,flCont);
            
            consumeToken(SEMICOLON);
            break;
        case DETACH:
        
            consumeToken(DETACH);
            detachCmd(caller,flCont);
            
            consumeToken(SEMICOLON);
            break;
        case LOAD:
        
            consumeToken(LOAD);
            loadCmd(caller,flCont);
            
            consumeToken(SEMICOLON);
            break;
        case CREATE:
        
            consumeToken(CREATE);
            createCmd(caller,flCont);
            
            consumeToken(SEMICOLON);
            break;
        case EXIT:
        
            // The exit token is kept because exitCmd reads no tokens and needs it for its line
            // number.
            Token exitToken = consumeToken(EXIT);
            exitCmd(exitToken.beginLine,caller,flCont);
            
            consumeToken(SEMICOLON);
            break;
        case MODIFY:
        
            consumeToken(MODIFY);
            modifyCmd(caller,flCont);
            
            consumeToken(SEMICOLON);
            break;
        case EXECUTE:
        
            // The execute token is passed on because its line is the statement's line number.
            Token executeToken = consumeToken(EXECUTE);
            executeCmd(executeToken,caller,flCont);
            
            consumeToken(SEMICOLON);
            break;
        case DELETE:
        
            consumeToken(DELETE);
            deleteCmd(caller,flCont);
            
            consumeToken(SEMICOLON);
            break;
        case IF:
        case WHILE:
      
            // The if or while keyword is not consumed here; ifWhileCont consumes it so it can tell
            // which one it was.
            ifWhileCont(caller,flCont);
            break;
        case FOR:
      
            consumeToken(FOR);
            forCont(caller,flCont);
            break;
        case SPEED:
        case ACC:
        case MOTIONTYPE:
        case VALUETYPE:
      
            Token modParKW;
            
            // The inner switch cannot reach its default, because the outer cases admit only kinds
            // 42-45.
            switch (peekedKind==-1?peekKind():peekedKind) {
            case SPEED:
            
                modParKW = consumeToken(SPEED);
                break;
            case ACC:
            
                modParKW = consumeToken(ACC);
                break;
            case MOTIONTYPE:
            
                modParKW = consumeToken(MOTIONTYPE);
                break;
            case VALUETYPE:
            
                modParKW = consumeToken(VALUETYPE);
                break;
            default:
                failurePositions[4] = tokenPosition;
                consumeToken(-1);
                throw new ParseException(); //unexpected
            }
            // The keyword token is passed on because its image selects the command in the factory.
            modalParamCmd(modParKW,caller,flCont);
            
            consumeToken(SEMICOLON);
            break;
        case ARRAYID:
        case ID:
      
            // An assignment starts with its target, ARRAYID or ID, which assignCmd consumes
            // itself.
            assignCmd(caller,flCont);
            consumeToken(SEMICOLON);
            break;
        default:
            failurePositions[5] = tokenPosition;
            consumeToken(-1);
            throw new ParseException(); //unexpected
        }
    }
    
    /** Parses the declaration zones (worlddef, constdef, vardef) of a scope
     * and adds the declarations to the given container.
     */
    final public void declarationBlock(InstructionContainer caller)
        throws ParseException,ExecuteException
    {
        boolean foundWorldDef = false;
        boolean foundConstDef = false;
        boolean foundVarDef = false;
        
        while (true) {
        
            Token keyWorddefToken;
            
            //get the proper kind of declaration zone
            switch (peekedKind==-1?peekKind():peekedKind) {
            case CONSTDEF:
          
                //load the constdef keyword
                keyWorddefToken = consumeToken(CONSTDEF);
                
                //load the separator
                consumeToken(OBRACE);
                
                //verify if the arrangement of the zones is the correct one
                if (foundVarDef)
                throw new ParseException("ERROR!!! You must write the constdef zone before the vardef zone");
                
                //verify whether this is not a duplicate
                if (foundConstDef)
                throw new ParseException("ERROR!!! You have already declared a constdef zone");
                
                //just set the flag
                foundConstDef = true;
                
                //load the declarations
                declarationDef(keyWorddefToken,caller);
                
                //load the closing separator
                consumeToken(CBRACE);
                break;
            case VARDEF:
          
                //load the vardef keyword
                keyWorddefToken = consumeToken(VARDEF);
                
                //load the separator
                consumeToken(OBRACE);
                
                //verify whether this is not a duplicate
                if (foundVarDef)
                throw new ParseException("ERROR!!! You have already declared a vardef zone");
                
                //just set the flag
                foundVarDef = true;
                
                //load the declarations
                declarationDef(keyWorddefToken,caller);
                
                //load the closing separator
                consumeToken(CBRACE);
                break;
            case WORLDDEF:
          
                //load the worlddef keyword
                keyWorddefToken = consumeToken(WORLDDEF);
                
                //load the separator
                consumeToken(OBRACE);
                
                //verify if the arrangement of the zones is the correct one
                if (foundConstDef)
                throw new ParseException("ERROR!!! You must write the worlddef zone before the constdef and the vardef zone");
                
                // A vardef already seen also forbids a later worlddef, which makes the order
                // strictly worlddef, constdef, vardef.
                if (foundVarDef)
                throw new ParseException("ERROR!!! You must write the worlddef zone before the constdef and the vardef zone");
                //verify whether this is not a duplicate
                if (foundWorldDef)
                throw new ParseException("ERROR!!! You have already declared a worlddef zone");
                
                //just set the flag
                foundWorldDef = true;
                
                //load the declarations
                declarationDef(keyWorddefToken,caller);
                
                //load the closing separator
                consumeToken(CBRACE);
                break;
            // Reached only when called without a zone keyword next. Both callers first check for
            // kinds 9-11.
            default:
                failurePositions[6] = tokenPosition;
                consumeToken(-1);
                throw new ParseException(); // unexpected
            }
            switch (peekedKind==-1?peekKind():peekedKind) {
            case CONSTDEF:
            case VARDEF:
            case WORLDDEF:
                break;
            default:
                failurePositions[7] = tokenPosition;
                return;
            }
        }
    }
    
    /** Parses the declarations of one declaration zone, each one
     * introduced by its type keyword and terminated by ';'.
     */
    final public void declarationDef(Token keyWorddefToken,InstructionContainer caller)
        throws ParseException,ExecuteException
    {
        Token DKW;
        
        while (true) {
        
            //load the type keyword of the declaration
            switch (peekedKind==-1?peekKind():peekedKind) {
            case MACHINE:
                DKW = consumeToken(MACHINE);
                break;
            case JOINT:
                DKW = consumeToken(JOINT);
                break;
            case TCP:
                DKW = consumeToken(TCP);
                break;
            case OBJECT:
                DKW = consumeToken(OBJECT);
                break;
            case LOCATION:
                DKW = consumeToken(LOCATION);
                break;
            case ANGLE:
                DKW = consumeToken(ANGLE);
                break;
            case NUMBERKW:
                DKW = consumeToken(NUMBERKW);
                break;
            case BOOLEAN:
                DKW = consumeToken(BOOLEAN);
                break;
            case STRINGKW:
                DKW = consumeToken(STRINGKW);
                break;
            case POINT:
                DKW = consumeToken(POINT);
                break;
            case ORIENTATION:
                DKW = consumeToken(ORIENTATION);
                break;
            case POSE:
                DKW = consumeToken(POSE);
                break;
            case PATH:
                DKW = consumeToken(PATH);
                break;
            default:
                failurePositions[8] = tokenPosition;
                consumeToken(-1);
                throw new ParseException(); // unexpected
            }
            //load the definition
            declaration(keyWorddefToken,DKW,caller);
            //load the ;
            consumeToken(SEMICOLON);
            switch (peekedKind==-1?peekKind():peekedKind) {
            case MACHINE:
            case JOINT:
            case TCP:
            case OBJECT:
            case LOCATION:
            case ANGLE:
            case NUMBERKW:
            case BOOLEAN:
            case STRINGKW:
            case POINT:
            case ORIENTATION:
            case POSE:
            case PATH:
              break;
            default:
              failurePositions[9] = tokenPosition;
              return;
            }
        }
    }
    
    /** Parses a declaration itself - as in int A = 5 - and adds it to the caller.
     * Further declarations separated by ',' are parsed as well.
     */
    final public void declaration(Token keyWorddefToken,Token DKW,InstructionContainer caller)
        throws ParseException,ExecuteException
    {
        //load the right identifier for declaration
        Token id = consumeToken(ID);
        //initialize the record of the declaration
        HashtableParserValue record = new HashtableParserValue();
        
        StringParserValue lineNo = new StringParserValue();
        lineNo.setValue(String.valueOf(id.beginLine));
        record.setValue(KeyWord.LINEN.getValue(),lineNo);
        
        StringParserValue declKeyword = new StringParserValue();
        declKeyword.setValue(DKW.image);
        record.setValue(KeyWord.DECLKW.getValue(),declKeyword);
        
        StringParserValue str = new StringParserValue();
        str.setValue(id.image);
        record.setValue(KeyWord.ID.getValue(),str);
        
        //an optional initial value, introduced by the = sign
        switch (peekedKind==-1?peekKind():peekedKind) {
        case EQUALS:
        
            consumeToken(EQUALS);
            
            // The outer switch groups literal starts (6, 68, 70 and '(' 59) apart from name-like
            // values (65, 66). The nested switches then separate them again.
            switch (peekedKind==-1?peekKind():peekedKind) {
            case BOOLEANVALUE:
            case OBRACKET:
            case NUMBER:
            case STRING:
           
                //load the proper kind of value
                switch (peekedKind==-1?peekKind():peekedKind) {
                case BOOLEANVALUE:
                case NUMBER:
                case STRING:
                
                    Token singleVal;
                    
                    switch (peekedKind==-1?peekKind():peekedKind) {
                    case BOOLEANVALUE:
                        singleVal = consumeToken(BOOLEANVALUE);
                        break;
                    case NUMBER:
                        singleVal = consumeToken(NUMBER);
                        break;
                    case STRING:
                        singleVal = consumeToken(STRING);
                        break;
                    default:
                        failurePositions[14] = tokenPosition;
                        consumeToken(-1);
                        throw new ParseException(); // unexpected
                    }
                    StringParserValue StrVal = new StringParserValue();
                    StrVal.setValue(singleVal.image);
                    record.setValue(KeyWord.SINGLEVALUE.getValue(),StrVal);
                    break;
                case OBRACKET:
              
                    //load the ( sign
                    consumeToken(OBRACKET);
                    
                    Token v1;
                    
                    //execute loading of value1
                    
                    switch (peekedKind==-1?peekKind():peekedKind) {
                    case ARRAYID:
                  
                        v1 = consumeToken(ARRAYID);
                        break;
                    case ID:
                  
                        v1 = consumeToken(ID);
                        break;
                    case NUMBER:
                  
                        v1 = consumeToken(NUMBER);
                        break;
                    default:
                        failurePositions[11] = tokenPosition;
                        consumeToken(-1);
                        throw new ParseException(); // unexpected
                    }
                    //initialize the value holding the components
                    StringParserValue composedVal = new StringParserValue();
                    composedVal.setValue(v1.image);
                    
                    //now load the other values
                    label_1:
                    while (true) {
                        
                        //load the next value
                        switch (peekedKind==-1?peekKind():peekedKind) {
                        case COMMA:
                      
                            //load the next comma sign
                            consumeToken(COMMA);
                            //load the next value
                            Token v;
                            
                            switch (peekedKind==-1?peekKind():peekedKind) {
                            case ARRAYID:
                          
                                v = consumeToken(ARRAYID);
                                break;
                            case ID:
                          
                                v = consumeToken(ID);
                                break;
                            case NUMBER:
                          
                                v = consumeToken(NUMBER);
                                break;
                            default:
                                failurePositions[13] = tokenPosition;
                                consumeToken(-1);
                                throw new ParseException(); // unexpected
                            }
                            //set the value to hold it
                            composedVal.setValue(v.image);
                            break;
                        default:
                            failurePositions[12] = tokenPosition;
                            break label_1;
                        }
                    }
                    
                    //load the ) sign
                    consumeToken(CBRACKET);
                    
                    //set the composed value to the record
                    record.setValue(KeyWord.COMPOSEDVALUE.getValue(),composedVal);
                    break;
                default:
                    failurePositions[15] = tokenPosition;
                    consumeToken(-1);
                    throw new ParseException(); // unexpected
                }
                break;
            case ARRAYID:
            case ID:
           
                //get the proper kind of value
                Token RealValue;
                
                switch (peekedKind==-1?peekKind():peekedKind) {
                case ARRAYID:
              
                    RealValue = consumeToken(ARRAYID);
                    break;
                case ID:
              
                    RealValue = consumeToken(ID);
                    break;
                default:
                    failurePositions[10] = tokenPosition;
                    consumeToken(-1);
                    throw new ParseException(); // unexpected
                }
                StringParserValue realVal = new StringParserValue();
                
                realVal.setValue(RealValue.image);
                record.setValue(KeyWord.DECL2.getValue(),realVal);
                break;
            default:
                failurePositions[16] = tokenPosition;
                consumeToken(-1);
                throw new ParseException(); // unexpected
            }
            break;
        default:
            failurePositions[17] = tokenPosition;
            break;
        }
        
        // The original text keeps only the type and the name, not the initial value.
        StringParserValue orig = new StringParserValue();
        orig.setValue(DKW.image+" "+id.image);
        record.setValue(KeyWord.ORIGINALS.getValue(),orig);
        
        //build the declaration and add it to the caller
        caller.addInstruction((new DeclarationFactory()).getDeclaration(keyWorddefToken.image,record));
        
        //further declarations of the same type, separated by ','
        while (lookaheadMatches(2)) {
            consumeToken(COMMA);
            declaration(keyWorddefToken,DKW,caller);
        }
    }
    
    /** Parses a move command: the entity followed either by a pose, location or path
     * target, or by a value target, and optional modal parameters.
     * @exception ParseException Parsing went wrong at this level
     */
    final public void moveCmd(InstructionContainer caller, FlowController flCont)
        throws ParseException,ExecuteException
    {
        HashtableParserValue moveRec = new HashtableParserValue();
        
        //the booleans to know wheather the user declared
        //some modal param. value or not
        boolean seenSpeedKW = false;
        boolean seenAccelKW = false;
        boolean seenMotionType = false;
        boolean seenMotionTypeAlt = false;
        
        //get the first value of the MOVE cmd = entity to carry over
        Token entity = consumeToken(ID);
        
        StringParserValue lineNo = new StringParserValue();
        lineNo.setValue(String.valueOf(entity.beginLine));
        moveRec.setValue(KeyWord.LINEN.getValue(),lineNo);
        
        //initialize the StringParserValue to hold the entity given
        StringParserValue First = new StringParserValue();
        First.setValue(entity.image);
        moveRec.setValue(KeyWord.ENTITY.getValue(),First);
        
        //initialize the value of the modal parameter vector
        StringParserValue modValues = new StringParserValue();
        // Slots 0, 1 and 2 hold speed, acceleration and motion type. Each starts as the DEFAULT
        // keyword, so an omitted parameter still has an entry.
        modValues.setValue(0,KeyWord.DEFAULT.getValue());
        modValues.setValue(1,KeyWord.DEFAULT.getValue());
        modValues.setValue(2,KeyWord.DEFAULT.getValue());
        
        //the original statement
        String OrigStm;
        
        //get the proper kind of statements
        switch (peekedKind==-1?peekKind():peekedKind) {
        // Kind 39 selects a location target here, the same kind that attachCmd reads as its 'to'
        // keyword.
        case POSE:
      	case TO:
      	case ALONG: 
              
                //get the mode of the MOVE command
                Token MoveMode;
                
                //the target of the MOVE command
                Token thirdPart;
                
                //get the mode in which the move is done
                switch (peekedKind==-1?peekKind():peekedKind) {
                case POSE:
                
                    //move to a pose
                    MoveMode = consumeToken(POSE);
                    
                    //get the name of the destination pose
                    thirdPart = consumeToken(ID);
                    
                    StringParserValue ValueOne = new StringParserValue();
                    ValueOne.setValue(thirdPart.image);
                    moveRec.setValue(KeyWord.POSE.getValue(),ValueOne);
                    break;
                case TO:
              
                    //move to a location
                    MoveMode = consumeToken(TO);
                    
                    //get the name of the destination location
                    thirdPart = consumeToken(ID);
                    
                    StringParserValue ValueTwo = new StringParserValue();
                    ValueTwo.setValue(thirdPart.image);
                    moveRec.setValue(KeyWord.LOCATION.getValue(),ValueTwo);
                    break;
                case ALONG:
                
                    //move along a path
                    MoveMode = consumeToken(ALONG);
                    
                    //get the name of the path
                    thirdPart = consumeToken(ID);
                    
                    StringParserValue ValueThree = new StringParserValue();
                    ValueThree.setValue(thirdPart.image);
                    moveRec.setValue(KeyWord.PATH.getValue(),ValueThree);
                    break;
                default:
                    failurePositions[18] = tokenPosition;
                    consumeToken(-1);
                    throw new ParseException(); // unexpected
                }
                //pass on to the record the mode keyword
                StringParserValue MoveKW = new StringParserValue();
                MoveKW.setValue(MoveMode.image);
                moveRec.setValue(KeyWord.MOVEKW.getValue(),MoveKW);
                
                //build the Orig statement
                OrigStm = KeyWord.MOVE.getValue()+" "+entity.image+" "+MoveMode.image+" "+thirdPart.image;
                
                //load the modal parameters, if there are any
                label_2:
                while (true) {
                    // The target forms accept modal MOTIONTYPE as motion type, while the value form
                    // below accepts VALUETYPE. A keyword of the other kind ends the loop, and command()
                    // then requires ';'.
                    switch (peekedKind==-1?peekKind():peekedKind) {
                    case SPEED:
                    case ACC:
                    case MOTIONTYPE:
                        break;
                    default:
                        failurePositions[19] = tokenPosition;
                        break label_2;
                    }
                    switch (peekedKind==-1?peekKind():peekedKind) {
                    case SPEED:
                  
                        //load the speedkw
                        consumeToken(SPEED);
                        
                        //get the speedvalue specified by the user
                        Token speedval;
                        
                        switch (peekedKind==-1?peekKind():peekedKind) {
                        case MODALVALUE:
                      
                            speedval = consumeToken(MODALVALUE);
                            break;
                        case NUMBER:
                      
                            speedval = consumeToken(NUMBER);
                            break;
                        default:
                            failurePositions[20] = tokenPosition;
                            consumeToken(-1);
                            throw new ParseException(); // unexpected
                        }
                        //verify first if the user declared only one speed value
                        if (seenSpeedKW)
                        throw new ParseException("ERROR!!! You have already defined a value for the speed parameter.");
                        
                        //get the value
                        seenSpeedKW = true;
                        modValues.changeValue(0,speedval.image);
                        break;
                    case ACC:
                  
                        //load the acceleration keyWord
                        consumeToken(ACC);
                        
                        //get the acceleration value specified by the user
                        Token accVal;
                        
                        switch (peekedKind==-1?peekKind():peekedKind) {
                        case MODALVALUE:
                      
                            accVal = consumeToken(MODALVALUE);
                            break;
                        case NUMBER:
                      
                            accVal = consumeToken(NUMBER);
                            break;
                        default:
                            failurePositions[21] = tokenPosition;
                            consumeToken(-1);
                            throw new ParseException(); // unexpected
                        }
                        //verify first if the user declared only one acceleration value
                        if (seenAccelKW)
                        throw new ParseException("ERROR!!! You have already defined a value for the acceleration parameter.");
                        
                        seenAccelKW = true;
                        modValues.changeValue(1,accVal.image);
                        break;
                    case MOTIONTYPE:
                  
                        //load the motiontype keyWord
                        Token MTKW = consumeToken(MOTIONTYPE);
                        
                        //get the motiontype value specified by the user
                        Token motType = consumeToken(MODALVALUE);
                        
                        //verify first if the user declared only one motiontype value
                        if (seenMotionType)
                        throw new ParseException("ERROR!!! You have already defined a value for the motiontype parameter.");
                        
                        seenMotionType = true;
                        modValues.changeValue(2,motType.image);
                        
                        OrigStm += " "+MTKW.image+" "+motType.image;
                        break;
                    default:
                        failurePositions[22] = tokenPosition;
                        consumeToken(-1);
                        throw new ParseException(); // unexpected
                    }
                }
                break;
            case VALUE:
          
                //load the mode keyword
                Token ValueMode = consumeToken(VALUE);
                
                StringParserValue ValueKW = new StringParserValue();
                ValueKW.setValue(ValueMode.image);
                moveRec.setValue(KeyWord.MOVEKW.getValue(),ValueKW);
                
                //load the target value
                Token targetVal;
                
                // The target value may be a name (ID) or a NUMBER literal.
                switch (peekedKind==-1?peekKind():peekedKind) {
                case ID:
              
                    targetVal = consumeToken(ID);
                    break;
                case NUMBER:
              
                    targetVal = consumeToken(NUMBER);
                    break;
                default:
                    failurePositions[23] = tokenPosition;
                    consumeToken(-1);
                    throw new ParseException(); // unexpected
                }
                StringParserValue targetValStr = new StringParserValue();
                targetValStr.setValue(targetVal.image);
                moveRec.setValue(KeyWord.VALUE.getValue(),targetValStr);
                
                OrigStm = KeyWord.MOVE.getValue()+" "+entity.image+" "+ValueMode.image+" "+targetVal.image;
                
                //load the modal parameters, if there are any
                label_3:
                while (true) {
                    switch (peekedKind==-1?peekKind():peekedKind) {
                    case SPEED:
                    case ACC:
                    case VALUETYPE:
                        break;
                    default:
                        failurePositions[24] = tokenPosition;
                        break label_3;
                    }
                    switch (peekedKind==-1?peekKind():peekedKind) {
                    case SPEED:
                  
                        //load the speedkw
                        consumeToken(SPEED);
                        
                        //get the speedvalue specified by the user
                        Token speedval;
                        
                        switch (peekedKind==-1?peekKind():peekedKind) {
                        case MODALVALUE:
                      
                            speedval = consumeToken(MODALVALUE);
                            break;
                        case NUMBER:
                      
                            speedval = consumeToken(NUMBER);
                            break;
                        default:
                            failurePositions[25] = tokenPosition;
                            consumeToken(-1);
                            throw new ParseException(); // unexpected
                        }
                        //verify first if the user declared only one speed value
                        if (seenSpeedKW)
                        throw new ParseException("ERROR!!! You have already defined a value for the speed parameter.");
                        
                        //get the value
                        seenSpeedKW = true;
                        modValues.changeValue(0,speedval.image);
                        break;
                    case ACC:
                  
                        //load the acceleration keyWord
                        consumeToken(ACC);
                        
                        //get the acceleration value specified by the user
                        Token accVal;
                        
                        switch (peekedKind==-1?peekKind():peekedKind) {
                        case MODALVALUE:
                      
                            accVal = consumeToken(MODALVALUE);
                            break;
                        case NUMBER:
                      
                            accVal = consumeToken(NUMBER);
                            break;
                        default:
                            failurePositions[26] = tokenPosition;
                            consumeToken(-1);
                            throw new ParseException(); // unexpected
                        }
                        //verify first if the user declared only one acceleration value
                        if (seenAccelKW)
                        throw new ParseException("ERROR!!! You have already defined a value for the acceleration parameter.");
                        
                        seenAccelKW = true;
                        modValues.changeValue(1,accVal.image);
                        break;
                    case VALUETYPE:
                  
                        //load the motiontype keyWord
                        Token MTKW = consumeToken(VALUETYPE);
                        
                        //get the motiontype value specified by the user
                        Token motType = consumeToken(MODALVALUE);
                        
                        //verify first if the user declared only one motiontype value
                        if (seenMotionTypeAlt)
                        throw new ParseException("ERROR!!! You have already defined a value for the motiontype parameter.");
                        
                        seenMotionTypeAlt = true;
                        modValues.changeValue(2,motType.image);
                        
                        OrigStm += " "+MTKW.image+" "+motType.image;
                        break;
                    default:
                        failurePositions[27] = tokenPosition;
                        consumeToken(-1);
                        throw new ParseException(); // unexpected
                    }
                }
                break;
            default:
                failurePositions[28] = tokenPosition;
                consumeToken(-1);
                throw new ParseException(); // unexpected
            }
        //get everything into the record
        //add the ;
        OrigStm += ";";
        
        StringParserValue origValue = new StringParserValue();
        origValue.setValue(OrigStm);
        moveRec.setValue(KeyWord.ORIGINALS.getValue(),origValue);
        moveRec.setValue(KeyWord.MODPARVALUE.getValue(),modValues);
        
        //build the command
        Command mCmd = (new CommandFactory()).getCommand(KeyWord.MOVE.getValue(),moveRec);
        
        // Inside an if, while or for body the command goes to the controller; at task level it
        // goes to the container. The same rule holds for every command method.
        if (flCont != null)
            flCont.addInstruction(mCmd);
        else
            caller.addInstruction(mCmd);
    }
    
    /** Compiles a wait command, either for a condition or for a lapse of time
     * @exception ParseException Thrown if we run into problems while compiling
     */
    final public void waitCmd(InstructionContainer caller, FlowController flCont)
        throws ParseException,ExecuteException
    {
        HashtableParserValue waitRec = new HashtableParserValue();
        
        //get wheather it is a normal wait or a conditional wait
        String OrigStm;
        
        switch (peekedKind==-1?peekKind():peekedKind) {
        case FOR:
        
            //it's a conditional wait
            //load the for part
            Token forKW = consumeToken(FOR);
            
            StringParserValue lineNo = new StringParserValue();
            lineNo.setValue(String.valueOf(forKW.beginLine));
            waitRec.setValue(KeyWord.LINEN.getValue(),lineNo);
            
            StringParserValue orig = new StringParserValue();
            // This first ORIGINALS entry holds only the keywords. It is set again under the same
            // key after the switch.
            orig.setValue(KeyWord.WAIT.getValue()+" "+KeyWord.FORKW.getValue());
            waitRec.setValue(KeyWord.ORIGINALS.getValue(),orig);
            
            StringParserValue waitKW = new StringParserValue();
            waitKW.setValue(forKW.image);
            waitRec.setValue(KeyWord.WAITKW.getValue(),waitKW);
            
            Token CondKW = consumeToken(CONDITION);
            OrigStm = KeyWord.WAIT.getValue()+" "+forKW.image+" "+CondKW.image+";";
            StringParserValue CondKWS = new StringParserValue();
            CondKWS.setValue(CondKW.image);
            waitRec.setValue(KeyWord.CONDITION.getValue(),CondKWS);
            break;
        case NUMBER:
      
            //it's just a normal waiting for some lapse of time
            //load the lapse of time
            Token time = consumeToken(NUMBER);
            
            OrigStm = KeyWord.WAIT.getValue()+" "+time.image+";";
            
            StringParserValue lineNo2 = new StringParserValue();
            lineNo2.setValue(String.valueOf(time.beginLine));
            waitRec.setValue(KeyWord.LINEN.getValue(),lineNo2);
            
            StringParserValue waitKWN = new StringParserValue();
            // The VALUE keyword in the WAITKW slot marks a timed wait, where the conditional form
            // stores the 'for' image instead.
            waitKWN.setValue(KeyWord.VALUE.getValue());
            waitRec.setValue(KeyWord.WAITKW.getValue(),waitKWN);
            
            StringParserValue timeVal = new StringParserValue();
            timeVal.setValue(time.image);
            waitRec.setValue(KeyWord.TIME.getValue(),timeVal);
            
            break;
        default:
            failurePositions[29] = tokenPosition;
            consumeToken(-1);
            throw new ParseException(); // unexpected
        }
        //finnaly build the wait command
        StringParserValue orig2 = new StringParserValue();
        orig2.setValue(OrigStm);
        waitRec.setValue(KeyWord.ORIGINALS.getValue(),orig2);
        
        Command WaitCmd = (new CommandFactory()).getCommand(KeyWord.WAIT.getValue(),waitRec);
        if (flCont != null)
            flCont.addInstruction(WaitCmd);
        else
            caller.addInstruction(WaitCmd);
    }
    
    /** Compiles a clock statement that loads the value into the variable
     * passed along with it.
     */
    final public void clockCmd(InstructionContainer caller, FlowController flCont)
        throws ParseException,ExecuteException
    {
        HashtableParserValue clockRec = new HashtableParserValue();
        
        //load the clockKW
        Token clockKW = consumeToken(READ);
        
        //load the ID of the variable into which to unload the current value
        Token intVal = consumeToken(ID);
        
        StringParserValue varHolder = new StringParserValue();
        varHolder.setValue(intVal.image);
        clockRec.setValue(KeyWord.VARID.getValue(),varHolder);
        
        String CS = KeyWord.CLOCK.getValue()+" "+clockKW.image+" "+intVal.image+";";
        
        StringParserValue lineNo = new StringParserValue();
        lineNo.setValue(String.valueOf(clockKW.beginLine));
        clockRec.setValue(KeyWord.LINEN.getValue(),lineNo);
        
        StringParserValue statement = new StringParserValue();
        statement.setValue(CS);
        clockRec.setValue(KeyWord.ORIGINALS.getValue(),statement);
        
        StringParserValue clockKWS = new StringParserValue();
        clockKWS.setValue(clockKW.image);
        clockRec.setValue(KeyWord.CLOCKKW.getValue(),clockKWS);
        
        //build the command
        Command ClockCmd = (new CommandFactory()).getCommand(KeyWord.CLOCK.getValue(),clockRec);
        if (flCont != null)
            flCont.addInstruction(ClockCmd);
        else
            caller.addInstruction(ClockCmd);
    }
    
    /** This method is aimed to parse an attach command.
     * One command is added for each target entity.
     */
    final public void attachCmd(InstructionContainer caller, FlowController flCont)
        throws ParseException,ExecuteException
    {
        HashtableParserValue attRecord = new HashtableParserValue();
        
        //load the entity to carry on
        Token entity = consumeToken(ID);
        
        StringParserValue entity1 = new StringParserValue();
        entity1.setValue(entity.image);
        attRecord.setValue(KeyWord.ENTITY1.getValue(),entity1);
        
        //load the to keyWord
        consumeToken(TO);
        
        //load the entity to attach to
        Token entZone = consumeToken(ID);
        
        StringParserValue entity2 = new StringParserValue();
        entity2.setValue(entZone.image);
        attRecord.setValue(KeyWord.ENTITY2.getValue(),entity2);
        
        StringParserValue lineNo = new StringParserValue();
        lineNo.setValue(String.valueOf(entity.beginLine));
        attRecord.setValue(KeyWord.LINEN.getValue(),lineNo);
        
        String Orig = KeyWord.ATTACH.getValue()+" "+entity.image+" to "+entZone.image;
        
        StringParserValue orig = new StringParserValue();
        orig.setValue(Orig);
        attRecord.setValue(KeyWord.ORIGINALS.getValue(),orig);
        
        //build the command
        CommandFactory FactCmd = new CommandFactory();
        Command attachCmd = FactCmd.getCommand(KeyWord.ATTACH.getValue(),attRecord);
        
        if (flCont != null)
            flCont.addInstruction(attachCmd);
        else
            caller.addInstruction(attachCmd);
        
        //load the next attach instructions if any
        label_4:
        while (true) {
            
            //verify for the and keyWord mark
            switch (peekedKind==-1?peekKind():peekedKind) {
            case AND:
          
                //load the AND keyword
                consumeToken(AND);
                
                //get the entity Name
                Token entName = consumeToken(ID);
                
                StringParserValue entity2alt = new StringParserValue();
                entity2alt.setValue(entName.image);
                attRecord.setValue(KeyWord.ENTITY2.getValue(),entity2alt);
                
                // The original text grows with each 'and', so later commands carry the whole
                // statement read so far.
                Orig += " and "+entName.image;
                
                StringParserValue origAt = new StringParserValue();
                origAt.setValue(Orig);
                attRecord.setValue(KeyWord.ORIGINALS.getValue(),origAt);
                
                Command attachAltCmd = FactCmd.getCommand(KeyWord.ATTACH.getValue(),attRecord);
                
                if (flCont != null)
                    flCont.addInstruction(attachAltCmd);
                else
                    caller.addInstruction(attachAltCmd);
                break;
            default:
                failurePositions[30] = tokenPosition;
                break label_4;
            }
        }
    }
    
    /** This method is aimed to parse a detach command.
     */
    final public void detachCmd(InstructionContainer caller, FlowController flCont)
        throws ParseException,ExecuteException
    {
        //get the HashParserValue
        HashtableParserValue detRecord = new HashtableParserValue();
        StringParserValue entityDetach;
        
        //get the command factory
        CommandFactory factCmd = new CommandFactory();
        
        // load the first entity to detach
        Token entityTK = consumeToken(ID);
        
        entityDetach = new StringParserValue();
        entityDetach.setValue(entityTK.image);
        detRecord.setValue(KeyWord.ENTITYTO.getValue(),entityDetach);
        
        //load the from keyWord
        consumeToken(FROM);
        
        String orig = KeyWord.DETACH.getValue()+" "+entityTK.image+" from ";
        
        //load the next parameter: either a detach keyword, either an entity name
        switch (peekedKind==-1?peekKind():peekedKind) {
        case ALL:
      
            Token allDet = consumeToken(ALL);
            
            StringParserValue allDetached = new StringParserValue();
            allDetached.setValue(allDet.image);
            detRecord.setValue(KeyWord.DETACHKW.getValue(),allDetached);
            
            StringParserValue lineNo = new StringParserValue();
            lineNo.setValue(String.valueOf(entityTK.beginLine));
            detRecord.setValue(KeyWord.LINEN.getValue(),lineNo);
            
            // A space is added before the keyword even though the prefix already ends in one, so
            // the stored text has two spaces there.
            orig += " "+allDet.image+";";
            
            StringParserValue origd = new StringParserValue();
            origd.setValue(orig);
            detRecord.setValue(KeyWord.ORIGINALS.getValue(),origd);
            
            Command det = factCmd.getCommand(KeyWord.DETACH.getValue(),detRecord);
            
            if (flCont != null)
                flCont.addInstruction(det);
            else
                caller.addInstruction(det);
            break;
        case ID:
      
            // load the next entity name
            Token entity2 = consumeToken(ID);
            
            StringParserValue entityFrom = new StringParserValue();
            entityFrom.setValue(entity2.image);
            detRecord.setValue(KeyWord.ENTITYFROM.getValue(),entityFrom);
            
            StringParserValue lineNo2 = new StringParserValue();
            lineNo2.setValue(String.valueOf(entityTK.beginLine));
            detRecord.setValue(KeyWord.LINEN.getValue(),lineNo2);
            
            orig += entity2.image;
            
            StringParserValue origd2 = new StringParserValue();
            origd2.setValue(orig);
            detRecord.setValue(KeyWord.ORIGINALS.getValue(),origd2);
            
            Command det2 = factCmd.getCommand(KeyWord.DETACH.getValue(),detRecord);
            if (flCont != null)
                flCont.addInstruction(det2);
            else
                caller.addInstruction(det2);
            
            //check for the "and" keyWord
            label_5:
            while (true) {
            
                switch (peekedKind==-1?peekKind():peekedKind) {
                case AND:
              
                    //load the and keyword
                    consumeToken(AND);
                    
                    // load the entity
                    Token e2 = consumeToken(ID);
                    
                    StringParserValue et2 = new StringParserValue();
                    et2.setValue(e2.image);
                    // The record is reused across the 'and' loop, so ENTITYFROM and ORIGINALS are
                    // overwritten for each further command.
                    detRecord.setValue(KeyWord.ENTITYFROM.getValue(),et2);
                    
                    orig += " and "+e2.image;
                    
                    StringParserValue altOrig = new StringParserValue();
                    altOrig.setValue(orig);
                    detRecord.setValue(KeyWord.ORIGINALS.getValue(),altOrig);
                    
                    Command det3 = factCmd.getCommand(KeyWord.DETACH.getValue(),detRecord);
                    if (flCont != null)
                        flCont.addInstruction(det3);
                    else
                        caller.addInstruction(det3);
                    break;
                default:
                    failurePositions[31] = tokenPosition;
                    break label_5;
                }
            }
            break;
        default:
            failurePositions[32] = tokenPosition;
            consumeToken(-1);
            throw new ParseException(); // unexpected
        }
    }
    
    /** This method is aimed to parse a load command and to add it to the command queue.
     */
    final public void loadCmd(InstructionContainer caller, FlowController flCont)
        throws ParseException,ExecuteException
    {
        //get the hashtable parser value
        HashtableParserValue loadRec = new HashtableParserValue();
        
        //load the filename
        Token fileName = consumeToken(STRING);
        
        StringParserValue fileID = new StringParserValue();
        fileID.setValue(fileName.image);
        loadRec.setValue(KeyWord.FILE.getValue(),fileID);
        
        //load the on keyWorded part
        consumeToken(ON);
        
        //load the machine name the file will be loaded on
        Token machName = consumeToken(ID);
        
        StringParserValue machID = new StringParserValue();
        machID.setValue(machName.image);
        loadRec.setValue(KeyWord.MACHINE.getValue(),machID);
        
        StringParserValue lineNo = new StringParserValue();
        lineNo.setValue(String.valueOf(fileName.beginLine));
        loadRec.setValue(KeyWord.LINEN.getValue(),lineNo);
        
        //aparently it is syntactically right, so load the command
        //get the command
        CommandFactory cf = new CommandFactory();
        
        //the filename without its quotes
        String fName = fileName.image.substring(1,fileName.image.length()-1);
        
        StringParserValue loadStr = new StringParserValue();
        loadStr.setValue(KeyWord.LOAD.getValue()+" "+fName+" on "+machName.image+";");
        loadRec.setValue(KeyWord.ORIGINALS.getValue(),loadStr);
                
        //finnaly get the command
        Command cmd = cf.getCommand(KeyWord.LOAD.getValue(),loadRec);
        if (flCont != null)
            flCont.addInstruction(cmd);
        else
            caller.addInstruction(cmd);
    }
    
    /** This method is aimed to parse a create command and to add it to the command queue.
     */
    final public void createCmd(InstructionContainer caller, FlowController flCont)
        throws ParseException,ExecuteException
    {
        //the record of the command
        HashtableParserValue createRec = new HashtableParserValue();
        
        //load the body name
        Token body = consumeToken(ID);
        
        StringParserValue bodyID = new StringParserValue();
        bodyID.setValue(body.image);
        createRec.setValue(KeyWord.BODY.getValue(),bodyID);
        
        //load the FROM keyword
        consumeToken(FROM);
        
        //load the file that contains the new body
        Token bodyFile = consumeToken(STRING);
        
        StringParserValue bodyFileID = new StringParserValue();
        bodyFileID.setValue(bodyFile.image);
        createRec.setValue(KeyWord.FILE.getValue(),bodyFileID);
        
        //load the AT keyword
        consumeToken(AT);
        
        //load the location where to add the body
        Token pose = consumeToken(ID);
        
        StringParserValue poseID = new StringParserValue();
        poseID.setValue(pose.image);
        createRec.setValue(KeyWord.LOCATION.getValue(),poseID);
        
        //the line number of the statement
        StringParserValue lineNo = new StringParserValue();
        lineNo.setValue(String.valueOf(body.beginLine));
        createRec.setValue(KeyWord.LINEN.getValue(),lineNo);
        
        //aparently it is syntactically right, so load the command
        //get the command
        CommandFactory cf = new CommandFactory();
        
        //the name of the file without its quotes
        String fName = bodyFile.image.substring(1,bodyFile.image.length()-1);
        
        StringParserValue orig = new StringParserValue();
        orig.setValue(KeyWord.CREATE.getValue()+" "+body.image+" from "+fName+" at "+pose.image+";");
        createRec.setValue(KeyWord.ORIGINALS.getValue(),orig);
        
        Command Cmd = cf.getCommand(KeyWord.CREATE.getValue(),createRec);
        
        if (flCont != null)
            flCont.addInstruction(Cmd);
        else
            caller.addInstruction(Cmd);
    }
    
    /** This method is aimed for creating commands that will exit tasks or programs
     */
    final public void exitCmd(int line,InstructionContainer caller, FlowController flCont)
        throws ParseException,ExecuteException
    {
        //get the HashTableParserValue
        HashtableParserValue exitRec = new HashtableParserValue();
        
        // transfer the line number
        StringParserValue lineNo = new StringParserValue();
        lineNo.setValue(String.valueOf(line));
        exitRec.setValue(KeyWord.LINEN.getValue(),lineNo);
        
        StringParserValue stm = new StringParserValue();
        stm.setValue(KeyWord.EXIT.getValue()+";");
        exitRec.setValue(KeyWord.ORIGINALS.getValue(),stm);
        
        //load the cmd to execute
        Command exitCmd = new CommandFactory().getCommand(KeyWord.EXIT.getValue(),exitRec);
        
        if (flCont != null)
            flCont.addInstruction(exitCmd);
        else
            caller.addInstruction(exitCmd);
    }
    
    /** Parses a modify command and adds it to the caller or to the flow controller.
     */
    final public void modifyCmd(InstructionContainer caller, FlowController flCont)
        throws ParseException,ExecuteException
    {
        //get the name of the body to modify
        HashtableParserValue modRec = new HashtableParserValue();
        
        Token body1 = consumeToken(ID);
        
        StringParserValue oldBody = new StringParserValue();
        oldBody.setValue(body1.image);
        modRec.setValue(KeyWord.OLDBODY.getValue(),oldBody);
        
        //load the in keyWord
        consumeToken(IN);
        
        //get the name to set at the end of the modification
        Token body2 = consumeToken(ID);
        
        StringParserValue newBody = new StringParserValue();
        newBody.setValue(body2.image);
        modRec.setValue(KeyWord.NEWBODY.getValue(),newBody);
        
        // load the from keyWords
        consumeToken(FROM);
        
        //load the name of the file holding the modifications
        Token bodyFile = consumeToken(STRING);
        
        StringParserValue bodyFileV = new StringParserValue();
        bodyFileV.setValue(bodyFile.image);
        modRec.setValue(KeyWord.FILE.getValue(),bodyFileV);
        
        //load the at keyword
        consumeToken(AT);
        
        //load the location
        Token point = consumeToken(ID);
        
        StringParserValue point1 = new StringParserValue();
        point1.setValue(point.image);
        modRec.setValue(KeyWord.LOCATION.getValue(),point1);
        
        StringParserValue lineNo = new StringParserValue();
        lineNo.setValue(String.valueOf(body1.beginLine));
        modRec.setValue(KeyWord.LINEN.getValue(),lineNo);
        
        //finnally add the cmd
        CommandFactory fa = new CommandFactory();
        // Quotes are stripped only for the original text, as in loadCmd.
        String fName = bodyFile.image.substring(1,bodyFile.image.length()-1);
        
        StringParserValue stmt = new StringParserValue();
        stmt.setValue(KeyWord.MODIFY.getValue()+" "+body1.image+" in "+body2.image+
                " from "+fName+" at "+point.image+";");
        modRec.setValue(KeyWord.ORIGINALS.getValue(),stmt);
        
        Command Cmd =fa.getCommand(KeyWord.MODIFY.getValue(),modRec);
        if (flCont != null)
            flCont.addInstruction(Cmd);
        else
            caller.addInstruction(Cmd);
    }
    
    /** Parses an execute statement with its list of tasks and adds it
     * to the caller or to the flow controller.
     */
    final public void executeCmd(Token execute,InstructionContainer caller, FlowController flCont)
        throws ParseException,ExecuteException
    {
        
        HashtableParserValue execRec = new HashtableParserValue();
        
        //load the first task name
        Token Task1 = consumeToken(ID);
        
        StringParserValue tasks = new StringParserValue();
        tasks.setValue(Task1.image);
        String ch = KeyWord.EXECUTE.getValue()+" "+Task1.image;
        
        //look for the keyword "and"
        label_6:
        while (true) {
            switch (peekedKind==-1?peekKind():peekedKind) {
            case AND:
            
                //load the keyword "and"
                consumeToken(AND);
                //load the taskName
                Token taskName =consumeToken(ID);
                ch += " and "+taskName.image;
                // Every task name goes through setValue on the same TASKLIST value, so a single
                // command receives all of them.
                tasks.setValue(taskName.image);
                break;
            default:
                failurePositions[33] = tokenPosition;
                break label_6;
            }
        }
        
        execRec.setValue(KeyWord.TASKLIST.getValue(),tasks);
        StringParserValue lineNo = new StringParserValue();
        lineNo.setValue(String.valueOf(execute.beginLine));
        execRec.setValue(KeyWord.LINEN.getValue(),lineNo);
        
        StringParserValue stm = new StringParserValue();
        stm.setValue(ch+";");
        execRec.setValue(KeyWord.ORIGINALS.getValue(),stm);
        
        CommandFactory factory = new CommandFactory();
        Command Cmd = factory.getCommand(KeyWord.EXECUTE.getValue(),execRec);
        if (flCont != null)
            flCont.addInstruction(Cmd);
        else
            caller.addInstruction(Cmd);
    }
    
    /** Parses a delete command for a body.
     */
    final public void deleteCmd(InstructionContainer caller, FlowController flCont)
        throws ParseException,ExecuteException
    {
        //create the hash record
        HashtableParserValue delRec = new HashtableParserValue();
        
        //get the name of the body to delete
        Token bodyName = consumeToken(ID);
        
        StringParserValue bodyV = new StringParserValue();
        bodyV.setValue(bodyName.image);
        delRec.setValue(KeyWord.BODY.getValue(),bodyV);
        
        StringParserValue lineN = new StringParserValue();
        lineN.setValue(String.valueOf(bodyName.beginLine));
        delRec.setValue(KeyWord.LINEN.getValue(),lineN);
        
        StringParserValue originalStmt = new StringParserValue();
        originalStmt.setValue(KeyWord.DELETE.getValue()+" "+bodyName.image+";");
        delRec.setValue(KeyWord.ORIGINALS.getValue(),originalStmt);
        
        //build the command
        Command addBody = new CommandFactory().getCommand(KeyWord.DELETE.getValue(), delRec);
        
        if (flCont != null)
            flCont.addInstruction(addBody);
        else
            caller.addInstruction(addBody);
    }
    
    /** this is aimed to parse an assign command type and add it to the command queue
     */
    final public void assignCmd(InstructionContainer caller, FlowController flCont)
        throws ParseException,ExecuteException
    {
        HashtableParserValue assRec = new HashtableParserValue();
        
        //get the first value
        Token FirstDecl;
        //get the proper kind of value
        switch (peekedKind==-1?peekKind():peekedKind) {
        case ARRAYID:
      
            FirstDecl = consumeToken(ARRAYID);
            break;
        case ID:
      
            FirstDecl = consumeToken(ID);
            break;
        default:
            failurePositions[34] = tokenPosition;
            consumeToken(-1);
            throw new ParseException(); // unexpectd
        }
        StringParserValue decl1 = new StringParserValue();
        
        decl1.setValue(FirstDecl.image);
        assRec.setValue(KeyWord.DECL1.getValue(),decl1);
        
        //load the "=" part
        consumeToken(EQUALS);
        
        //get the proper kind of value
        switch (peekedKind==-1?peekKind():peekedKind) {
        case BOOLEANVALUE:
        case OBRACKET:
        case NUMBER:
        case STRING:
       
            // sourceValue is set on each branch just before it is stored.
            StringParserValue sourceValue;
            Token PVal;
            
            //get the proper kind of assignment
            switch (peekedKind==-1?peekKind():peekedKind) {
            case BOOLEANVALUE:
            case NUMBER:
            case STRING:
           
                //get the proper kind of value
                switch (peekedKind==-1?peekKind():peekedKind) {
                case BOOLEANVALUE:
                  
                    PVal = consumeToken(BOOLEANVALUE);
                    break;
                case NUMBER:
                  
                    PVal = consumeToken(NUMBER);
                    break;
                case STRING:
                  
                    PVal = consumeToken(STRING);
                    break;
                default:
                    failurePositions[39] = tokenPosition;
                    consumeToken(-1);
                    throw new ParseException(); // unexpectd
                }
                //add the value to the parsing record
                sourceValue = new StringParserValue();
                sourceValue.setValue(PVal.image);
                
                assRec.setValue(KeyWord.SINGLEVALUE.getValue(),sourceValue);
                break;
            case OBRACKET:
            
                //load the opening parenthesis
                consumeToken(OBRACKET);
                
                //declare the composed value
                StringParserValue compVal = new StringParserValue();
                //get the proper kind of value
                switch (peekedKind==-1?peekKind():peekedKind) {
                case ARRAYID:
                  
                    PVal = consumeToken(ARRAYID);
                    break;
                case ID:
                  
                    PVal = consumeToken(ID);
                    break;
                case NUMBER:
                  
                    PVal = consumeToken(NUMBER);
                    break;
                default:
                    failurePositions[36] = tokenPosition;
                    consumeToken(-1);
                    throw new ParseException(); // unexpectd
                }
                //add the value to the parsing record
                compVal.setValue(PVal.image);
                
                // now look for ',' which separates the values
                label_7:
                while (true) {
                    
                    //verify the value for ','
                    switch (peekedKind==-1?peekKind():peekedKind) {
                    case COMMA:
                    
                        //see the comma in
                        consumeToken(COMMA);
                        //see the new value
                        Token val2;
                        
                        //get the proper kind of value
                        switch (peekedKind==-1?peekKind():peekedKind) {
                        case ARRAYID:
                      
                            val2 = consumeToken(ARRAYID);
                            break;
                        case ID:
                      
                            val2 = consumeToken(ID);
                            break;
                        case NUMBER:
                      
                            val2 = consumeToken(NUMBER);
                            break;
                        default:
                            failurePositions[38] = tokenPosition;
                            consumeToken(-1);
                            throw new ParseException(); // unexpectd
                        }
                        //add the value to the record
                        compVal.setValue(val2.image);
                        break;
                    default:
                        failurePositions[37] = tokenPosition;
                        break label_7;
                    }
                }
                
                //end the composedValue with a ')' sign
                consumeToken(CBRACKET);
                
                //add the composed value to the parsing record
                sourceValue = compVal;
                
                assRec.setValue(KeyWord.COMPOSEDVALUE.getValue(),sourceValue);
                break;
            default:
                failurePositions[40] = tokenPosition;
                consumeToken(-1);
                throw new ParseException(); // unexpectd
            }
            break;
        case ARRAYID:
        case ID:
       
            //so it's a real or some other value to assign
            Token ValTwo;
            
            //get the proper kind of value
            switch (peekedKind==-1?peekKind():peekedKind) {
            case ARRAYID:
          
                ValTwo = consumeToken(ARRAYID);
                break;
            case ID:
          
                ValTwo = consumeToken(ID);
                break;
            default:
                failurePositions[35] = tokenPosition;
                consumeToken(-1);
                throw new ParseException(); // unexpectd
            }
            //add the value here
            sourceValue = new StringParserValue();
            sourceValue.setValue(ValTwo.image);
            
            assRec.setValue(KeyWord.DECL2.getValue(),sourceValue);
            break;
        default:
            failurePositions[41] = tokenPosition;
            consumeToken(-1);
            throw new ParseException(); // unexpectd
        }
        
        //complete the parsing record
        StringParserValue ln = new StringParserValue();
        ln.setValue(String.valueOf(FirstDecl.beginLine));
        assRec.setValue(KeyWord.LINEN.getValue(),ln);
        
        StringParserValue stmn = new StringParserValue();
        // The original text holds only the target and '='; the assigned value is not included.
        stmn.setValue(FirstDecl.image+ " = ");
        assRec.setValue(KeyWord.ORIGINALS.getValue(),stmn);
        
        //aparently everything is fine, so send the object to create the command
        CommandFactory Factory = new CommandFactory();
        
        //build the command
        Command aCmd = Factory.getCommand(KeyWord.ASSIGN.getValue(),assRec);
        
        if (flCont != null)
            flCont.addInstruction(aCmd);
        else
            caller.addInstruction(aCmd);
    }
    
    /** to be used for parsing the modalparameters choices
     */
    final public void modalParamCmd(Token modalParamKW,InstructionContainer caller, FlowController flCont)
        throws ParseException,ExecuteException
    {
        HashtableParserValue modRec = new HashtableParserValue();
        
        Token modParValue;
        
        switch (peekedKind==-1?peekKind():peekedKind) {
        case MODALVALUE:
        
            modParValue = consumeToken(MODALVALUE);
            break;
        case NUMBER:
        
            modParValue = consumeToken(NUMBER);
            break;
        default:
            failurePositions[42] = tokenPosition;
            consumeToken(-1);
            throw new ParseException(); // unexpected
        }
        StringParserValue LN = new StringParserValue();
        LN.setValue(String.valueOf(modalParamKW.beginLine));
        
        modRec.setValue(KeyWord.LINEN.getValue(),LN);
        
        StringParserValue stm = new StringParserValue();
        stm.setValue(modalParamKW.image+" "+modParValue.image+";");
        modRec.setValue(KeyWord.ORIGINALS.getValue(),stm);
        
        StringParserValue vlo = new StringParserValue();
        vlo.setValue(modParValue.image);
        modRec.setValue(KeyWord.VALUE.getValue(),vlo);
        //aparently there is everything in the modRec, so start building the
        //modalparam command
        CommandFactory aFact = new CommandFactory();
        Command modCmd = aFact.getCommand(modalParamKW.image,modRec);
        
        if (flCont != null)
            flCont.addInstruction(modCmd);
        else
            caller.addInstruction(modCmd);
    }
    
    /** Parses an if or while structure with its condition and all the
     * commands included inside it.
     */
    final public void ifWhileCont(InstructionContainer caller, FlowController flCont)
        throws ParseException,ExecuteException
    {
        HashtableParserValue contHT = new HashtableParserValue();
        
        //initialize the creation of control
        Token ContKW;
        
        switch (peekedKind==-1?peekKind():peekedKind) {
        case IF:
        
            ContKW = consumeToken(IF);
            break;
        case WHILE:
        
            ContKW = consumeToken(WHILE);
            break;
        default:
            failurePositions[43] = tokenPosition;
            consumeToken(-1);
            throw new ParseException(); // unexpected
        }
        Token condition = consumeToken(CONDITION);
        
        StringParserValue lineNo = new StringParserValue();
        lineNo.setValue(String.valueOf(ContKW.beginLine));
        contHT.setValue(KeyWord.LINEN.getValue(),lineNo);
        
        StringParserValue conStm = new StringParserValue();
        conStm.setValue(ContKW.image+" "+condition.image);
        contHT.setValue(KeyWord.ORIGINALS.getValue(),conStm);
        
        StringParserValue cond = new StringParserValue();
        cond.setValue(condition.image);
        contHT.setValue(KeyWord.CONDITION.getValue(),cond);
        
        consumeToken(OBRACE);
        
        //get instance for the flow controller factory
        FlowContFactory FFact = new FlowContFactory();
        
        // build the Controller
        FlowController cont = FFact.getFlowCont(ContKW.image,contHT);
        
        // The controller is attached to its parent before its body is parsed, so it keeps the
        // program order of the parent's instructions.
        if (flCont != null)
            flCont.addInstruction(cont);
        else
            caller.addInstruction(cont);
        
        //load the next instructions - there is at least one command
        while (true) {
        
            // caller passes through unchanged, so a nested block still names the enclosing
            // container, while cont receives the instructions.
            command(caller,cont);
            switch (peekedKind==-1?peekKind():peekedKind) {
            case MOVE:
            case WAIT:
            case CLOCK:
            case ATTACH:
            case DETACH:
            case LOAD:
            case CREATE:
            case EXIT:
            case MODIFY:
            case EXECUTE:
            case DELETE:
            case IF:
            case WHILE:
            case FOR:
            case SPEED:
            case ACC:
            case MOTIONTYPE:
            case VALUETYPE:
            case ARRAYID:
            case ID:
                break;
            default:
                failurePositions[44] = tokenPosition;
                // The body ends at the closing separator, CBRACE. Any other token that cannot
                // start a command is an error here.
                consumeToken(CBRACE);
                return;
            }
        }
    }
    
    /** Parses a for structure (variable = start, condition, step) and all the
     * commands included inside it.
     */
    final public void forCont(InstructionContainer caller, FlowController flCont)
        throws ParseException,ExecuteException
    {
        HashtableParserValue contHT = new HashtableParserValue();
        
        Token id = consumeToken(ID);
        
        //load the ID
        StringParserValue dec = new StringParserValue();
        dec.setValue(id.image);
        contHT.setValue(KeyWord.DECL.getValue(),dec);
        
        //load the = sign
        consumeToken(EQUALS);
        
        //load the startValue declaration
        Token startVal = consumeToken(NUMBER);
        
        StringParserValue sVal = new StringParserValue();
        sVal.setValue(startVal.image);
        contHT.setValue(KeyWord.STARTVALUE.getValue(),sVal);
        
        //load the condition
        consumeToken(COMMA);
        
        Token condition = consumeToken(CONDITION);
        
        StringParserValue cond = new StringParserValue();
        cond.setValue(condition.image);
        contHT.setValue(KeyWord.CONDITION.getValue(),cond);
        
        //load the step
        consumeToken(COMMA);
        
        Token nextPart = consumeToken(NUMBER);
        
        StringParserValue nextVal = new StringParserValue();
        nextVal.setValue(nextPart.image);
        contHT.setValue(KeyWord.STEP.getValue(),nextVal);
        
        StringParserValue lineNo = new StringParserValue();
        lineNo.setValue(String.valueOf(id.beginLine));
        contHT.setValue(KeyWord.LINEN.getValue(),lineNo);
        
        StringParserValue orig = new StringParserValue();
        // For example, id i, start 0, a condition c and step 1 give the text 'i=0, c, 1' after the
        // for keyword.
        orig.setValue(KeyWord.FORKW.getValue()+" "+id.image+"="+startVal.image+", "+
                  condition.image+", "+nextPart.image);
        contHT.setValue(KeyWord.ORIGINALS.getValue(),orig);
        
        //load the opening separator
        consumeToken(OBRACE);
        
        FlowContFactory FFact = new FlowContFactory();
        //build the Controller
        FlowController cont = FFact.getFlowCont(KeyWord.FORKW.getValue(),contHT);
        
        if (flCont != null)
            flCont.addInstruction(cont);
        else
            caller.addInstruction(cont);
        
        //load the next instructions - there is at least one command
        while (true) {
        
            command(caller,cont);
            switch (peekedKind==-1?peekKind():peekedKind) {
            case MOVE:
            case WAIT:
            case CLOCK:
            case ATTACH:
            case DETACH:
            case LOAD:
            case CREATE:
            case EXIT:
            case MODIFY:
            case EXECUTE:
            case DELETE:
            case IF:
            case WHILE:
            case FOR:
            case SPEED:
            case ACC:
            case MOTIONTYPE:
            case VALUETYPE:
            case ARRAYID:
            case ID:
                break;
            default:
                failurePositions[45] = tokenPosition;
                consumeToken(CBRACE);
                return;
            }
        }
    }
    
  // syntactic lookahead: does a ',' followed by an identifier come next?
  private final boolean lookaheadMatches(int amount) {
    // The budget counts down in scanNextToken. For a budget of 2 the success signal fires on the
    // second matched token.
    this.lookaheadRemaining = amount;
    // The scan starts right after the last consumed token. It never moves this.token, so nothing
    // is consumed whatever the result.
    lookaheadEnd = this.lookaheadToken = this.token;
    try { return !scanDeclarationTail(); }
    catch(LookaheadException ls) { return true; }
    finally { pushLookahead(0, amount); }
  }
  /**
   * Matches ',' followed by an identifier. Returns true as soon as either token fails to match.
   */
  private final boolean scanDeclarationTail() {
    if (scanNextToken(COMMA)) return true;
    if (scanIdentifier()) return true;
    return false;
  }
  /**
   * Matches one identifier token. Returns true if it fails.
   */
  private final boolean scanIdentifier() {
    if (scanNextToken(ID)) return true;
    return false;
  }

  public boolean lookingAhead = false;
  private int tokenPosition;
  /**
   * One slot per decision point in the grammar methods. Each holds the token position of its last
   * unmatched default. The slot index matches the row in the three mask tables.
   */
  private final int[] failurePositions = new int[46];
  private static int[] expectedMaskLow;
  private static int[] expectedMaskMid;
  private static int[] expectedMaskHigh;

  private static void initExpectedMaskLow() {
    expectedMaskLow = new int[]{3584, 256, 3584, -33554432, 0, -33554432, 3584, 3584, 33550336, 33550336, 0, 0, 0, 0, 64, 64, 64,
            0, 8388608, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8388608, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 64, 64, 64, 0, 0,
            -33554432, -33554432};
  }
  private static void initExpectedMaskMid() {
    expectedMaskMid = new int[]{0, 0, 0, 15487, 15360, 15487, 0, 0, 0, 0, 0, 0, 536870912, 0, 0, 134217728, 134217728,
            Integer.MIN_VALUE, 640, 7168, 2097152, 2097152, 7168, 0, 11264, 2097152, 2097152, 11264, 896, 64, 32768,
            32768, 131072, 32768, 0, 0, 0, 536870912, 0, 0, 134217728, 134217728, 2097152, 48, 15487, 15487};
  }
  private static void initExpectedMaskHigh() {
    expectedMaskHigh = new int[]{0, 0, 0, 6, 0, 6, 0, 0, 0, 0, 6, 22, 0, 22, 80, 80, 86, 0, 0, 0, 16, 16, 0, 20, 0, 16, 16, 0, 0,
            16, 0, 0, 4, 0, 6, 6, 22, 0, 22, 80, 80, 86, 16, 0, 6, 6};
  }

  /**
   * Only one lookahead kind exists, the declaration tail, so there is one chain head.
   */
  private final LookaheadState[] lookaheads = new LookaheadState[1];
  private boolean scanning = false;
  private int lookaheadCallCount = 0;

    public SicsParser(InputStream stream) {
        this(stream, null);
    }
    public SicsParser(InputStream stream, String encoding) {
        // An unknown encoding name is turned into an unchecked exception, so this constructor
        // declares no checked exception.
        try { charStream = new SimpleCharStream(stream, encoding, 1, 1); } catch(UnsupportedEncodingException e) { throw new RuntimeException(e); }
        token_source = new SicsParserTokenManager(charStream);
        token = new Token();
        peekedKind = -1;
        tokenPosition = 0;
        // All slots start at -1 so none can equal tokenPosition, which starts at 0. Otherwise an
        // unused slot would add bogus expected kinds to the first error.
        for (int i = 0; i < 46; i++) failurePositions[i] = -1;
        for (int i = 0; i < lookaheads.length; i++) lookaheads[i] = new LookaheadState();
    }
  
    public void ReInit(InputStream stream) {
        ReInit(stream, null);
    }
    public void ReInit(InputStream stream, String encoding) {
        // Reinitialising resets the same state as the constructors: token chain, peek cache,
        // position, failure slots and saved lookaheads. A reused parser then starts clean.
        try { charStream.ReInit(stream, encoding, 1, 1); } catch(UnsupportedEncodingException e) { throw new RuntimeException(e); }
        token_source.ReInit(charStream);
        token = new Token();
        peekedKind = -1;
        tokenPosition = 0;
        for (int i = 0; i < 46; i++) failurePositions[i] = -1;
        for (int i = 0; i < lookaheads.length; i++) lookaheads[i] = new LookaheadState();
    }
  public SicsParser(Reader stream) {
    charStream = new SimpleCharStream(stream, 1, 1);
    token_source = new SicsParserTokenManager(charStream);
    token = new Token();
    peekedKind = -1;
    tokenPosition = 0;
    for (int i = 0; i < 46; i++) failurePositions[i] = -1;
    for (int i = 0; i < lookaheads.length; i++) lookaheads[i] = new LookaheadState();
  }
  public void ReInit(Reader stream) {
    charStream.ReInit(stream, 1, 1);
    token_source.ReInit(charStream);
    token = new Token();
    peekedKind = -1;
    tokenPosition = 0;
    for (int i = 0; i < 46; i++) failurePositions[i] = -1;
    for (int i = 0; i < lookaheads.length; i++) lookaheads[i] = new LookaheadState();
  }
  public SicsParser(SicsParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    peekedKind = -1;
    tokenPosition = 0;
    for (int i = 0; i < 46; i++) failurePositions[i] = -1;
    for (int i = 0; i < lookaheads.length; i++) lookaheads[i] = new LookaheadState();
  }
  public void ReInit(SicsParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    peekedKind = -1;
    tokenPosition = 0;
    for (int i = 0; i < 46; i++) failurePositions[i] = -1;
    for (int i = 0; i < lookaheads.length; i++) lookaheads[i] = new LookaheadState();
  }
  /**
   * Takes the next token, from the chain if lookahead already fetched it, otherwise from the token
   * manager. Returns it if its kind matches.
   */
  private final Token consumeToken(int kind) throws ParseException {
    Token oldToken;
    if ((oldToken = token).next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    // Any cached peek is stale once a token is taken, so the cache is cleared whether or not the
    // kind matches.
    peekedKind = -1;
    if (token.kind == kind) {
      tokenPosition++;
      // Every 100 successful consumes, saved lookahead records that lie wholly behind the current
      // position drop their token reference. They can no longer be replayed for an error at or
      // after this point, and dropping the reference lets the tokens before it be released.
      if (++lookaheadCallCount > 100)
      {
          lookaheadCallCount = 0;
          for (int i = 0; i < lookaheads.length; i++)
          {
              LookaheadState aux = lookaheads[i];
              while (aux != null) {
                  if (aux.startPos < tokenPosition) aux.token = null;
                  aux = aux.next;
              }
          }
      }
      return token;
    }
    // On a mismatch the current token is restored, so the error reports the last good token. The
    // wanted kind is also remembered, so it is listed as expected.
    token = oldToken;
    expectedKind = kind;
    throw generateParseException();
  }
  /**
   * Used only as a control-flow signal for a successful lookahead. One instance is allocated once
   * and thrown repeatedly, and it extends Error so it passes through methods that declare only
   * ParseException.
   */
  @SuppressWarnings("serial")
  private static final class LookaheadException extends Error
  {
  }
  private final LookaheadException lookaheadSignal = new LookaheadException();
  /**
   * Advances the lookahead cursor by one token and tests its kind. New tokens are fetched from the
   * token manager and linked into the shared token chain, so the main parser later reuses them
   * instead of reading them again.
   */
  private final boolean scanNextToken(int kind) {
    // Only when the cursor stands on the furthest token read so far does the scan count against
    // the remaining budget and extend the chain. Otherwise it just follows links that are already
    // there.
    if (this.lookaheadToken == lookaheadEnd) {
    lookaheadRemaining--;
      if (this.lookaheadToken.next == null) {
        Token aux = this.lookaheadToken;
        Token nxt = token_source.getNextToken();
        aux.next = nxt;
        this.lookaheadToken = nxt;
        lookaheadEnd = nxt;
      }
      else {
        lookaheadEnd = this.lookaheadToken = this.lookaheadToken.next;
      }
    } else {
      this.lookaheadToken = this.lookaheadToken.next;
    }
   // During error reporting only: the token's distance from the current token is recorded as a
   // possible expected sequence, so lookahead alternatives show up in the message.
   if  (scanning) {
     int i = 0;
     Token lt = token;
     while (lt != null && lt != lookaheadToken) {
       i++;
       lt = lt.next;
     }
     if (lt != null)
       recordExpectedSequence(kind, i);
   }
   // Inverted result: true means the scan failed because the next token is not of the wanted kind.
   // False means it matched and scanning may go on.
   if (this.lookaheadToken.kind != kind) return true;
   // Once the requested number of tokens has matched and the scan stands on the last of them, the
   // whole lookahead has succeeded. That is signalled by throwing, which unwinds any nesting of
   // scan methods in one step.
   if (lookaheadRemaining == 0 && this.lookaheadToken == lookaheadEnd) throw lookaheadSignal;
    return false;
  }
  /**
   * Advances one token with no kind check. It still moves tokenPosition, which keeps the failure
   * positions comparable.
   */
  public final Token getNextToken() {
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    peekedKind = -1;
    tokenPosition++;
    return token;
  }
  /**
   * Walks index tokens ahead without consuming them. While lookingAhead is set the walk starts at
   * the lookahead cursor instead of the current token.
   */
  public final Token getToken(int index) {
    Token t = lookingAhead? lookaheadToken : this.token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }
  /**
   * Returns the kind of the next token without consuming it and caches it in peekedKind. A token
   * fetched here is linked into the chain and consumed later by consumeToken.
   */
  private final int peekKind() {
    if ((jj_nt = token.next) == null)
      return peekedKind = (token.next = token_source.getNextToken()).kind;
    return peekedKind = jj_nt.kind;
  }
  private Vector expectedSequences = new Vector();
  private int[] currentSequence;
  private int expectedKind = -1;
  private int[] sequenceBuffer = new int[100];
  private int sequenceLength;

        static {
          initExpectedMaskLow();
          initExpectedMaskMid();
          initExpectedMaskHigh();
        }

  /**
   * Collects lookahead kinds into sequenceBuffer. A kind at the next position extends the current
   * sequence. Any other position first stores the current sequence, unless an identical one is
   * already listed, and then restarts the buffer at that position. Positions of 100 or more are
   * ignored because the buffer holds 100 kinds.
   */
  private void recordExpectedSequence(int nextKind, int position) {
    if (position >= 100) return;
    if (position == sequenceLength + 1) {
      sequenceBuffer[sequenceLength++] = nextKind;
    } else if (sequenceLength != 0) {
      currentSequence = new int[sequenceLength];
      for (int i = 0; i < sequenceLength; i++) {
        currentSequence[i] = sequenceBuffer[i];
      }
      boolean exists = false;
      for (Enumeration e = expectedSequences.elements(); e.hasMoreElements();) {
        int[] oldSequence = (int[])(e.nextElement());
        if (oldSequence.length == currentSequence.length) {
          exists = true;
          for (int i = 0; i < currentSequence.length; i++) {
            if (oldSequence[i] != currentSequence[i]) {
              exists = false;
              break;
            }
          }
          if (exists) break;
        }
      }
      if (!exists) expectedSequences.addElement(currentSequence);
      // With position 0 only the flush happens. Otherwise the buffer keeps its earlier entries and
      // is cut to position, with nextKind placed last.
      if (position != 0) {
        sequenceLength = position;
        sequenceBuffer[position - 1] = nextKind;
      }
    }
  }
  /**
   * Builds the list of token kinds that would have been accepted at the failing token. Each entry
   * is a sequence of kinds; single kinds come from the masks.
   */
  public ParseException generateParseException() {
    expectedSequences.removeAllElements();
    // mask format : low - kinds 0-31, mid - kinds 32-63, high - kinds 64 and up
    boolean[] expectedTokenSet = new boolean[73];
    for (int i=0; i < 73; i++)
      expectedTokenSet[i] = false;
    // The kind that consumeToken wanted is always included. It is then reset so that a later error
    // does not list it again.
    if (expectedKind >= 0)
    {
        expectedTokenSet[expectedKind] = true;
        expectedKind = -1;
    }
    // Each failurePositions slot holds the token position at which one switch last fell to its
    // default. Only slots equal to the current position add their mask. Each mask row has three
    // words: low covers kinds 0-31, mid kinds 32-63, high kinds 64 and up. For example, slot 0 has
    // low mask 3584 = 512+1024+2048, which is bits 9, 10 and 11, the declaration keywords tested
    // in program(). Slot 3 has high mask 6, which is bits 1 and 2, so kinds 65 and 66.
    for (int i=0; i < 46; i++)
        if (failurePositions[i] == tokenPosition)
        for (int j=0; j < 32; j++)
        {
            if ((expectedMaskLow[i] & (1<<j)) != 0)
                expectedTokenSet[j] = true;
            if ((expectedMaskMid[i] & (1<<j)) != 0)
                expectedTokenSet[32+j] = true;
            if ((expectedMaskHigh[i] & (1<<j)) != 0)
                expectedTokenSet[64+j] = true;
        }
    for (int i = 0; i < 73; i++)
        if (expectedTokenSet[i])
    {
        currentSequence = new int[1];
        currentSequence[0] = i;
        expectedSequences.addElement(currentSequence);
    }
    sequenceLength = 0;
    // Replays saved lookaheads that reach past the error, so the sequences they would have
    // accepted join the list.
    runLookaheads();
    // Called with position 0 to flush the last partly built sequence into the list without
    // starting a new one.
    recordExpectedSequence(0, 0);
    int[][] exptokseq = new int[expectedSequences.size()][];
    for (int i = 0; i < expectedSequences.size(); i++) {
      exptokseq[i] = (int[])(expectedSequences.elementAt(i));
    }
    return new ParseException(token, exptokseq, tokenImage);
  }
  public final void enable_tracing() {
  }
  public final void disable_tracing() {
  }
    /**
     * Re-runs each saved lookahead whose start lies beyond the current position with scanning on,
     * so scanNextToken records what it expects. The success signal is swallowed here because only
     * the recording matters.
     */
    private final void runLookaheads()
    {
        scanning = true;
        for (int i = 0; i < 1; i++) try {
            LookaheadState aux = lookaheads[i];
            do {
                // Records at or before the current position could not have been in play at the
                // failure and are skipped.
                if (aux.startPos > this.tokenPosition) {
                    this.lookaheadRemaining = aux.amount;
                    lookaheadEnd = lookaheadToken = aux.token;
                    switch(i) {
                        case 0: scanDeclarationTail(); break;
                        default: break;
                    }
                }
                aux = aux.next;
            } while(aux != null);
        } catch(LookaheadException ls) {}
        scanning = false;
    }
    
    /**
     * Saves this lookahead attempt for error reporting. A record whose start is not past the
     * current position is reused; otherwise a new one is appended to the chain.
     */
    private final void pushLookahead(int nt, int amount) {
        LookaheadState aux = lookaheads[nt];
        while (true) {
            if (aux.startPos <= tokenPosition) break;
            if (aux.next == null) {
                aux.next = new LookaheadState();
                aux = aux.next;
                break;
            }
            aux = aux.next;
        }
        // startPos is the position of the furthest token the scan reached. For a budget of 2 with
        // 0 left, at position 10, it is 12. A scan that stopped after one token leaves 1, giving
        // 11.
        aux.startPos = tokenPosition + amount - lookaheadRemaining;
        aux.token = token;
        aux.amount = amount;
    }

  /**
   * One saved lookahead attempt: the token to start from, the token budget, and the furthest
   * position reached. Entries form a chain per lookahead kind.
   */
  static final class LookaheadState
  {
      int startPos;
      Token token;
      int amount;
      LookaheadState next;
  }
}
