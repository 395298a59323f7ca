package com.belmeza.sics4.parsing;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Character source for the token managers. It keeps the characters of the token being scanned,
 * so that the token manager can back up over characters it read ahead and take the token text
 * afterwards, and it records the line and column of every character.
 * <p>
 * Lines and columns count from the start values given to the constructor. A line ends after
 * "\n", "\r" or "\r\n"; the break characters belong to the line they end. A tab advances the
 * column to the next multiple of 8.
 */
public class SimpleCharStream {

    private static final int TAB_SIZE = 8;
    private static final int INITIAL_SIZE = 4096;

    private Reader in;

    /** Characters kept since the start of the current token, and their positions. */
    private char[] buffer;
    private int[] lines;
    private int[] columns;

    /** Index of the first character of the current token. */
    private int tokenBegin;
    /** Index of the last character handed out by readChar. */
    private int bufpos;
    /** Number of characters held; those after bufpos were backed up over. */
    private int filled;

    /** Position of the last character read from the input. */
    private int line;
    private int column;
    private boolean prevCharIsCR;
    private boolean prevCharIsLF;

    /**
     * Reads from a byte stream in the given encoding, or in the platform default encoding if
     * encoding is null.
     */
    public SimpleCharStream(InputStream stream, String encoding, int startLine, int startColumn)
            throws UnsupportedEncodingException {
        this(toReader(stream, encoding), startLine, startColumn);
    }

    /** Reads from a character stream. */
    public SimpleCharStream(Reader stream, int startLine, int startColumn) {
        ReInit(stream, startLine, startColumn);
    }

    /** Starts over on a new byte stream, as the constructor of the same arguments does. */
    public void ReInit(InputStream stream, String encoding, int startLine, int startColumn)
            throws UnsupportedEncodingException {
        ReInit(toReader(stream, encoding), startLine, startColumn);
    }

    /** Starts over on a new character stream, as the constructor of the same arguments does. */
    public void ReInit(Reader stream, int startLine, int startColumn) {
        in = stream;
        buffer = new char[INITIAL_SIZE];
        lines = new int[INITIAL_SIZE];
        columns = new int[INITIAL_SIZE];
        tokenBegin = 0;
        // Starting at -1 makes the first readChar land on index 0 and marks that nothing has been
        // read yet for getEndLine and getEndColumn.
        bufpos = -1;
        filled = 0;
        line = startLine;
        // One less than startColumn, so the column++ for the first character yields startColumn.
        column = startColumn - 1;
        prevCharIsCR = false;
        prevCharIsLF = false;
    }

    private static Reader toReader(InputStream stream, String encoding)
            throws UnsupportedEncodingException {
        return encoding == null ? new InputStreamReader(stream)
                : new InputStreamReader(stream, encoding);
    }

    /**
     * Starts a new token and returns its first character. Characters before it are no longer
     * needed.
     *
     * @throws IOException at the end of the input
     */
    public char BeginToken() throws IOException {
        // tokenBegin is set before reading so that makeRoom may drop everything before the new
        // token if the buffer is full.
        tokenBegin = bufpos + 1;
        try {
            readChar();
        } finally {
            // at the end of the input the empty token sits on the last character read
            tokenBegin = bufpos;
        }
        return buffer[bufpos];
    }

    /**
     * Returns the next character: one backed up over if there is any, otherwise the next one from
     * the input.
     *
     * @throws IOException at the end of the input, or if reading fails
     */
    public char readChar() throws IOException {
        // Characters that were backed up over are handed out again with the positions recorded the
        // first time; the line and column counters do not move.
        if (bufpos + 1 < filled) {
            return buffer[++bufpos];
        }
        int c = in.read();
        if (c == -1) {
            throw new IOException("end of input");
        }
        // makeRoom may shift every index, so filled and bufpos are used only after it.
        makeRoom();
        char ch = (char) c;
        updatePosition(ch);
        buffer[filled] = ch;
        lines[filled] = line;
        columns[filled] = column;
        filled++;
        return buffer[++bufpos];
    }

    /** Frees space for one more character, dropping what precedes the current token. */
    private void makeRoom() {
        if (filled < buffer.length) {
            return;
        }
        int keep = filled - tokenBegin;
        // The size stays the same unless the kept part fills half the buffer or more; then it
        // doubles. For a 4096 buffer, a token starting at 3000 keeps 1096 characters in 4096,
        // while a 3000-character token moves to 8192.
        int size = keep < buffer.length / 2 ? buffer.length : buffer.length * 2;
        char[] newBuffer = new char[size];
        int[] newLines = new int[size];
        int[] newColumns = new int[size];
        System.arraycopy(buffer, tokenBegin, newBuffer, 0, keep);
        System.arraycopy(lines, tokenBegin, newLines, 0, keep);
        System.arraycopy(columns, tokenBegin, newColumns, 0, keep);
        buffer = newBuffer;
        lines = newLines;
        columns = newColumns;
        // All indexes move down by tokenBegin along with the copied data.
        bufpos -= tokenBegin;
        filled = keep;
        tokenBegin = 0;
    }

    /** Advances line and column past the character just read. */
    private void updatePosition(char c) {
        column++;
        // The line advance is deferred to the character after a break, so the break character
        // keeps the line and column of the line it ends.
        if (prevCharIsLF) {
            prevCharIsLF = false;
            line++;
            column = 1;
        } else if (prevCharIsCR) {
            prevCharIsCR = false;
            if (c == '\n') {
                // the LF of a CR LF pair stays on the line the CR ended
                prevCharIsLF = true;
            } else {
                line++;
                column = 1;
            }
        }
        switch (c) {
            case '\r':
                prevCharIsCR = true;
                break;
            case '\n':
                prevCharIsLF = true;
                break;
            case '\t':
                // column already includes the tab's own step. Column 3 becomes ((2 / 8) + 1) * 8 =
                // 8, column 8 stays 8, and column 9 becomes 16.
                column = ((column - 1) / TAB_SIZE + 1) * TAB_SIZE;
                break;
            default:
                break;
        }
    }

    /** Steps back over the last amount characters read; they are read again by readChar. */
    public void backup(int amount) {
        // amount must not exceed the characters read since the current token began, or bufpos
        // falls before tokenBegin.
        bufpos -= amount;
    }

    /** Returns the text of the current token, from its first character to the last one read. */
    public String GetImage() {
        return new String(buffer, tokenBegin, bufpos - tokenBegin + 1);
    }

    /** Line of the first character of the current token. */
    public int getBeginLine() {
        return tokenBegin < 0 ? line : lines[tokenBegin];
    }

    /** Column of the first character of the current token. */
    public int getBeginColumn() {
        return tokenBegin < 0 ? column : columns[tokenBegin];
    }

    /** Line of the last character read. */
    public int getEndLine() {
        return bufpos < 0 ? line : lines[bufpos];
    }

    /** Column of the last character read. */
    public int getEndColumn() {
        return bufpos < 0 ? column : columns[bufpos];
    }
}
