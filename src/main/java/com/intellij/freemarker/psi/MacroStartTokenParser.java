package com.intellij.freemarker.psi;

import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.directives.FtlDirectiveTokenType;
import com.intellij.lang.pratt.MutableMarker;
import com.intellij.lang.pratt.PrattBuilder;
import com.intellij.lang.pratt.PrattParsingUtil;
import com.intellij.lang.pratt.TokenParser;
import com.intellij.psi.tree.IElementType;

/**
 * Parses a user directive call {@code <@name args; loopVars>body</@name>} (or one closed by
 * {@code />}) into USER_DIRECTIVE: the name expression, an ARGUMENT_LIST of positional arguments
 * or a NAMED_PARAMETER_LIST of named ones, the loop variables, the body and the end tag.
 */
public class MacroStartTokenParser extends TokenParser {
    @Override
    public boolean parseToken(PrattBuilder builder) {
        // One marker spans the whole call, from the start token to the end tag. It is finished as
        // USER_DIRECTIVE even when parts are missing, so broken input still gives a node.
        final MutableMarker macro = builder.mark();
        // Skips the start token of the call.
        builder.advance();
        // The name is an expression parsed at unary level, so only tightly binding operators
        // become part of it.
        builder.createChildBuilder(FtlParser.UNARY_LEVEL, FreeMarkerBundle.message("expression.expected")).parse();

        // Marked before the arguments and dropped if they turn out to be named.
        final MutableMarker argumentList = builder.mark();
        IElementType type = null;
        // Commas between arguments are optional: checkToken consumes one only if it is there. A
        // null type means nothing could be parsed, and the loop stops.
        while (!isParameterListEnd(builder)) {
            type = FtlParser.parseExpression(builder);
            // named arguments: the parser has gathered them all in a NAMED_PARAMETER_LIST, the argument list itself
            if (type == null || type == FtlElementTypes.NAMED_PARAMETER_LIST) break;
            builder.checkToken(FtlElementTypes.COMMA);
        }
        // Named arguments already form their own NAMED_PARAMETER_LIST node, so wrapping it in
        // ARGUMENT_LIST would nest two lists.
        if (type == FtlElementTypes.NAMED_PARAMETER_LIST) argumentList.drop();
        else argumentList.finish(FtlElementTypes.ARGUMENT_LIST);

        // Loop variables follow ';' as comma-separated identifiers, e.g. a and b in <@m x; a, b>.
        if (builder.checkToken(FtlElementTypes.SEMICOLON)) {
            do {
                final MutableMarker variable = builder.mark();
                // A missing identifier is reported by assertToken. Its empty marker is dropped,
                // and no further loop variables are read.
                if (!builder.assertToken(FtlElementTypes.IDENTIFIER)) {
                    variable.drop();
                    break;
                }
                variable.finish(FtlElementTypes.MACRO_LOOP_VARIABLE);
            } while (builder.checkToken(FtlElementTypes.COMMA));
        }

        // EMPTY_DIRECTIVE_END ends the call with no body and no end tag.
        if (!builder.checkToken(FtlElementTypes.EMPTY_DIRECTIVE_END)) {
            // Otherwise skip to the tag's closing token. Only when that token is DIRECTIVE_END do
            // a body and an end tag follow.
            if (PrattParsingUtil.searchFor(builder, false, FtlDirectiveTokenType.DIRECTIVE_CLOSING_TOKENS) && builder.assertToken(FtlElementTypes.DIRECTIVE_END)) {
                // The body is parsed only when something comes before the end of the call.
                if (!builder.isToken(FtlElementTypes.END_MACRO_START) && !builder.isToken(FtlElementTypes.EMPTY_MACRO_END)) {
                    builder.createChildBuilder(0).parse();
                }
                // An EMPTY_MACRO_END token closes the call by itself. Otherwise an end tag with a
                // name must follow.
                if (!builder.checkToken(FtlElementTypes.EMPTY_MACRO_END)) {
                    // Without an end tag the call is reported as unclosed but still finished
                    // below.
                    if (builder.assertToken(FtlElementTypes.END_MACRO_START, FreeMarkerBundle.message("unclosed.directive"))) {
                        // The name in the end tag is parsed but not compared with the opening name
                        // here.
                        builder.createChildBuilder(FtlParser.UNARY_LEVEL).parse();
                        if (PrattParsingUtil.searchFor(builder, false, FtlDirectiveTokenType.DIRECTIVE_CLOSING_TOKENS)) {
                            builder.assertToken(FtlElementTypes.DIRECTIVE_END);
                        }
                    }
                }
            }
        }
        macro.finish(FtlElementTypes.USER_DIRECTIVE);
        return true;
    }

    /**
     * True where a macro call's argument list ends: at the tag's end, at the ";" before the loop
     * variables, at other markup or at the end of input.
     */
    public static boolean isParameterListEnd(PrattBuilder builder) {
        // Markup starts and EOF also end the list, so an unfinished tag does not swallow the next
        // construct as arguments.
        return builder.isEof() ||
               builder.isToken(FtlElementTypes.DIRECTIVE_END) ||
               builder.isToken(FtlElementTypes.EMPTY_DIRECTIVE_END) ||
               builder.isToken(FtlElementTypes.SEMICOLON) ||
               builder.isToken(FtlElementTypes.START_DIRECTIVE_START) ||
               builder.isToken(FtlElementTypes.END_DIRECTIVE_START) ||
               builder.isToken(FtlElementTypes.START_MACRO_START) ||
               builder.isToken(FtlElementTypes.END_MACRO_START) ||
               builder.isToken(FtlElementTypes.EMPTY_MACRO_END);
    }
}
