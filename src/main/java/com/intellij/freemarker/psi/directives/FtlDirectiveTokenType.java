/*
 * Registers every FreeMarker directive name this parser knows, each with a token type that parses
 * that directive's tag and, for block directives, its body and closing tag. A static initializer
 * fills a name-keyed map, and the static lookups read it. Parsing starts in parseDirective, which
 * steps past the name token, runs the directive's parseBody override and finishes the node with
 * its FtlDirectiveType. Body parsing goes through parseDirectiveEnd and closeDirective, which
 * share DIRECTIVE_CLOSING_TOKENS for recovery. getPreviousDirective scans a parent builder's back
 * results so that return, the child branches and end tags can see which directive encloses them.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlParser;
import com.intellij.freemarker.psi.FtlTokenType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.pratt.MutableMarker;
import com.intellij.lang.pratt.PrattBuilder;
import com.intellij.lang.pratt.PrattParsingUtil;
import com.intellij.lang.pratt.PrattTokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.Arrays;
import java.util.Collection;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each instance is both the token for one directive name and the parser for that directive's tag;
 * its FtlDirectiveType decides the node kind and whether a closing tag is expected.
 */
public class FtlDirectiveTokenType extends FtlTokenType implements FtlDirectiveNames {

    /**
     * Only these attribute names are accepted on include; any other identifier is still parsed as
     * an attribute but gets an error.
     */
    @NonNls
    public static final Set<String> INCLUDE_ATTRIBUTE_NAMES = new THashSet<String>(Arrays.asList("parse", "encoding"));
    /**
     * Attribute names accepted on the ftl header directive, checked the same way as the include
     * names.
     */
    @NonNls
    public static final Set<String> FTL_ATTRIBUTE_NAMES = new THashSet<String>(Arrays.asList("encoding", "strip_whitespace", "strip_text", "strict_syntax", "ns_prefixes", "attributes"));

    /**
     * Must be declared before the static block, because addDirective writes to it during class
     * initialization and would hit a null map if the order were swapped.
     */
    @NonNls
    private static final Map<String, FtlDirectiveTokenType> ourDirectiveNames = new THashMap<String, FtlDirectiveTokenType>();
    static {
        // The if block gets its own PSI class through createPsiElement; directives built from a
        // plain name get the FtlDirectiveType default.
        FtlDirectiveTokenType ifDirective = new FtlDirectiveTokenType(new FtlDirectiveType("if", true) {
            @Override
            public FtlDirective createPsiElement(ASTNode node) {
                return new FtlIfDirective(node);
            }
        }) {
            // Parses the condition, then the tag end, the body and the matching closing tag.
            @Override
            public void parseBody(PrattBuilder builder) {
                FtlParser.parseExpression(builder);
                parseDirectiveEnd(builder);
            }
        };
        addDirective(ifDirective);

        // else, elseif (group 0), case and default (group 1) and recover (group 2) are branch
        // markers with no closing tag of their own; a branch ends where the next branch of the
        // same group begins.
        addDirective(new FtlChildDirectiveTokenType("else", 0));

        // elseif takes a condition before the tag end; the inherited parseBody then parses the
        // branch content.
        addDirective(new FtlChildDirectiveTokenType("elseif", 0) {
            @Override
            public void parseBody(PrattBuilder builder) {
                FtlParser.parseExpression(builder);
                super.parseBody(builder);
            }
        });

        // The switch tag holds only the tested expression; its case and default branches are
        // parsed inside its body.
        FtlDirectiveTokenType switchToken = new FtlDirectiveTokenType("switch", true) {
            @Override
            public void parseBody(PrattBuilder builder) {
                FtlParser.parseExpression(builder);
                parseDirectiveEnd(builder);
            }
        };
        addDirective(switchToken);

        // case needs a value expression; default does not.
        addDirective(new FtlChildDirectiveTokenType("case", 1) {
            @Override
            public void parseBody(PrattBuilder builder) {
                FtlParser.parseExpression(builder);
                super.parseBody(builder);
            }
        });

        addDirective(new FtlChildDirectiveTokenType("default", 1));

        addDirective(new FtlDirectiveTokenType("break", false));

        // call takes an optional name and an optional argument list in parentheses.
        addDirective(new FtlDirectiveTokenType("call", false) {
            @Override
            protected void parseBody(PrattBuilder builder) {
                // The name is wrapped as a reference only when an identifier is present; otherwise
                // assertToken reports it and the marker is dropped.
                MutableMarker nameMarker = builder.mark();
                if (builder.assertToken(FtlElementTypes.IDENTIFIER)) {
                    nameMarker.finish(FtlElementTypes.REFERENCE_EXPRESSION);
                } else {
                    nameMarker.drop();
                }

                // ARGUMENT_LIST is finished even when no left parenthesis follows, so the node
                // exists but is empty in that case.
                MutableMarker argListMarker = builder.mark();
                if (builder.checkToken(FtlElementTypes.LEFT_PAREN)) {
                    FtlParser.parseArgumentList(builder);
                }
                argListMarker.finish(FtlElementTypes.ARGUMENT_LIST);

                super.parseBody(builder);
            }
        });

        addDirective(new FtlDirectiveTokenType(new FtlDirectiveType("list", true) {
            @Override
            public FtlDirective createPsiElement(ASTNode node) {
                return new FtlListDirective(node);
            }
        }) {
            // Form list expr as name: the loop variable is only required once as has been seen.
            @Override
            public void parseBody(PrattBuilder builder) {
                FtlParser.parseExpression(builder);
                if (builder.assertToken(FtlElementTypes.AS)) {
                    builder.assertToken(FtlElementTypes.IDENTIFIER);
                }
                parseDirectiveEnd(builder);
            }
        });

        addDirective(new FtlDirectiveTokenType(new FtlDirectiveType("foreach", true) {
            @Override
            public FtlDirective createPsiElement(ASTNode node) {
                return new FtlListDirective(node);
            }
        }) {
            @Override
            public void parseBody(PrattBuilder builder) {
                // foreach uses the reverse order, name in expr; the sequence is parsed only when
                // both the name and in were found.
                if (builder.assertToken(FtlElementTypes.IDENTIFIER) && builder.assertToken(FtlElementTypes.IN)) {
                    FtlParser.parseExpression(builder);
                }
                parseDirectiveEnd(builder);
            }
        });

        addDirective(new FtlDirectiveTokenType(new FtlDirectiveType("include", false) {
            @Override
            public FtlDirective createPsiElement(ASTNode node) {
                return new FtlIncludeDirective(node);
            }
        }) {
            // include takes a path expression followed by attributes and has no body.
            @Override
            public void parseBody(PrattBuilder builder) {
                FtlParser.parseExpression(builder);
                parseAttributeList(builder, FtlDirectiveTokenType.INCLUDE_ATTRIBUTE_NAMES);
            }
        });

        addDirective(new FtlDirectiveTokenType(new FtlDirectiveType("import", false) {
            @Override
            public FtlDirective createPsiElement(ASTNode node) {
                return new FtlImportDirective(node);
            }
        }) {
            // import takes a path and an as alias, then closes the tag allowing the empty form,
            // with no body.
            @Override
            public void parseBody(PrattBuilder builder) {
                FtlParser.parseExpression(builder);
                if (builder.assertToken(FtlElementTypes.AS)) {
                    builder.assertToken(FtlElementTypes.IDENTIFIER);
                }
                closeDirective(builder, true);
            }
        });

        // compress and noescape take no arguments, only a body and a closing tag.
        addDirective(new FtlDirectiveTokenType("compress", true) {
            @Override
            public void parseBody(PrattBuilder builder) {
                parseDirectiveEnd(builder);
            }
        });

        FtlDirectiveTokenType escapeToken = new FtlDirectiveTokenType(new FtlDirectiveType("escape", true) {
            @Override
            public FtlDirective createPsiElement(ASTNode node) {
                return new FtlEscapeDirective(node);
            }
        }) {
            @Override
            public void parseBody(PrattBuilder builder) {
                // Form escape name as expr; the expression is parsed only after both the
                // identifier and as matched.
                if (builder.assertToken(FtlElementTypes.IDENTIFIER) && builder.assertToken(FtlElementTypes.AS)) {
                    FtlParser.parseExpression(builder);
                }
                parseDirectiveEnd(builder);
            }
        };
        addDirective(escapeToken);

        addDirective(new FtlDirectiveTokenType("noescape", true) {
            @Override
            public void parseBody(PrattBuilder builder) {
                parseDirectiveEnd(builder);
            }
        });

        // assign, global and local share one parser; only assign allows the in namespace suffix.
        addDirective(new FtlAssignDirectiveTokenType("assign", true));
        addDirective(new FtlAssignDirectiveTokenType("global", false));
        addDirective(new FtlAssignDirectiveTokenType("local", false));

        addDirective(new SettingDirectiveTokenType());

        // Kept in a local so the return directive below can compare against this exact instance.
        final SignatureTokenType macro = new SignatureTokenType("macro");
        addDirective(macro);

        addDirective(new FtlDirectiveTokenType(new FtlDirectiveType("nested", false) {
            @Override
            public FtlDirective createPsiElement(ASTNode node) {
                return new FtlNestedDirective(node);
            }
        }) {
            @Override
            public void parseBody(PrattBuilder builder) {
                // Parses zero or more comma-separated arguments; comma records whether the last
                // expression was followed by a comma, so a trailing comma before the tag end is
                // reported.
                boolean comma = false;
                while (!builder.isToken(FtlElementTypes.DIRECTIVE_END) && !builder.isToken(FtlElementTypes.EMPTY_DIRECTIVE_END) && !builder.isEof()) {
                    // A failed expression stops the loop, so no endless loop occurs on a token
                    // that no expression can start with.
                    if (FtlParser.parseExpression(builder) == null) break;
                    comma = builder.checkToken(FtlElementTypes.COMMA);
                }

                if (comma) {
                    builder.error(FreeMarkerBundle.message("expression.expected"));
                }
                closeDirective(builder, true);
            }
        });

        // Created before return so return can refer to it, but registered after it; map order does
        // not affect lookups.
        final SignatureTokenType function = new SignatureTokenType("function");

        addDirective(new FtlDirectiveTokenType("return", false) {
            @Override
            public void parseBody(PrattBuilder builder) {
                // Walks outward through the parent builders: inside a function, return needs a
                // value; inside a macro, it takes none. When neither encloses it, only the tag is
                // closed.
                PrattBuilder parent = builder;
                while (parent != null) {
                    FtlDirectiveTokenType prevDirective = getPreviousDirective(parent);
                    if (prevDirective == function) {
                        FtlParser.parseExpression(builder);
                        super.parseBody(builder);
                        return;
                    }
                    if (prevDirective == macro) {
                        super.parseBody(builder);
                        return;
                    }
                    parent = parent.getParent();
                }
                super.parseBody(builder);
            }
        });

        addDirective(function);

        addDirective(new FtlDirectiveTokenType("flush", false));

        // stop takes an optional message expression, skipped when the tag ends at once.
        addDirective(new FtlDirectiveTokenType("stop", false) {
            @Override
            public void parseBody(PrattBuilder builder) {
                if (!builder.isToken(FtlElementTypes.DIRECTIVE_END) && !builder.isToken(FtlElementTypes.EMPTY_DIRECTIVE_END)) {
                    FtlParser.parseExpression(builder);
                }
                super.parseBody(builder);
            }
        });

        // The ftl header takes only attributes from FTL_ATTRIBUTE_NAMES and closes without a body.
        addDirective(new FtlDirectiveTokenType("ftl", false) {
            @Override
            public void parseBody(PrattBuilder builder) {
                parseAttributeList(builder, FtlDirectiveTokenType.FTL_ATTRIBUTE_NAMES);
            }
        });

        // The whitespace-trimming directives t, lt, rt and nt take no arguments and use the
        // default close.
        addDirective(new FtlDirectiveTokenType("t", false));
        addDirective(new FtlDirectiveTokenType("lt", false));
        addDirective(new FtlDirectiveTokenType("rt", false));
        addDirective(new FtlDirectiveTokenType("nt", false));

        // recover is a child of group 2, so it ends the attempt body and starts the recover
        // content.
        final FtlDirectiveTokenType recover = new FtlChildDirectiveTokenType(new FtlDirectiveType("recover", false) {
            @Override
            public FtlDirective createPsiElement(ASTNode node) {
                return new FtlRecoverDirective(node);
            }
        }, 2);
        addDirective(recover);

        addDirective(new FtlDirectiveTokenType("attempt", true) {
            @Override
            public void parseBody(PrattBuilder builder) {
                parseDirectiveEnd(builder);
            }

            // Besides its own name, attempt accepts recover after the end tag opener when checking
            // its closing tag.
            @Override
            protected boolean assertClosingDirective(PrattBuilder builder) {
                return builder.checkToken(recover) || super.assertClosingDirective(builder);
            }
        });

        // visit requires an expression; recurse may be bare; both allow a using namespace.
        addDirective(new VisitDirectiveTokenType("visit", true));

        addDirective(new VisitDirectiveTokenType("recurse", false));

        addDirective(new FtlDirectiveTokenType("fallback", false));

        // transform
        addDirective(new FtlDirectiveTokenType("transform", true) {
            @Override
            protected void parseBody(PrattBuilder builder) {
                // The finally block parses the tag end, body and closing tag even on the early
                // return below.
                try {
                    // Without a leading identifier the transform has no name, so argument parsing
                    // is skipped.
                    if (!builder.checkToken(FtlElementTypes.IDENTIFIER)) {
                        return;
                    }
                    // Each further identifier may be a name=value pair; the loop stops at the tag
                    // end or at the first token that is not an identifier.
                    while (!isNextConstructStart(builder) && builder.checkToken(FtlElementTypes.IDENTIFIER)) {
                        if (builder.checkToken(FtlElementTypes.EQ)) {
                            FtlParser.parseExpression(builder);
                        }
                    }
                } finally {
                    parseDirectiveEnd(builder);
                }
            }
        });

    }

    /**
     * Parses name=value pairs while identifiers follow, each wrapped as NAME_VALUE_PAIR with an
     * inner ATTRIBUTE_NAME; the value is a child parse at priority 30.
     */
    private static void parseAttributeList(PrattBuilder builder, final Set<String> attributeNames) {
        while (builder.isToken(FtlElementTypes.IDENTIFIER)) {
            MutableMarker pair = builder.mark();
            MutableMarker attrName = builder.mark();
            // An unknown name is reported but still consumed, so the pair node and its value are
            // kept.
            if (!attributeNames.contains(builder.getTokenText())) {
                builder.error(FreeMarkerBundle.message("attribute.name.expected"));
            }
            builder.advance();
            attrName.finish(FtlElementTypes.ATTRIBUTE_NAME);
            if (builder.assertToken(FtlElementTypes.EQ)) {
                PrattBuilder expressionBuilder = builder.createChildBuilder(30);
                expressionBuilder.parse();
            }
            pair.finish(FtlElementTypes.NAME_VALUE_PAIR);
        }

        // No body follows attribute lists; the tag end is found allowing the empty form.
        closeDirective(builder, true);
    }

    /**
     * myVisit true gives the visit form, where an expression is mandatory; false gives recurse.
     */
    private static class VisitDirectiveTokenType extends FtlDirectiveTokenType {
        private final boolean myVisit;

        public VisitDirectiveTokenType(@NonNls String directiveName, boolean visit) {
            super(new FtlDirectiveType(directiveName, false) {
                @Override
                public FtlDirective createPsiElement(ASTNode node) {
                    return new FtlVisitDirective(node);
                }
            });
            myVisit = visit;
        }

        @Override
        public void parseBody(PrattBuilder builder) {
            // A bare recurse consumes its tag end here and returns early, skipping the inherited
            // close.
            if (!myVisit && (builder.checkToken(FtlElementTypes.DIRECTIVE_END) || builder.checkToken(FtlElementTypes.EMPTY_DIRECTIVE_END))) {
                return;
            }

            // recurse using ns has no node expression, so parsing goes straight to the using
            // clause.
            if (myVisit || !builder.isToken(FtlElementTypes.USING)) {
                FtlParser.parseExpression(builder);
            }

            // The namespace after using is a child parse at priority 20 that reports "namespace
            // expected" when empty.
            if (builder.checkToken(FtlElementTypes.USING)) {
                PrattBuilder expressionBuilder = builder.createChildBuilder(20, FreeMarkerBundle.message("namespace.expected"));
                expressionBuilder.parse();
            }

            super.parseBody(builder);
        }
    }

    /**
     * Parser for macro and function headers: a name, then parameters with optional parentheses,
     * then the body and closing tag.
     */
    private static class SignatureTokenType extends FtlDirectiveTokenType {

        public SignatureTokenType(@NonNls String directiveName) {
            super(new FtlDirectiveType(directiveName, true) {
                @Override
                public FtlDirective createPsiElement(ASTNode node) {
                    return new FtlSignatureDirective(node);
                }
            });
        }

        @Override
        public void parseBody(PrattBuilder builder) {
            builder.assertToken(FtlElementTypes.IDENTIFIER);

            // The parentheses are optional; the right one is required only when the left one was
            // consumed.
            boolean inParens = builder.checkToken(FtlElementTypes.LEFT_PAREN);

            boolean shouldBeDefault = false;
            // A parameter name is an identifier or a quoted string; strings are parsed as an
            // expression at priority 90 but still marked as ATTRIBUTE_NAME.
            while (builder.isToken(FtlElementTypes.IDENTIFIER) || FtlElementTypes.QUOTES.contains(builder.getTokenType())) {
                MutableMarker pair = builder.mark();
                MutableMarker attrName = builder.mark();
                if (!builder.isToken(FtlElementTypes.IDENTIFIER)) {
                    PrattBuilder expressionBuilder = builder.createChildBuilder(90);
                    expressionBuilder.parse();
                } else {
                    builder.advance();
                }
                attrName.finish(FtlElementTypes.ATTRIBUTE_NAME);

                boolean last = false;
                // Once one parameter has a default, every later one must have one: for a, b=1, c,
                // the flag is set at b, so c gets the error.
                if (builder.checkToken(FtlElementTypes.EQ)) {
                    PrattBuilder expressionBuilder = builder.createChildBuilder(30);
                    expressionBuilder.parse();
                    shouldBeDefault = true;
                } else {
                    // A parameter without a default may end with ..., which makes it the last one
                    // and ends the list.
                    if (shouldBeDefault) builder.error(FreeMarkerBundle.message("default.value.should.occur.at.the.end"));
                    last = builder.checkToken(FtlElementTypes.DOT_DOT_DOT);
                }

                pair.finish(FtlElementTypes.PARAMETER_DECLARATION);

                if (last) break;

                // Commas between parameters are optional, so a b and a, b both parse.
                builder.checkToken(FtlElementTypes.COMMA);
            }

            if (inParens) {
                builder.assertToken(FtlElementTypes.RIGHT_PAREN);
            }

            parseDirectiveEnd(builder);
        }
    }

    /**
     * Parses setting name=value, where the name must be one of VALID_SETTING_NAMES.
     */
    private static class SettingDirectiveTokenType extends FtlDirectiveTokenType {
        @NonNls
        private static final Set<String> VALID_SETTING_NAMES = new THashSet<String>(Arrays.asList(
                "locale", "number_format", "boolean_format", "date_format", "time_format", "datetime_format", "time_zone",
                "url_escaping_charset", "classic_compatible"
        ));

        public SettingDirectiveTokenType() {
            super("setting", false);
        }

        @Override
        public void parseBody(PrattBuilder builder) {
            // An unknown name is not wrapped in a node; closeDirective's search skips up to the
            // tag end.
            if (!VALID_SETTING_NAMES.contains(builder.getTokenText())) {
                builder.error(FreeMarkerBundle.message("setting.name.expected"));
                closeDirective(builder, true);
                return;
            }

            // The NAME_VALUE_PAIR spans the name and, when = is found, the value parsed at
            // priority 30.
            MutableMarker marker = builder.mark();
            builder.advance();

            if (builder.assertToken(FtlElementTypes.EQ)) {
                PrattBuilder expressionBuilder = builder.createChildBuilder(30);
                expressionBuilder.parse();
            }
            marker.finish(FtlElementTypes.NAME_VALUE_PAIR);

            super.parseBody(builder);
        }
    }

    /**
     * myAllowNamespace is true only for assign, which accepts in namespace after the pairs.
     */
    static class FtlAssignDirectiveTokenType extends FtlDirectiveTokenType {

        private final boolean myAllowNamespace;

        private FtlAssignDirectiveTokenType(@NotNull @NonNls String directiveName, boolean allowNamespace) {
            super(new FtlDirectiveType(directiveName, true) {
                @Override
                public FtlDirective createPsiElement(ASTNode node) {
                    return new FtlAssignDirective(node);
                }
            });
            myAllowNamespace = allowNamespace;
        }

        @Override
        public void parseBody(PrattBuilder builder) {
            boolean start = true;
            boolean isCapture = false;
            while (true) {
                // Each pass wraps one target, and its value when present, in NAME_VALUE_PAIR; the
                // finally block finishes that marker on every exit, including the return and
                // break.
                MutableMarker param = builder.mark();
                try {
                    PrattBuilder expressionBuilder = builder.createChildBuilder(40, FreeMarkerBundle.message("variable.name.expected"));
                    IElementType type = expressionBuilder.parse();
                    // When no target name can be parsed, the directive is treated as a block and
                    // its body and closing tag are parsed.
                    if (type == null) {
                        parseDirectiveEnd(builder);
                        return;
                    }
                    // A first target with no = makes this the capture form, assign x then body
                    // then closing tag, so the loop ends at once.
                    if (start && !builder.isToken(FtlElementTypes.EQ)) {
                        isCapture = true;
                        break;
                    } else if (builder.assertToken(FtlElementTypes.EQ)) {
                        FtlParser.parseExpression(builder);
                    }
                } finally {
                    param.finish(FtlElementTypes.NAME_VALUE_PAIR);
                }

                // The pairs end at end of input, at in, or at any token that ends or starts a tag;
                // commas between pairs are optional.
                if (builder.isEof() || builder.isToken(FtlElementTypes.IN) || Arrays.asList(FtlDirectiveTokenType.DIRECTIVE_CLOSING_TOKENS).contains(builder.getTokenType())) {
                    break;
                }

                builder.checkToken(FtlElementTypes.COMMA);
                start = false;
            }

            // For global and local an in token is not consumed here; the closing search in
            // closeDirective passes over it.
            if (myAllowNamespace) {
                if (builder.isToken(FtlElementTypes.IN)) {
                    MutableMarker marker = builder.mark();
                    builder.advance();
                    FtlParser.parseExpression(builder);
                    marker.finish(FtlElementTypes.ASSIGNMENT_NAMESPACE);
                }
            }

            // Only the capture form has a body and a closing tag; the plain form closes the single
            // tag, allowing the empty form.
            if (isCapture) {
                parseDirectiveEnd(builder);
            } else {
                closeDirective(builder, true);
            }
        }
    }

    /**
     * Branch directive with no closing tag; myGroupId says which branches are siblings of each
     * other.
     */
    private static class FtlChildDirectiveTokenType extends FtlDirectiveTokenType {
        private final int myGroupId;

        public FtlChildDirectiveTokenType(@NonNls String name, @NonNls int groupId) {
            super(name, false);
            myGroupId = groupId;
        }

        public FtlChildDirectiveTokenType(@NonNls FtlDirectiveType directiveType, int groupId) {
            super(directiveType);
            myGroupId = groupId;
        }

        /**
         * If the nearest enclosing directive is a branch of the same group, for example an else
         * inside an if branch's content, the marker is rolled back and false is returned. The
         * token is then left for the enclosing level, so siblings do not nest.
         */
        @Override
        public boolean parseDirective(PrattBuilder builder, MutableMarker marker) {
            IElementType prev = getPreviousDirective(builder);
            if (prev instanceof FtlChildDirectiveTokenType && myGroupId == ((FtlChildDirectiveTokenType)prev).myGroupId) {
                marker.rollback();
                return false;
            }
            return super.parseDirective(builder, marker);
        }

        /**
         * After the tag, the branch content up to the next sibling branch or end directive tag is
         * parsed as a child at priority 0. This happens only when the tag closed and the next token
         * does not begin an end tag.
         */
        @Override
        public void parseBody(PrattBuilder builder) {
            if (closeDirective(builder, false) && !builder.isToken(FtlElementTypes.END_DIRECTIVE_START)) {
                PrattBuilder expressionBuilder = builder.createChildBuilder(0);
                expressionBuilder.parse();
            }
        }
    }

    /**
     * Returns the directive named just after the most recent start-of-tag token in the parent
     * builder's results, or null when there is no parent or no such token.
     */
    @Nullable
    private static FtlDirectiveTokenType getPreviousDirective(PrattBuilder builder) {
        PrattBuilder parent = builder.getParent();
        if (parent != null) {
            IElementType prev = null;
            // The scan runs backwards, so prev holds the later element; for results
            // START_DIRECTIVE_START, list, the step reaching START_DIRECTIVE_START returns list.
            for (ListIterator<IElementType> iterator = parent.getBackResultIterator(); iterator.hasPrevious(); ) {
                IElementType type = iterator.previous();
                if (type == FtlElementTypes.START_DIRECTIVE_START && prev instanceof FtlDirectiveTokenType) {
                    return (FtlDirectiveTokenType)prev;
                }
                prev = type;
            }
        }
        return null;
    }

    private final FtlDirectiveType myDirectiveType;
    /**
     * Tokens where error recovery stops: the end of the current tag, or the start of any new tag
     * or interpolation.
     */
    public static final PrattTokenType[] DIRECTIVE_CLOSING_TOKENS = new PrattTokenType[] {
            FtlElementTypes.DIRECTIVE_END,
            FtlElementTypes.EMPTY_DIRECTIVE_END,
            FtlElementTypes.START_DIRECTIVE_START,
            FtlElementTypes.START_MACRO_START,
            FtlElementTypes.END_DIRECTIVE_START,
            FtlElementTypes.END_MACRO_START,
            FtlElementTypes.EL_START,
            FtlElementTypes.NUM_EL_START};


    /**
     * A second directive with the same name would replace the first in the map.
     */
    private static void addDirective(FtlDirectiveTokenType type) {
        ourDirectiveNames.put(type.getDirectiveName(), type);
    }

    private FtlDirectiveTokenType(@NonNls String directiveName, boolean expectsClosing) {
        this(new FtlDirectiveType(directiveName, expectsClosing));
    }

    /**
     * The token is named after the directive, so its text matches the key used in the map.
     */
    protected FtlDirectiveTokenType(@NonNls FtlDirectiveType directiveType) {
        super(directiveType.getDirectiveName());
        myDirectiveType = directiveType;
    }

    private FtlDirectiveType getDirectiveType() {
        return myDirectiveType;
    }

    @NonNls
    private String getDirectiveName() {
        return myDirectiveType.getDirectiveName();
    }

    /**
     * Default for directives without arguments or body: find the tag end, accepting the empty
     * form.
     */
    protected void parseBody(PrattBuilder builder) {
        closeDirective(builder, true);
    }

    /**
     * Builds a TokenSet from all registered directive tokens, for callers that need to match any
     * directive name.
     */
    public static TokenSet getAllDirectiveTokens() {
        final Collection<FtlDirectiveTokenType> collection = ourDirectiveNames.values();
        return TokenSet.create(collection.toArray(new FtlDirectiveTokenType[collection.size()]));
    }

    /**
     * Returns a copy, so callers cannot change the registry through it.
     */
    public static Set<String> getAllDirectiveNames() {
        return new THashSet<String>(ourDirectiveNames.keySet());
    }

    /**
     * Returns null for names not registered, as Map.get does.
     */
    public static FtlDirectiveTokenType getDirectiveToken(@NonNls String name) {
        return ourDirectiveNames.get(name);
    }

    /**
     * The builder is positioned on the directive name; the marker, opened by the caller, is
     * finished as this directive's node. The base version always returns true.
     */
    public boolean parseDirective(PrattBuilder builder, MutableMarker marker) {
        builder.advance();
        parseBody(builder);
        marker.finish(getDirectiveType());
        return true;
    }

    /**
     * Returns false when no closing token is found before input ends; otherwise consumes the tag
     * end and returns true.
     */
    private static boolean closeDirective(PrattBuilder builder, boolean allowEmpty) {
        // Fast path for a plain tag end; with allowEmpty false, any other token goes through
        // assertToken's failure path first.
        if (!allowEmpty && builder.assertToken(FtlElementTypes.DIRECTIVE_END)) {
            return true;
        }
        // Tokens up to the next closing or start token are skipped; reaching the end of input
        // gives false.
        if (!PrattParsingUtil.searchFor(builder, false, DIRECTIVE_CLOSING_TOKENS)) {
            return false;
        }
        // Either tag end form is consumed; any other stop token gets an assertToken error and is
        // not consumed.
        if (isNextConstructStart(builder)) {
            builder.advance();
        } else {
            builder.assertToken(FtlElementTypes.DIRECTIVE_END);
        }
        return true;
    }

    /**
     * True when the current token ends a tag in either the plain or the empty form.
     */
    public static boolean isNextConstructStart(PrattBuilder builder) {
        return builder.isToken(FtlElementTypes.EMPTY_DIRECTIVE_END) || builder.isToken(FtlElementTypes.DIRECTIVE_END);
    }

    /**
     * For block directives: after the tag end, parses the body as a child at priority 0 until an
     * end tag, then checks that this end tag closes this directive.
     */
    protected final void parseDirectiveEnd(PrattBuilder builder) {
        // If the tag never closes, there is no body or closing tag to parse.
        if (!closeDirective(builder, false)) return;

        if (!builder.isToken(FtlElementTypes.END_DIRECTIVE_START)) {
            PrattBuilder expressionBuilder = builder.createChildBuilder(0);
            expressionBuilder.parse();
        }

        // Peeks at the name after the end tag opener with mark, advance and rollback, so no token
        // is consumed.
        if (builder.isToken(FtlElementTypes.END_DIRECTIVE_START)) {
            MutableMarker marker = builder.mark();
            builder.advance();
            IElementType tokenType = builder.getTokenType();
            marker.rollback();
            // If the end tag names an enclosing directive, for example /#if while this list is
            // open inside an if, this directive reports its own missing closing tag and leaves the
            // end tag for the outer one.
            if (tokenType instanceof FtlDirectiveTokenType && tokenType != this) {
                // check we do not close outer directive
                PrattBuilder parent = builder;
                while (parent != null) {
                    FtlDirectiveTokenType prevDirective = getPreviousDirective(parent);
                    if (prevDirective == tokenType) {
                        builder.error(FreeMarkerBundle.message("closing.directive.expected.0", this));
                        return;
                    }
                    parent = parent.getParent();
                }
            }
        }

        // The closing tag must repeat the name, checked by assertClosingDirective, and then end
        // with a plain DIRECTIVE_END.
        if (builder.assertToken(FtlElementTypes.END_DIRECTIVE_START, FreeMarkerBundle.message("closing.directive.expected.0", this))) {
            if (assertClosingDirective(builder) && PrattParsingUtil.searchFor(builder, false, DIRECTIVE_CLOSING_TOKENS)) {
                builder.assertToken(FtlElementTypes.DIRECTIVE_END);
            }
        }
    }

    /**
     * Overridable so a directive can accept another name in its closing tag, as attempt does with
     * recover.
     */
    protected boolean assertClosingDirective(PrattBuilder builder) {
        return builder.assertToken(this);
    }
}
