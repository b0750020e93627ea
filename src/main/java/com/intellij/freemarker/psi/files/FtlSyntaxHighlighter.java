/*
 * Colors FreeMarker tokens in the editor by mapping each token type from FtlLexer to a platform
 * text attribute key. The table is static and filled once when the class loads. Punctuation,
 * operators, strings, numbers and keywords get the usual language colors. Directive, interpolation
 * and comment markers get the JSP directive-name color, and comment text the JSP comment color.
 * Every lookup pairs its result with the JSP scripting background.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.freemarker.psi.FtlCommentTokenType;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.directives.FtlDirectiveTokenType;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.HighlighterColors;
import com.intellij.openapi.editor.JspHighlighterColors;
import com.intellij.openapi.editor.SyntaxHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.tree.IElementType;

import gnu.trove.THashMap;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class FtlSyntaxHighlighter extends SyntaxHighlighterBase {

    @NotNull
    public Lexer getHighlightingLexer() {
        return FtlLexer.createLexer();
    }

    /**
     * Shared by every instance; only the static block below writes it, and getTokenHighlights
     * reads it afterwards.
     */
    private static final Map<IElementType, TextAttributesKey> ourMap = new THashMap<IElementType, TextAttributesKey>();

    static {
        // fillMap stores each listed type under the given key, so a type named in two calls keeps
        // the later key.
        fillMap(ourMap, SyntaxHighlighterColors.DOT, new IElementType[]{FtlElementTypes.DOT});
        fillMap(ourMap, SyntaxHighlighterColors.PARENTHS, new IElementType[]{FtlElementTypes.LEFT_PAREN, FtlElementTypes.RIGHT_PAREN});
        fillMap(ourMap, SyntaxHighlighterColors.BRACES, new IElementType[]{FtlElementTypes.LEFT_BRACE, FtlElementTypes.RIGHT_BRACE});
        fillMap(ourMap, SyntaxHighlighterColors.BRACKETS, new IElementType[]{FtlElementTypes.LEFT_BRACKET, FtlElementTypes.RIGHT_BRACKET});
        fillMap(ourMap, SyntaxHighlighterColors.OPERATION_SIGN, FtlElementTypes.OPERATIONS.getTypes());
        fillMap(ourMap, HighlighterColors.TEXT, new IElementType[]{FtlElementTypes.IDENTIFIER});
        fillMap(ourMap, SyntaxHighlighterColors.STRING, new IElementType[]{FtlElementTypes.STRING_TEXT});
        // Quote tokens take the same string color as the string text, so a literal is colored from
        // quote to quote.
        fillMap(ourMap, SyntaxHighlighterColors.STRING, FtlElementTypes.QUOTES.getTypes());
        fillMap(ourMap, SyntaxHighlighterColors.VALID_STRING_ESCAPE, new IElementType[]{FtlElementTypes.CHAR_ESCAPE});
        fillMap(ourMap, SyntaxHighlighterColors.NUMBER, new IElementType[]{FtlElementTypes.NUMBER});
        fillMap(ourMap, SyntaxHighlighterColors.KEYWORD, new IElementType[]{
                FtlElementTypes.BOOLEAN, FtlElementTypes.AS, FtlElementTypes.IN, FtlElementTypes.USING});
        fillMap(ourMap, SyntaxHighlighterColors.COMMA, new IElementType[]{FtlElementTypes.COMMA});
        fillMap(ourMap, SyntaxHighlighterColors.JAVA_SEMICOLON, new IElementType[]{FtlElementTypes.SEMICOLON});
        // The question mark, double question mark and exclamation tokens use the number color, not
        // the operator color.
        fillMap(ourMap, SyntaxHighlighterColors.NUMBER, new IElementType[]{
                FtlElementTypes.QUESTION, FtlElementTypes.DOUBLE_QUESTION, FtlElementTypes.EXCLAM});

        // Interpolation delimiters, directive brackets, every directive keyword token and the
        // comment and noparse markers all share the JSP directive-name color, which sets template
        // syntax apart from the surrounding text.
        fillMap(ourMap, JspHighlighterColors.JSP_ACTION_AND_DIRECTIVE_NAME, new IElementType[]{
                FtlElementTypes.EL_START, FtlElementTypes.NUM_EL_START, FtlElementTypes.EL_END});
        fillMap(ourMap, JspHighlighterColors.JSP_ACTION_AND_DIRECTIVE_NAME, new IElementType[]{
                FtlElementTypes.START_DIRECTIVE_START, FtlElementTypes.START_MACRO_START,
                FtlElementTypes.END_DIRECTIVE_START, FtlElementTypes.END_MACRO_START,
                FtlElementTypes.DIRECTIVE_END, FtlElementTypes.EMPTY_DIRECTIVE_END,
                FtlElementTypes.EMPTY_MACRO_END});
        fillMap(ourMap, JspHighlighterColors.JSP_ACTION_AND_DIRECTIVE_NAME, FtlDirectiveTokenType.getAllDirectiveTokens().getTypes());
        fillMap(ourMap, JspHighlighterColors.JSP_ACTION_AND_DIRECTIVE_NAME, new IElementType[]{
                FtlCommentTokenType.COMMENT_START, FtlCommentTokenType.COMMENT_END,
                FtlCommentTokenType.NOPARSE_START, FtlCommentTokenType.NOPARSE_END});
        // Only the comment body and the terse comment start take the JSP comment color, while the
        // comment delimiters above keep the directive color.
        fillMap(ourMap, JspHighlighterColors.JSP_COMMENT,
                new IElementType[]{FtlElementTypes.COMMENT_TEXT, FtlElementTypes.TERSE_COMMENT_START});
    }

    @NotNull
    public TextAttributesKey[] getTokenHighlights(IElementType type) {
        // pack drops a null first key, so a token type missing from the map gets the scripting
        // background alone, while a mapped type gets its color together with that background.
        return pack(ourMap.get(type), JspHighlighterColors.JSP_SCRIPTING_BACKGROUND);
    }
}
