package com.intellij.freemarker.psi;

import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.directives.FtlDirectiveTokenType;
import com.intellij.freemarker.psi.directives.FtlDirectiveType;
import com.intellij.lang.pratt.MutableMarker;
import com.intellij.lang.pratt.PrattBuilder;
import com.intellij.lang.pratt.PrattParsingUtil;
import com.intellij.lang.pratt.TokenParser;
import com.intellij.psi.tree.IElementType;

/**
 * Parses a directive from its start token: a known directive name parses its own tag and body; an
 * unknown one is reported and its tag is skipped as an UNKNOWN_DIRECTIVE.
 */
public class StartDirectiveTokenParser extends TokenParser {
    @Override
    public boolean parseToken(PrattBuilder builder) {
        // Marked before the start token, so the directive's node covers it. A known directive
        // finishes this marker itself.
        final MutableMarker marker = builder.mark();
        builder.advance();
        final IElementType name = builder.getTokenType();
        // Each known directive name has its own token type, which parses the rest of the tag.
        if (name instanceof FtlDirectiveTokenType) {
            return ((FtlDirectiveTokenType)name).parseDirective(builder, marker);
        }
        builder.error(FreeMarkerBundle.message("directive.name.expected"));
        // The unknown tag's text up to its closing token goes into the error node. The closing
        // token is taken only when isNextConstructStart holds.
        if (PrattParsingUtil.searchFor(builder, false, FtlDirectiveTokenType.DIRECTIVE_CLOSING_TOKENS) && FtlDirectiveTokenType.isNextConstructStart(builder)) {
            builder.advance();
        }
        marker.finish(FtlDirectiveType.UNKNOWN_DIRECTIVE);
        // Returns true even for an unknown name, since its tokens were consumed into
        // UNKNOWN_DIRECTIVE.
        return true;
    }
}
