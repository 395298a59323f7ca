package com.belmeza.sics4.parsing;

/**
 * Token kinds of the SICS program language, as numbered by SicsParserTokenManager, and their
 * display images. Kinds 1 to 5 are white space and never reach the parser; LETTER and DIGIT are
 * parts of other tokens and are never returned on their own.
 */
public interface SicsParserConstants {

    /** End of input. */
    int EOF = 0;
    /** "true" or "false". */
    int BOOLEANVALUE = 6;
    /**
     * Each kind is an index into tokenImage, so the numbering and the array order must match.
     * Keywords (7 to 52) have quoted literal images; named kinds such as <ID> show in angle
     * brackets.
     */
    int PROGRAM = 7;
    int TASK = 8;
    int CONSTDEF = 9;
    int VARDEF = 10;
    int WORLDDEF = 11;
    int MACHINE = 12;
    int JOINT = 13;
    int TCP = 14;
    int OBJECT = 15;
    int LOCATION = 16;
    int ANGLE = 17;
    /**
     * The keyword "number"; the numeric literal is NUMBER (68).
     */
    int NUMBERKW = 18;
    int BOOLEAN = 19;
    int STRINGKW = 20;
    int POINT = 21;
    int ORIENTATION = 22;
    int POSE = 23;
    int PATH = 24;
    int MOVE = 25;
    int WAIT = 26;
    int CLOCK = 27;
    int ATTACH = 28;
    int DETACH = 29;
    int LOAD = 30;
    int CREATE = 31;
    int EXIT = 32;
    int MODIFY = 33;
    int EXECUTE = 34;
    int DELETE = 35;
    int IF = 36;
    int WHILE = 37;
    int FOR = 38;
    int TO = 39;
    int VALUE = 40;
    int ALONG = 41;
    int SPEED = 42;
    int ACC = 43;
    int MOTIONTYPE = 44;
    int VALUETYPE = 45;
    int READ = 46;
    int AND = 47;
    int FROM = 48;
    int ALL = 49;
    int ON = 50;
    int AT = 51;
    int IN = 52;
    /** A motion or modal parameter value: max, absolute, relative, joined, circular, slew, linear. */
    int MODALVALUE = 53;
    /**
     * Kinds 54 to 64 are single punctuation characters.
     */
    int SEMICOLON = 54;
    int OPAR = 55;
    int CPAR = 56;
    int OBRACE = 57;
    int CBRACE = 58;
    int OBRACKET = 59;
    int CBRACKET = 60;
    int COMMA = 61;
    int DOT = 62;
    int EQUALS = 63;
    /**
     * A lone double quote; a whole quoted string is STRING (70).
     */
    int QUOTE = 64;
    /** An identifier with an index in brackets, as in p[2]. */
    int ARRAYID = 65;
    /** An identifier. */
    int ID = 66;
    /** A lone "+" or "-". */
    int SIGN = 67;
    /** A number, optionally signed, with optional fraction. */
    int NUMBER = 68;
    /** A condition: text in parentheses on one line. */
    int CONDITION = 69;
    /** A quoted string. */
    int STRING = 70;
    /** A letter (part of other tokens only). */
    int LETTER = 71;
    /** A digit (part of other tokens only). */
    int DIGIT = 72;

    /** Lexical state. */
    int DEFAULT = 0;

    /** Display image of each kind, indexed by kind. */
    String[] tokenImage = {
        "<EOF>",
        "\" \"",
        "\"\\n\"",
        "\"\\r\"",
        "\"\\r\\n\"",
        "\"\\t\"",
        "<BOOLEANVALUE>",
        "\"program\"",
        "\"task\"",
        "\"constdef\"",
        "\"vardef\"",
        "\"worlddef\"",
        "\"machine\"",
        "\"joint\"",
        "\"tcp\"",
        "\"object\"",
        "\"location\"",
        "\"angle\"",
        "\"number\"",
        "\"boolean\"",
        "\"string\"",
        "\"point\"",
        "\"orientation\"",
        "\"pose\"",
        "\"path\"",
        "\"move\"",
        "\"wait\"",
        "\"clock\"",
        "\"attach\"",
        "\"detach\"",
        "\"load\"",
        "\"create\"",
        "\"exit\"",
        "\"modify\"",
        "\"execute\"",
        "\"delete\"",
        "\"if\"",
        "\"while\"",
        "\"for\"",
        "\"to\"",
        "\"value\"",
        "\"along\"",
        "\"speed\"",
        "\"acc\"",
        "\"motiontype\"",
        "\"valuetype\"",
        "\"read\"",
        "\"and\"",
        "\"from\"",
        "\"all\"",
        "\"on\"",
        "\"at\"",
        "\"in\"",
        "<MODALVALUE>",
        "\";\"",
        "\"(\"",
        "\")\"",
        "\"{\"",
        "\"}\"",
        "\"[\"",
        "\"]\"",
        "\",\"",
        "\".\"",
        "\"=\"",
        "\"\\\"\"",
        "<ARRAYID>",
        "<ID>",
        "<SIGN>",
        "<NUMBER>",
        "<CONDITION>",
        "<STRING>",
        "<LETTER>",
        "<DIGIT>",
    };
}
