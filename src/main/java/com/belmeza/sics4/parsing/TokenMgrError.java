package com.belmeza.sics4.parsing;

/**
 * Thrown by the token managers when the input cannot be split into tokens, or when they are
 * used wrongly.
 */
public class TokenMgrError extends Error {

    private static final long serialVersionUID = 1L;

    /** The input holds a character sequence that matches no token. */
    public static final int LEXICAL_ERROR = 0;

    /** A token manager was asked to switch to a lexical state it does not have. */
    public static final int INVALID_LEXICAL_STATE = 2;

    /** One of the codes above. */
    int errorCode;

    /** Creates an error with the given message and code. */
    public TokenMgrError(String message, int reason) {
        super(message);
        errorCode = reason;
    }

    /**
     * Creates a lexical error whose message tells where the scan stopped.
     *
     * @param EOFSeen true if the input ended inside the token
     * @param lexState the lexical state at the time
     * @param errorLine line of the offending character
     * @param errorColumn column of the offending character
     * @param errorAfter the text of the token read before the error
     * @param curChar the offending character
     * @param reason one of the codes above
     */
    public TokenMgrError(boolean EOFSeen, int lexState, int errorLine, int errorColumn,
            String errorAfter, char curChar, int reason) {
        // The message comes from a static helper because nothing of this object may be used before
        // the call to this(...).
        this(lexicalError(EOFSeen, lexState, errorLine, errorColumn, errorAfter, curChar), reason);
    }

    /** Builds the message of a lexical error. */
    protected static String lexicalError(boolean EOFSeen, int lexState, int errorLine,
            int errorColumn, String errorAfter, char curChar) {
        // At end of input there is no character to show, so "<EOF>" stands in its place. Otherwise
        // the character is escaped and followed by its decimal code, so a tab shows as "\t" (9).
        String found = EOFSeen ? "<EOF>"
                : "\"" + addEscapes(String.valueOf(curChar)) + "\" (" + (int) curChar + ")";
        return "Lexical error at line " + errorLine + ", column " + errorColumn
                + ".  Encountered: " + found + ", after : \"" + addEscapes(errorAfter) + "\"";
    }

    /**
     * Replaces control characters, quotes and backslashes with their Java escape sequences, and
     * characters outside printable ASCII with \\uXXXX, so the text can be shown in a message.
     */
    protected static final String addEscapes(String str) {
        // The capacity is only a first guess, since each escape adds characters.
        StringBuilder out = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            switch (ch) {
                case '\b': out.append("\\b"); break;
                case '\t': out.append("\\t"); break;
                case '\n': out.append("\\n"); break;
                case '\f': out.append("\\f"); break;
                case '\r': out.append("\\r"); break;
                case '"': out.append("\\\""); break;
                case '\'': out.append("\\'"); break;
                case '\\': out.append("\\\\"); break;
                // A NUL character is dropped from the output, not escaped.
                case 0: break;
                default:
                    if (ch < 0x20 || ch > 0x7e) {
                        out.append(String.format("\\u%04x", (int) ch));
                    } else {
                        out.append(ch);
                    }
            }
        }
        return out.toString();
    }
}
