/*
 * Splits FreeMarker template text into the tokens the parser expects, by regrouping the tokens of
 * a generated flex lexer. Each lookAhead call merges the plain text before the next markup token
 * into one TEMPLATE_TEXT token, then handles that markup token. Comments and noparse blocks are
 * merged into single tokens, while directives and interpolations are walked by tokenizeFtlCode,
 * which counts nesting to find the closing delimiter. The directive style, angle or square
 * brackets, is stored on the raw lexer; getStyle reads it, clearStyle resets it, and
 * guessDirectiveStyle scans a text until it is set.
 */
package com.intellij.freemarker.lexer;

import com.intellij.freemarker.psi.FtlCommentTokenType;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlTokenType;
import com.intellij.freemarker.psi.directives.FtlDirectiveTokenType;
import com.intellij.lexer.FlexAdapter;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LookAheadLexer;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.impl.LoadTextUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import gnu.trove.THashMap;

import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.freemarker.psi.FtlElementTypes.*;

public class FtlLexer extends LookAheadLexer {
    /**
     * Kept alongside its FlexAdapter wrapper so that the style field can be read and reset
     * directly.
     */
    private final _FtlLexer myRawLexer;
    /**
     * Only the keys are consulted here: after a DOT, a token whose text is one of them is retyped
     * as IDENTIFIER.
     */
    @NonNls
    private static final Map<String, FtlTokenType> ourKeywords = new THashMap<String, FtlTokenType>();
    static {
        ourKeywords.put("true", FtlElementTypes.BOOLEAN);
        ourKeywords.put("false", FtlElementTypes.BOOLEAN);
        ourKeywords.put("gt", FtlElementTypes.GT);
        ourKeywords.put("gte", FtlElementTypes.GTE);
        ourKeywords.put("lt", FtlElementTypes.LT);
        ourKeywords.put("lte", FtlElementTypes.LTE);
        ourKeywords.put("as", FtlElementTypes.AS);
        ourKeywords.put("in", FtlElementTypes.IN);
        ourKeywords.put("using", FtlElementTypes.USING);
    }
    
    /**
     * Any of these ends a run of template text, so everything before the first one is merged into
     * TEMPLATE_TEXT.
     */
    public static final TokenSet MARKUP_TOKENS = TokenSet.create(START_DIRECTIVE_START, START_MACRO_START, END_MACRO_START, END_DIRECTIVE_START,
                                                                 EL_START, NUM_EL_START, TERSE_COMMENT_START,
                                                                 FtlCommentTokenType.COMMENT_START, FtlCommentTokenType.NOPARSE_START, EMPTY_MACRO_END);

    /**
     * Instances are made through createLexer, which supplies a fresh raw lexer.
     */
    private FtlLexer(_FtlLexer rawLexer) {
        super(new FlexAdapter(rawLexer));
        myRawLexer = rawLexer;
    }

    /**
     * After this, getStyle returns null until the raw lexer records a style again.
     */
    public void clearStyle() {
        myRawLexer.myStyle = null;
    }
    
    /**
     * The open document's text is preferred, so unsaved edits count; otherwise the file contents
     * are loaded from disk.
     */
    @NotNull
    public static FtlDirectiveStyle guessDirectiveStyle(@NotNull VirtualFile file) {
        final Document doc = FileDocumentManager.getInstance().getDocument(file);
        if (doc != null) {
            final FtlDirectiveStyle style = guessDirectiveStyle(doc.getCharsSequence());
            if (style != null) return style;
        }
        else {
            final FtlDirectiveStyle style = guessDirectiveStyle(LoadTextUtil.loadText(file));
            if (style != null) return style;
        }
        
        throw new IllegalStateException();
    }
    
    @NotNull
    public static FtlDirectiveStyle guessDirectiveStyle(CharSequence charSequence) {
        final FtlLexer lexer = createLexer();
        lexer.start(charSequence);
        while (!(lexer.getStyle() != null || lexer.getTokenType() == null)) {
            lexer.advance();
        }
        final FtlDirectiveStyle style = lexer.getStyle();
        return style == null ? FtlDirectiveStyle.ANGLE : style;
    }

    /**
     * When at least one token precedes the first token in until, or the end of input, those tokens
     * become one token of intoType ending where the current token starts. Returns the type now
     * under baseLexer, which is null at the end.
     */
    @Nullable
    private IElementType mergeTokens(Lexer baseLexer, TokenSet until, FtlTokenType intoType) {
        if (skipTokens(baseLexer, until)) {
            addToken(baseLexer.getTokenStart(), intoType);
        }
        return baseLexer.getTokenType();
    }

    /**
     * Returns false and adds nothing when the current token already stops the scan, for example at
     * end of input.
     */
    private static boolean skipTokens(Lexer baseLexer, TokenSet until) {
        boolean skipped = false;
        while (true) {
            final IElementType tokenType = baseLexer.getTokenType();
            if (tokenType == null || until.contains(tokenType)) {
                return skipped;
            }
            skipped = true;
            baseLexer.advance();
        }
    }

    @Override
    protected void lookAhead(Lexer baseLexer) {
        // plain text up to the next markup token
        mergeTokens(baseLexer, MARKUP_TOKENS, TEMPLATE_TEXT);
        final IElementType next = baseLexer.getTokenType();
        if (next == TERSE_COMMENT_START) {
            terseComment(baseLexer);
        } else if (next == FtlCommentTokenType.COMMENT_START) {
            // COMMENT_START is emitted unchanged, the body becomes one COMMENT_TEXT, and then the
            // closing token is emitted.
            advanceLexer(baseLexer);
            mergeTokens(baseLexer, TokenSet.create(FtlCommentTokenType.COMMENT_END), COMMENT_TEXT);
            advanceLexer(baseLexer);
        } else if (next == FtlCommentTokenType.NOPARSE_START) {
            // The body is kept as TEMPLATE_TEXT, so markup inside a noparse block is not
            // tokenized.
            advanceLexer(baseLexer);
            mergeTokens(baseLexer, TokenSet.create(FtlCommentTokenType.NOPARSE_END), TEMPLATE_TEXT);
            advanceLexer(baseLexer);
        } else if (next == START_DIRECTIVE_START || next == END_DIRECTIVE_START) {
            tokenizeDirective(baseLexer);
        } else if (next == START_MACRO_START || next == END_MACRO_START) {
            advanceLexer(baseLexer);
            tokenizeFtlCode(baseLexer, true);
        } else if (next == EL_START || next == NUM_EL_START) {
            interpolation(baseLexer);
        } else {
            // Any other token falls back to the base behaviour, which passes it through unchanged.
            super.lookAhead(baseLexer);
        }
    }

    /**
     * A following IDENTIFIER or LT whose text names a known directive is retyped as that
     * directive's token. For example, in "<#if x>" the "if" is retyped, and "x>" is then read as
     * FTL code.
     */
    private void tokenizeDirective(Lexer baseLexer) {
        advanceLexer(baseLexer);
        if (baseLexer.getTokenType() == IDENTIFIER || baseLexer.getTokenType() == LT) {
            final FtlDirectiveTokenType dirName = FtlDirectiveTokenType.getDirectiveToken(baseLexer.getTokenText());
            if (dirName != null) {
                advanceAs(baseLexer, dirName);
            }
        }
        tokenizeFtlCode(baseLexer, true);
    }

    /**
     * Everything from the start through TERSE_COMMENT_END becomes one COMMENT_TEXT. If no end is
     * found, the rest of the input is emitted as a single TERSE_COMMENT_START.
     */
    private void terseComment(Lexer baseLexer) {
        skipTokens(baseLexer, TokenSet.create(TERSE_COMMENT_END));
        advanceAs(baseLexer, baseLexer.getTokenType() == TERSE_COMMENT_END ? COMMENT_TEXT : TERSE_COMMENT_START);
    }

    /**
     * A directive ends at a closing delimiter seen while no parentheses are open (angle style) or
     * no brackets are open (square style), or at EMPTY_DIRECTIVE_END. An interpolation ends at a
     * '}' seen while no braces are open. For example, in "<#if (a > b)>" the first '>' comes with
     * parens=1 and is read as a comparison; the second comes with parens=0 and becomes
     * DIRECTIVE_END.
     */
    private void tokenizeFtlCode(Lexer baseLexer, boolean directive) {
        int parens = 0;
        int brackets = 0;
        int braces = 0;
        while (true) {
            final IElementType next = baseLexer.getTokenType();
            if (next == null) return;

            if (directive) {
                boolean angle = getStyle() == FtlDirectiveStyle.ANGLE;
                // This check runs before the counters are updated, so the closing token is tested
                // against the depth of its enclosing code.
                if (next == (angle ? JUST_GT : RIGHT_BRACKET) && (angle ? parens : brackets) == 0) {
                    advanceAs(baseLexer, DIRECTIVE_END);
                    return;
                }
                if (next == EMPTY_DIRECTIVE_END) {
                    advanceLexer(baseLexer);
                    return;
                }
            } else {
                if (RIGHT_BRACE == next && braces == 0) {
                    advanceAs(baseLexer, EL_END);
                    return;
                }
            }

            if (next == LEFT_PAREN) parens++;
            if (next == RIGHT_PAREN) parens--;
            if (next == LEFT_BRACKET) brackets++;
            if (next == RIGHT_BRACKET) brackets--;
            if (next == LEFT_BRACE) braces++;
            if (next == RIGHT_BRACE) braces--;

            if (next == JUST_GT) {
                // '>' followed by '=' becomes GTE, otherwise GT
                baseLexer.advance();
                if (baseLexer.getTokenType() == EQ) {
                    advanceAs(baseLexer, GTE);
                } else {
                    addToken(baseLexer.getTokenStart(), GT);
                }
            } else if (next == EL_START || next == NUM_EL_START) {
                // Inside a directive, "${" opens a nested interpolation. Inside an interpolation
                // it is split: every character but the last becomes IDENTIFIER and the last
                // becomes LEFT_BRACE, so "${" gives "$" and "{".
                if (directive) {
                    interpolation(baseLexer);
                } else {
                    addToken(baseLexer.getTokenEnd() - 1, IDENTIFIER);
                    advanceAs(baseLexer, LEFT_BRACE);
                }
            } else if (next == DOLLAR) {
                // "$" directly followed by an identifier merges into one IDENTIFIER, as in "$x".
                baseLexer.advance();
                if (baseLexer.getTokenType() == IDENTIFIER) {
                    advanceAs(baseLexer, IDENTIFIER);
                } else {
                    addToken(baseLexer.getTokenStart(), DOLLAR);
                }
            } else if (next == SHARP) {
                advanceAs(baseLexer, BAD_CHARACTER);
            } else if (next == TERSE_COMMENT_START) {
                terseComment(baseLexer);
            } else if (next == START_DIRECTIVE_START || next == END_DIRECTIVE_START) {
                tokenizeDirective(baseLexer);
            } else {
                // When handleIdentifier returns true it has already consumed the tokens, so the
                // loop restarts without advancing.
                if (next == IDENTIFIER && handleIdentifier(baseLexer)) {
                    continue;
                }

                advanceLexer(baseLexer);
                if (next == SINGLE_QUOTE || next == DOUBLE_QUOTE) {
                    tokenizeString(baseLexer, next, false);
                } else if (next == DOT) {
                    final IElementType type = baseLexer.getTokenType();
                    if (type == ASTERISK || ourKeywords.containsKey(baseLexer.getTokenText())) {
                        advanceAs(baseLexer, IDENTIFIER);
                    }
                }
            }

        }
    }

    /**
     * "r" directly before a quote starts a raw string: "r" and the quote merge into one R_ quote
     * token, and the body is read without escapes or interpolations. A lone "r" stays IDENTIFIER.
     * Any other identifier returns false and is left untouched.
     */
    private boolean handleIdentifier(Lexer baseLexer) {
        final String idText = baseLexer.getTokenText();
        if ("r".equals(idText)) {
            baseLexer.advance();
            final IElementType next = baseLexer.getTokenType();
            if (next == SINGLE_QUOTE) {
                advanceAs(baseLexer, R_SINGLE_QUOTE);
                tokenizeString(baseLexer, SINGLE_QUOTE, true);
            } else if (next == DOUBLE_QUOTE) {
                advanceAs(baseLexer, R_DOUBLE_QUOTE);
                tokenizeString(baseLexer, DOUBLE_QUOTE, true);
            } else {
                addToken(baseLexer.getTokenStart(), IDENTIFIER);
            }
            return true;
        }
        return false;
    }

    /**
     * Text runs between stop tokens become STRING_TEXT, escapes pass through, and interpolations
     * are nested. For example, "a\nb" gives STRING_TEXT, CHAR_ESCAPE, STRING_TEXT and then the
     * closing quote. A raw string stops only at its matching quote.
     */
    private void tokenizeString(Lexer baseLexer, IElementType quote, boolean raw) {
        while (true) {
            final IElementType next = mergeTokens(baseLexer, raw ? TokenSet.create(quote) :
                                                             TokenSet.create(quote, CHAR_ESCAPE, EL_START, NUM_EL_START), STRING_TEXT);
            if (next == CHAR_ESCAPE) {
                advanceLexer(baseLexer);
            } else if (next == quote) {
                advanceLexer(baseLexer);
                return;
            } else if (next == EL_START || next == NUM_EL_START) {
                interpolation(baseLexer);
            } else {
                // This branch is reached only at end of input, so an unterminated string ends the
                // scan.
                return;
            }
        }
    }

    /**
     * The "${" or "#{" opener is emitted first, then the expression is read up to its closing '}'.
     */
    private void interpolation(Lexer baseLexer) {
        advanceLexer(baseLexer);
        tokenizeFtlCode(baseLexer, false);
    }

    public static FtlLexer createLexer() {
        final _FtlLexer lexer = new _FtlLexer();
        return new FtlLexer(lexer);
    }

    /**
     * Returns null until the raw lexer has recorded a style, and again after clearStyle.
     */
    @Nullable
    public FtlDirectiveStyle getStyle() {
        return myRawLexer.myStyle;
    }
}
