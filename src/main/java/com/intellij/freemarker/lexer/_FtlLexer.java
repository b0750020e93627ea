/*
 * Splits a template buffer into tokens by dispatching on the state of the top frame of a stack.
 * Template text opens directives, interpolations and comments, and each of these pushes a frame.
 * Code tokens track bracket depths in their own frame and pop it at the closing character, and
 * strings push and pop on their quotes. Each advance starts where the previous token ended and
 * records that token's type and start, which the raw-string check reads. The style field starts
 * null and is set by the first markup that matches either bracket form, after which only that form
 * is recognised.
 */
package com.intellij.freemarker.lexer;

import com.intellij.freemarker.psi.FtlCommentTokenType;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.lexer.FlexLexer;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Raw lexer of FreeMarker templates, wrapped by {@link FtlLexer}. It keeps a stack of lexer states
 * (template text, a directive's or macro call's code, an interpolation, a string, a comment) and
 * gives fine-grained tokens; FtlLexer merges text runs and decides what a '>' or '}' means. The
 * directive style (angle or square brackets) is fixed by the first directive or macro call seen.
 */
class _FtlLexer implements FlexLexer, FtlElementTypes {
    /**
     * State numbers accepted by reset and yybegin; YYINITIAL is plain template text.
     */
    public static final int YYINITIAL = 0;
    public static final int IN_DIRECTIVE = 1;
    public static final int IN_INTERPOLATION = 2;
    public static final int IN_STRING = 3;
    public static final int IN_RAW_STRING = 4;
    public static final int IN_TERSE_COMMENT = 5;
    public static final int IN_COMMENT = 6;
    public static final int IN_NOPARSE = 7;

    /**
     * Identifiers found here get the mapped type instead of IDENTIFIER; true and false share
     * BOOLEAN.
     */
    private static final Map<String, IElementType> KEYWORDS = new HashMap<String, IElementType>();
    static {
        KEYWORDS.put("true", BOOLEAN);
        KEYWORDS.put("false", BOOLEAN);
        KEYWORDS.put("gt", GT);
        KEYWORDS.put("gte", GTE);
        KEYWORDS.put("lt", LT);
        KEYWORDS.put("lte", LTE);
        KEYWORDS.put("as", AS);
        KEYWORDS.put("in", IN);
        KEYWORDS.put("using", USING);
    }

    /** One lexer state on the stack: its kind, the quote that ends a string, and bracket depths in code. */
    private static class Frame {
        final int state;
        final char quote;
        /**
         * Counted per frame, so nesting in one tag does not affect another tag's closing test; a
         * count can go below zero on unbalanced input.
         */
        int parens, brackets, braces;

        Frame(int state, char quote) {
            this.state = state;
            this.quote = quote;
        }
    }

    /**
     * Null until the first markup matches; reset does not touch it, so the style fixed in one run
     * carries into the next.
     */
    FtlDirectiveStyle myStyle;
    private CharSequence myBuffer;
    private int myStart;
    private int myEnd;
    private int myBufferEnd;
    private final List<Frame> myStack = new ArrayList<Frame>();
    private IElementType myLastType;
    private int myLastStart;

    public void reset(CharSequence buf, int start, int end, int initialState) {
        myBuffer = buf;
        // Starts with an empty token at start, so the first advance begins there.
        myStart = myEnd = start;
        myBufferEnd = end;
        myLastType = null;
        myLastStart = start;
        // Rebuilds the stack instead of pushing, so every frame from a previous run is dropped.
        yybegin(initialState);
    }

    public void yybegin(int state) {
        myStack.clear();
        myStack.add(new Frame(YYINITIAL, (char)0));
        // A string frame resumed here takes '"' as its closing quote; other states get no quote
        // and zero bracket depths.
        if (state != YYINITIAL) myStack.add(new Frame(state, state == IN_STRING || state == IN_RAW_STRING ? '"' : (char)0));
    }

    public int yystate() {
        // Only the top frame's state is reported, so a restart through yybegin loses deeper
        // nesting; an interpolation inside a string inside a directive comes back as an
        // interpolation over template text.
        return top().state;
    }

    public int getTokenStart() {
        return myStart;
    }

    public int getTokenEnd() {
        return myEnd;
    }

    public IElementType advance() {
        myStart = myEnd;
        // Returns null at the buffer end, which ends lexing; every branch below sets myEnd through
        // token().
        if (myStart >= myBufferEnd) return null;
        final IElementType type;
        switch (top().state) {
            case YYINITIAL: type = template(); break;
            case IN_STRING: type = string(false); break;
            case IN_RAW_STRING: type = string(true); break;
            // The terse comment end depends on the fixed style: --] for square, --> otherwise.
            case IN_TERSE_COMMENT: type = blockEnd(myStyle == FtlDirectiveStyle.SQUARE ? "--]" : "-->", TERSE_COMMENT_END); break;
            case IN_COMMENT: type = blockEnd(markup("/#comment"), FtlCommentTokenType.COMMENT_END); break;
            case IN_NOPARSE: type = blockEnd(markup("/#noparse"), FtlCommentTokenType.NOPARSE_END); break;
            // The default branch covers IN_DIRECTIVE and IN_INTERPOLATION, both lexed as code.
            default: type = code(); break;
        }
        myLastType = type;
        myLastStart = myStart;
        return type;
    }

    private Frame top() {
        return myStack.get(myStack.size() - 1);
    }

    private void push(int state, char quote) {
        myStack.add(new Frame(state, quote));
    }

    private void pop() {
        // The bottom YYINITIAL frame is never removed, so surplus closers fall back to template
        // state.
        if (myStack.size() > 1) myStack.remove(myStack.size() - 1);
    }

    private char charAt(int offset) {
        // Reads past the end as char 0, which lets the digit and hex loops stop at the buffer end
        // without their own bounds check.
        return offset < myBufferEnd ? myBuffer.charAt(offset) : 0;
    }

    private boolean lookingAt(String s) {
        // False when the text would run past the buffer end, so a marker cut off at the tail never
        // matches.
        if (myStart + s.length() > myBufferEnd) return false;
        for (int i = 0; i < s.length(); i++) {
            if (myBuffer.charAt(myStart + i) != s.charAt(i)) return false;
        }
        return true;
    }

    private IElementType token(int length, IElementType type) {
        myEnd = myStart + length;
        return type;
    }

    /** The markup between the brackets of the style fixed so far (angle while none is). */
    private String markup(String rest) {
        // Builds comment and noparse end markers; markup("/#comment") gives </#comment> in angle
        // style and [/#comment] in square style.
        return myStyle == FtlDirectiveStyle.SQUARE ? "[" + rest + "]" : "<" + rest + ">";
    }

    /** A directive or macro markup start at the current offset in either allowed style; fixes the style. */
    private boolean markupAt(String rest) {
        return markupAt(rest, false);
    }

    /** As {@link #markupAt(String)}, the markup followed by the closing character of its style when {@code closed}. */
    private boolean markupAt(String rest, boolean closed) {
        for (FtlDirectiveStyle style : FtlDirectiveStyle.values()) {
            // Once a style is fixed the other one is skipped, so in an angle template [#if] lexes
            // as plain text.
            if (myStyle != null && myStyle != style) continue;
            if (lookingAt(style.getDirectiveStartChar() + rest + (closed ? String.valueOf(style.getDirectiveEndChar()) : ""))) {
                // The first successful test fixes the style, even when the markup is found inside
                // code.
                myStyle = style;
                return true;
            }
        }
        return false;
    }

    /** Markup that can start in template text (and, for an unclosed tag, in code). */
    private IElementType markupStart() {
        // Order matters: the comment and noparse tests must come before the bare # test, which
        // would also match them, and the closed /@ test must come before the open one.
        if (markupAt("#--")) {
            push(IN_TERSE_COMMENT, (char)0);
            return token(4, TERSE_COMMENT_START);
        }
        if (markupAt("#comment", true)) {
            push(IN_COMMENT, (char)0);
            // Lengths include both brackets; <#comment> and <#noparse> are 10 characters each.
            return token(10, FtlCommentTokenType.COMMENT_START);
        }
        if (markupAt("#noparse", true)) {
            push(IN_NOPARSE, (char)0);
            return token(10, FtlCommentTokenType.NOPARSE_START);
        }
        if (markupAt("#")) {
            push(IN_DIRECTIVE, (char)0);
            return token(2, START_DIRECTIVE_START);
        }
        if (markupAt("/#")) {
            push(IN_DIRECTIVE, (char)0);
            return token(3, END_DIRECTIVE_START);
        }
        if (markupAt("/@", true)) {
            // </@> or [/@] is a complete empty macro end, so no frame is pushed.
            return token(4, EMPTY_MACRO_END);
        }
        if (markupAt("@")) {
            push(IN_DIRECTIVE, (char)0);
            return token(2, START_MACRO_START);
        }
        if (markupAt("/@")) {
            push(IN_DIRECTIVE, (char)0);
            return token(3, END_MACRO_START);
        }
        // Interpolations look the same in both styles, so they are tested without markupAt and do
        // not fix the style.
        if (lookingAt("${")) {
            push(IN_INTERPOLATION, (char)0);
            return token(2, EL_START);
        }
        if (lookingAt("#{")) {
            push(IN_INTERPOLATION, (char)0);
            return token(2, NUM_EL_START);
        }
        return null;
    }

    private IElementType template() {
        final IElementType markup = markupStart();
        if (markup != null) return markup;
        int end = myStart + 1;
        while (end < myBufferEnd && "<[$#".indexOf(myBuffer.charAt(end)) < 0) end++;
        return token(end - myStart, TEMPLATE_TEXT);
    }

    /** Text up to (and then the token of) the marker that ends a comment or noparse block. */
    private IElementType blockEnd(String end, IElementType endType) {
        // Only the exact marker closes the block; anything else is consumed as comment text.
        if (lookingAt(end)) {
            pop();
            return token(end.length(), endType);
        }
        int offset = myStart + 1;
        while (offset < myBufferEnd && myBuffer.charAt(offset) != end.charAt(0)) offset++;
        return token(offset - myStart, COMMENT_TEXT);
    }

    private IElementType string(boolean raw) {
        final Frame frame = top();
        final char c = charAt(myStart);
        // Only the quote that opened the frame closes it; the other kind is ordinary text, so
        // "it's" stays one string.
        if (c == frame.quote) {
            pop();
            return token(1, frame.quote == '\'' ? SINGLE_QUOTE : DOUBLE_QUOTE);
        }
        if (!raw) {
            if (c == '\\') {
                int length = 2;
                // After \x up to four hex digits are taken, so \x41 is a four-character escape;
                // any other escape is two characters.
                if (charAt(myStart + 1) == 'x') {
                    while (length < 6 && Character.digit(charAt(myStart + length), 16) >= 0) length++;
                }
                // Capped so an escape at the buffer end does not stretch the token past it.
                return token(Math.min(length, myBufferEnd - myStart), CHAR_ESCAPE);
            }
            // An interpolation nests inside a normal string by pushing a frame that a '}' at brace
            // depth zero pops back into the string.
            if (lookingAt("${") || lookingAt("#{")) {
                push(IN_INTERPOLATION, (char)0);
                return token(2, c == '$' ? EL_START : NUM_EL_START);
            }
        }
        int end = myStart + 1;
        while (end < myBufferEnd) {
            final char next = myBuffer.charAt(end);
            // A '$' or '#' not followed by '{' still ends the text run; the next call starts a new
            // text token at it.
            if (next == frame.quote || !raw && (next == '\\' || next == '$' || next == '#')) break;
            end++;
        }
        return token(end - myStart, STRING_TEXT);
    }

    private IElementType code() {
        final Frame frame = top();
        // Interpolations share this path; directive separates tag frames, which close on '>' or
        // ']', from interpolation frames, which close on '}'.
        final boolean directive = frame.state == IN_DIRECTIVE;
        final boolean square = myStyle == FtlDirectiveStyle.SQUARE;
        final char c = charAt(myStart);

        if (Character.isWhitespace(c)) {
            int end = myStart + 1;
            while (end < myBufferEnd && Character.isWhitespace(myBuffer.charAt(end))) end++;
            return token(end - myStart, WHITE_SPACE);
        }
        if (c == '<' || c == '[' || c == '$' || c == '#') {
            // an unclosed tag followed by new markup, or an interpolation inside code
            if (c != '[' || directive && square) {
                final IElementType markup = markupStart();
                if (markup != null) return markup;
            }
        }
        // '$' is a Java identifier start, so it is excluded here and becomes DOLLAR below.
        if (Character.isJavaIdentifierStart(c) && c != '$') {
            int end = myStart + 1;
            while (end < myBufferEnd && (Character.isJavaIdentifierPart(myBuffer.charAt(end)))) end++;
            final String text = myBuffer.subSequence(myStart, end).toString();
            final IElementType keyword = KEYWORDS.get(text);
            // Keywords must match the whole identifier, so gtx stays IDENTIFIER.
            return token(end - myStart, keyword != null ? keyword : IDENTIFIER);
        }
        if (Character.isDigit(c)) {
            int end = myStart + 1;
            while (Character.isDigit(charAt(end))) end++;
            // A fraction needs a digit after the dot, so 1..5 lexes as 1, RANGE, 5 rather than as
            // a decimal.
            if (charAt(end) == '.' && Character.isDigit(charAt(end + 1))) {
                end += 2;
                while (Character.isDigit(charAt(end))) end++;
            }
            return token(end - myStart, NUMBER);
        }
        switch (c) {
            case '\'':
            case '"':
                // a quote right after the identifier "r" opens a raw string: no escapes, no interpolations
                push(myLastType == IDENTIFIER && myStart - myLastStart == 1 && charAt(myLastStart) == 'r' ? IN_RAW_STRING : IN_STRING, c);
                return token(1, c == '\'' ? SINGLE_QUOTE : DOUBLE_QUOTE);
            case '(': frame.parens++; return token(1, LEFT_PAREN);
            case ')': frame.parens--; return token(1, RIGHT_PAREN);
            case '[': frame.brackets++; return token(1, LEFT_BRACKET);
            case ']':
                // In square-style tags a ']' at bracket depth zero ends the tag; otherwise it
                // closes an index.
                if (directive && square && frame.brackets == 0) pop();
                else frame.brackets--;
                return token(1, RIGHT_BRACKET);
            case '{': frame.braces++; return token(1, LEFT_BRACE);
            case '}':
                // Only interpolation frames close on '}', and only at brace depth zero; ${
                // {"a":1}.a } pops at its last brace.
                if (!directive && frame.braces == 0) pop();
                else frame.braces--;
                return token(1, RIGHT_BRACE);
            case '>':
                // A '>' inside parentheses does not close the tag, so <#if (a > b)> pops only at
                // the final '>'; square-style tags never close here.
                if (directive && !square && frame.parens == 0) pop();
                return token(1, JUST_GT);
            case '/':
                // /> or /] ends an empty directive as one token; in interpolations '/' is always
                // DIVIDE.
                if (directive && charAt(myStart + 1) == (square ? ']' : '>')) {
                    pop();
                    return token(2, EMPTY_DIRECTIVE_END);
                }
                return token(1, DIVIDE);
            case '.':
                if (lookingAt("...")) return token(3, DOT_DOT_DOT);
                if (lookingAt("..")) return token(2, RANGE);
                return token(1, DOT);
            case '?': return lookingAt("??") ? token(2, DOUBLE_QUESTION) : token(1, QUESTION);
            case '!': return lookingAt("!=") ? token(2, NEQ) : token(1, EXCLAM);
            case '=': return lookingAt("==") ? token(2, EQ) : token(1, EQ);
            case '<': return lookingAt("<=") ? token(2, LTE) : token(1, LT);
            case '&': return lookingAt("&&") ? token(2, AND) : token(1, BAD_CHARACTER);
            case '|': return lookingAt("||") ? token(2, OR) : token(1, BAD_CHARACTER);
            case '+': return token(1, PLUS);
            case '-': return token(1, MINUS);
            case '*': return token(1, ASTERISK);
            case '%': return token(1, PERCENT);
            case ',': return token(1, COMMA);
            case ':': return token(1, COLON);
            case ';': return token(1, SEMICOLON);
            case '$': return token(1, DOLLAR);
            case '#': return token(1, SHARP);
            default: return token(1, BAD_CHARACTER);
        }
    }
}
