package com.belmeza.sics4.parsing;

/**
 * One token produced by a token manager. Tokens are linked through next into the chain that the
 * parser walks for lookahead.
 */
public class Token {

    /** The kind number, an index into the parser's tokenImage table. */
    public int kind;

    /** Line of the first character of the token. */
    public int beginLine;
    /** Column of the first character of the token. */
    public int beginColumn;
    /** Line of the last character of the token. */
    public int endLine;
    /** Column of the last character of the token. */
    public int endColumn;

    /** The text of the token as it appeared in the input. */
    public String image;

    /** The following token, or null if it has not been read yet. */
    public Token next;

    /** Creates a token; all fields are left unset. */
    public Token() {
    }

    /** Creates a token of the given kind. */
    public Token(int kind) {
        // Only kind is set here; the positions stay 0 and image and next stay null.
        this.kind = kind;
    }

    /**
     * Factory used by the token managers. Every kind is represented by this class, so this just
     * creates a plain token of that kind.
     */
    public static Token newToken(int ofKind) {
        // Every call returns a new object, because each token carries its own next link in the
        // chain.
        return new Token(ofKind);
    }
}
