/*
 * Declares the token types of FreeMarker templates as shared constants. By extending
 * FtlCompositeElementTypes it also puts every composite type under this name, which is why code
 * such as FtlArgumentList and FtlHashLiteral can write FtlElementTypes.NAMED_PARAMETER_LIST or
 * KEY_VALUE_PAIR. Tokens given a fixed text pass it to FtlTokenType, which uses it to say what
 * text was expected in a parse error. Tokens without one, such as identifiers, numbers and
 * template text, have no single spelling. The two token sets group the opening quotes, which
 * FtlStringLiteral uses to find a closing quote, and the operator signs.
 */
package com.intellij.freemarker.psi;

import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * The tokens of FreeMarker templates (and, inherited, the composite types).
 */
public interface FtlElementTypes extends FtlCompositeElementTypes {
    /**
     * These reuse the platform's shared token types, so generic platform code recognizes white
     * space and bad characters in this language without special handling.
     */
    IElementType WHITE_SPACE = TokenType.WHITE_SPACE;
    IElementType BAD_CHARACTER = TokenType.BAD_CHARACTER;
    /** White space inside code that the parser turns into plain white space where an expression goes on. */
    FtlTokenType TERMINATING_WHITE_SPACE = new FtlTokenType("TERMINATING_WHITE_SPACE");

    // template level
    FtlTokenType TEMPLATE_TEXT = new FtlTokenType("TEMPLATE_TEXT");
    FtlTokenType COMMENT_TEXT = new FtlTokenType("COMMENT_TEXT");
    FtlTokenType TERSE_COMMENT_START = new FtlTokenType("TERSE_COMMENT_START", "<#--");
    FtlTokenType TERSE_COMMENT_END = new FtlTokenType("TERSE_COMMENT_END", "-->");
    FtlTokenType START_DIRECTIVE_START = new FtlTokenType("START_DIRECTIVE_START", "<#");
    FtlTokenType END_DIRECTIVE_START = new FtlTokenType("END_DIRECTIVE_START", "</#");
    FtlTokenType START_MACRO_START = new FtlTokenType("START_MACRO_START", "<@");
    FtlTokenType END_MACRO_START = new FtlTokenType("END_MACRO_START", "</@");
    FtlTokenType EMPTY_MACRO_END = new FtlTokenType("EMPTY_MACRO_END", "</@>");
    /**
     * DIRECTIVE_END, JUST_GT and GT all have the text '>', so only the token type, not the text,
     * tells a tag's end from a comparison.
     */
    FtlTokenType DIRECTIVE_END = new FtlTokenType("DIRECTIVE_END", ">");
    FtlTokenType EMPTY_DIRECTIVE_END = new FtlTokenType("EMPTY_DIRECTIVE_END", "/>");
    /** A bare '>' from the raw lexer: a directive's end or the comparison operator. */
    FtlTokenType JUST_GT = new FtlTokenType("JUST_GT", ">");
    FtlTokenType EL_START = new FtlTokenType("EL_START", "${");
    /**
     * FtlInterpolation.isNumeric looks for this type as the interpolation's first child.
     */
    FtlTokenType NUM_EL_START = new FtlTokenType("NUM_EL_START", "#{");
    /**
     * EL_END and RIGHT_BRACE share the text '}'; the type alone shows whether it closes an
     * interpolation or a hash literal.
     */
    FtlTokenType EL_END = new FtlTokenType("EL_END", "}");

    // expressions
    FtlTokenType IDENTIFIER = new FtlTokenType("IDENTIFIER");
    FtlTokenType NUMBER = new FtlTokenType("NUMBER");
    FtlTokenType BOOLEAN = new FtlTokenType("BOOLEAN");
    FtlTokenType SINGLE_QUOTE = new FtlTokenType("SINGLE_QUOTE", "'");
    FtlTokenType DOUBLE_QUOTE = new FtlTokenType("DOUBLE_QUOTE", "\"");
    /**
     * FtlStringLiteral skips escape decoding when the first child is one of these raw quotes, and
     * uses the quote token's length, two characters here, as the offset where the value starts.
     */
    FtlTokenType R_SINGLE_QUOTE = new FtlTokenType("R_SINGLE_QUOTE", "r'");
    FtlTokenType R_DOUBLE_QUOTE = new FtlTokenType("R_DOUBLE_QUOTE", "r\"");
    FtlTokenType STRING_TEXT = new FtlTokenType("STRING_TEXT");
    FtlTokenType CHAR_ESCAPE = new FtlTokenType("CHAR_ESCAPE");
    FtlTokenType LEFT_PAREN = new FtlTokenType("LEFT_PAREN", "(");
    FtlTokenType RIGHT_PAREN = new FtlTokenType("RIGHT_PAREN", ")");
    FtlTokenType LEFT_BRACKET = new FtlTokenType("LEFT_BRACKET", "[");
    FtlTokenType RIGHT_BRACKET = new FtlTokenType("RIGHT_BRACKET", "]");
    FtlTokenType LEFT_BRACE = new FtlTokenType("LEFT_BRACE", "{");
    FtlTokenType RIGHT_BRACE = new FtlTokenType("RIGHT_BRACE", "}");
    FtlTokenType DOT = new FtlTokenType("DOT", ".");
    FtlTokenType RANGE = new FtlTokenType("RANGE", "..");
    FtlTokenType DOT_DOT_DOT = new FtlTokenType("DOT_DOT_DOT", "...");
    FtlTokenType COMMA = new FtlTokenType("COMMA", ",");
    FtlTokenType COLON = new FtlTokenType("COLON", ":");
    FtlTokenType SEMICOLON = new FtlTokenType("SEMICOLON", ";");
    FtlTokenType QUESTION = new FtlTokenType("QUESTION", "?");
    FtlTokenType DOUBLE_QUESTION = new FtlTokenType("DOUBLE_QUESTION", "??");
    FtlTokenType EXCLAM = new FtlTokenType("EXCLAM", "!");
    FtlTokenType EQ = new FtlTokenType("EQ", "=");
    /**
     * NEQ and EXCLAM both begin with '!', and LTE and GTE extend LT and GT, so the two-character
     * forms are separate tokens rather than pairs of one-character ones.
     */
    FtlTokenType NEQ = new FtlTokenType("NEQ", "!=");
    FtlTokenType LT = new FtlTokenType("LT", "<");
    FtlTokenType LTE = new FtlTokenType("LTE", "<=");
    FtlTokenType GT = new FtlTokenType("GT", ">");
    FtlTokenType GTE = new FtlTokenType("GTE", ">=");
    FtlTokenType PLUS = new FtlTokenType("PLUS", "+");
    FtlTokenType MINUS = new FtlTokenType("MINUS", "-");
    FtlTokenType ASTERISK = new FtlTokenType("ASTERISK", "*");
    FtlTokenType DIVIDE = new FtlTokenType("DIVIDE", "/");
    FtlTokenType PERCENT = new FtlTokenType("PERCENT", "%");
    FtlTokenType AND = new FtlTokenType("AND", "&&");
    FtlTokenType OR = new FtlTokenType("OR", "||");
    FtlTokenType AS = new FtlTokenType("AS", "as");
    FtlTokenType IN = new FtlTokenType("IN", "in");
    FtlTokenType USING = new FtlTokenType("USING", "using");
    FtlTokenType DOLLAR = new FtlTokenType("DOLLAR", "$");
    FtlTokenType SHARP = new FtlTokenType("SHARP", "#");

    /**
     * FtlStringLiteral trims a last child of one of these types, other than the first child, as
     * the closing quote; an unclosed literal's value runs to the end of its text.
     */
    TokenSet QUOTES = TokenSet.create(SINGLE_QUOTE, DOUBLE_QUOTE, R_SINGLE_QUOTE, R_DOUBLE_QUOTE);
    /** Operator signs of binary and unary expressions. */
    TokenSet OPERATIONS = TokenSet.create(PLUS, MINUS, ASTERISK, DIVIDE, PERCENT, EQ, NEQ, LT, LTE, GT, GTE, AND, OR, EXCLAM);
}
