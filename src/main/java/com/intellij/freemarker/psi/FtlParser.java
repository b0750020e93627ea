/*
 * Builds the parse tree for FreeMarker templates on the IntelliJ Pratt parser. The static block
 * registers one token parser per token type, each with a priority and often a path pattern that
 * checks what was parsed just before, and the parser picks among them at run time. Directives,
 * macros, text, comments and interpolations sit at low priorities. Operators rise from `:` at 21
 * to postfix and atom forms at 71 and 91, and string content sits at 101. Nested expressions go
 * through child builders made by parseExpression, parseArgumentList and StringParser, and a child
 * at level N takes only parsers registered above N.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.lang.ITokenTypeRemapper;
import com.intellij.lang.pratt.AppendTokenParser;
import com.intellij.lang.pratt.MutableMarker;
import com.intellij.lang.pratt.PathPattern;
import com.intellij.lang.pratt.PrattBuilder;
import com.intellij.lang.pratt.PrattBuilderImpl;
import com.intellij.lang.pratt.PrattParser;
import com.intellij.lang.pratt.PrattParsingUtil;
import com.intellij.lang.pratt.PrattRegistry;
import com.intellij.lang.pratt.PrattTokenType;
import com.intellij.lang.pratt.ReducingParser;
import com.intellij.lang.pratt.TokenParser;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiBundle;
import com.intellij.psi.tree.IElementType;

import java.util.ListIterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The level constants used below are compile-time constants, so the static block can read them
 * even though they are declared after it.
 */
public class FtlParser extends PrattParser {

  static {
    PrattRegistry.registerParser(FtlElementTypes.START_DIRECTIVE_START, 1, new StartDirectiveTokenParser());
    // A `</#...` with nothing open to close: the token is consumed, then flagged, and everything
    // up to the next DIRECTIVE_END is swallowed so that the body of the stray end tag does not
    // parse as expressions.
    PrattRegistry.registerParser(FtlElementTypes.END_DIRECTIVE_START, 0, new TokenParser() {
      @Override
      public boolean parseToken(PrattBuilder builder) {
        builder.advance();
        builder.error(FreeMarkerBundle.message("unmatched.directive.end"));
        PrattParsingUtil.searchFor(builder, FtlElementTypes.DIRECTIVE_END);
        return true;
      }
    });
    PrattRegistry.registerParser(FtlElementTypes.EMPTY_MACRO_END, 0, new TokenParser() {
      @Override
      public boolean parseToken(PrattBuilder builder) {
        // The error is placed before advancing, so it attaches at the stray empty-end token itself
        // rather than after it.
        builder.error(FreeMarkerBundle.message("unmatched.directive.end"));
        builder.advance();
        return true;
      }
    });
    PrattRegistry.registerParser(FtlElementTypes.START_MACRO_START, 1, new MacroStartTokenParser());
    PrattRegistry.registerParser(FtlElementTypes.TEMPLATE_TEXT, 1, AppendTokenParser.JUST_APPEND);
    PrattRegistry.registerParser(FtlElementTypes.COMMENT_TEXT, 1, AppendTokenParser.JUST_APPEND);

    // A terse comment opener reaching this parser was never closed. The expected closer follows
    // the opener's bracket style: "<!--" yields "-->" and a "[" form yields "--]".
    PrattRegistry.registerParser(FtlElementTypes.TERSE_COMMENT_START, 1, new TokenParser() {
      @Override
      public boolean parseToken(PrattBuilder builder) {
        String text = builder.getTokenText();
        assert text != null;
        builder.advance();
        builder.error(PsiBundle.message("0.expected", "--" + (text.startsWith("<") ? ">" : "]")));
        return true;
      }
    });
    
    // Remaps the current token to plain white space and leaves it to the other parsers
    PrattRegistry.registerParser(FtlElementTypes.TERMINATING_WHITE_SPACE, 70 + 1, new TokenParser() {
      @Override
      public boolean parseToken(final PrattBuilder builder) {
        builder.setTokenTypeRemapper(new ITokenTypeRemapper() {
          @Override
          public IElementType filter(IElementType source, int start, int end, CharSequence text) {
            if (source == FtlElementTypes.TERMINATING_WHITE_SPACE) {
              return FtlElementTypes.WHITE_SPACE;
            } else return source;
          }
        });
        // Reading the token type while the remapper is installed makes the builder see the current
        // token as WHITE_SPACE. Clearing the remapper right after keeps other tokens unchanged,
        // and returning false reports that nothing was consumed here.
        builder.getTokenType();
        builder.setTokenTypeRemapper(null);
        return false;
      }
    });


    // Binary operators take their own priority as the right operand's level, so an equal operator
    // is not pulled into the right side and chains group to the left. For example `a || b || c`
    // becomes `(a || b) || c`. The colon at 21 sits just above EXPR_LEVEL 20, so any
    // parseExpression call can yield a KEY_VALUE_PAIR.
    PrattRegistry.registerParser(FtlElementTypes.COLON, 20 + 1, PathPattern.path().left(), expressionParser(20 + 1, FtlElementTypes.KEY_VALUE_PAIR));
    PrattRegistry.registerParser(FtlElementTypes.OR, 20 + 2, PathPattern.path().left(), expressionParser(20 + 2, FtlElementTypes.BINARY_EXPRESSION));
    PrattRegistry.registerParser(FtlElementTypes.AND, 20 + 3, PathPattern.path().left(), expressionParser(20 + 3, FtlElementTypes.BINARY_EXPRESSION));

    // This is the first `name=` inside a macro call. The pattern requires that the operand left of
    // `=` is not already a NAME_VALUE_PAIR and that, one builder up, it follows a
    // REFERENCE_EXPRESSION that follows START_MACRO_START.
    PrattRegistry.registerParser(FtlElementTypes.EQ, 40, PathPattern.path()
      .left(StandardPatterns.not(StandardPatterns.object(FtlElementTypes.NAME_VALUE_PAIR)))
      .up().left(FtlElementTypes.REFERENCE_EXPRESSION).left(FtlElementTypes.START_MACRO_START),
                                 new ReducingParser() {
        @Nullable
        @Override
        public IElementType parseFurther(PrattBuilder left) {
          // The value of the first pair is parsed, and reduce wraps the name, `=` and value into
          // NAME_VALUE_PAIR.
          FtlParser.parseExpression(left);
          left.reduce(FtlElementTypes.NAME_VALUE_PAIR);

          while (!MacroStartTokenParser.isParameterListEnd(left)) {
            MutableMarker param = left.mark();
            IElementType parsedType = FtlParser.parseExpression(left);
            if (parsedType != FtlElementTypes.NAME_VALUE_PAIR) {
              left.assertToken(FtlElementTypes.EQ);
              param.finish(FtlElementTypes.NAME_VALUE_PAIR);
            }
            else {
              param.drop();
            }

            // A null result means no expression could start here, and stopping avoids looping
            // forever on the same token.
            if (parsedType == null) break;
          }

          return FtlElementTypes.NAMED_PARAMETER_LIST;
        }
      });

    
    // This applies to an `=` whose operand follows an existing NAME_VALUE_PAIR in the parent
    // builder, which is how the loop above gets later parameters already paired. The last EQ
    // registration needs only a left operand and yields an ordinary equality.
    PrattRegistry.registerParser(FtlElementTypes.EQ, 40, PathPattern.path().left().up().left(FtlElementTypes.NAME_VALUE_PAIR),
                                 expressionParser(FtlParser.EXPR_LEVEL, FtlElementTypes.NAME_VALUE_PAIR));
    PrattRegistry.registerParser(FtlElementTypes.EQ, 40, PathPattern.path().left(), expressionParser(FtlParser.EQ_LEVEL, FtlElementTypes.BINARY_EXPRESSION));

    PrattRegistry.registerParser(FtlElementTypes.NEQ, 40, PathPattern.path().left(), expressionParser(FtlParser.EQ_LEVEL, FtlElementTypes.BINARY_EXPRESSION));
    // Relational operators sit at 45, above equality at 40, so `a < b == c` groups as `(a < b) ==
    // c`.
    PrattRegistry.registerParser(FtlElementTypes.LT, 20 + 25, PathPattern.path().left(), expressionParser(20 + 25, FtlElementTypes.BINARY_EXPRESSION));
    PrattRegistry.registerParser(FtlElementTypes.LTE, 20 + 25, PathPattern.path().left(), expressionParser(20 + 25, FtlElementTypes.BINARY_EXPRESSION));
    PrattRegistry.registerParser(FtlElementTypes.GT, 20 + 25, PathPattern.path().left(), expressionParser(20 + 25, FtlElementTypes.BINARY_EXPRESSION));
    PrattRegistry.registerParser(FtlElementTypes.GTE, 20 + 25, PathPattern.path().left(), expressionParser(20 + 25, FtlElementTypes.BINARY_EXPRESSION));
    // The right side is parsed at the range's own priority 56, so `+` and `-` at 57 bind inside
    // it. For example `1..n+1` becomes `1..(n+1)`.
    PrattRegistry.registerParser(FtlElementTypes.RANGE, 56, PathPattern.path().left(), new ReducingParser() {
      @NotNull
      @Override
      public IElementType parseFurther(@NotNull PrattBuilder left) {
        PrattParsingUtil.parseOption(left, 56);
        return FtlElementTypes.RANGE_EXPRESSION;
      }
    });

    PrattRegistry.registerParser(FtlElementTypes.PLUS, 57, PathPattern.path().left(), expressionParser(57, FtlElementTypes.BINARY_EXPRESSION));
    // Unary plus and minus apply where no left operand exists. Their operand is parsed at
    // UNARY_LEVEL 70, so postfix forms at 71 bind first: `-a.b` negates `a.b`.
    PrattRegistry.registerParser(FtlElementTypes.PLUS, 70 + 1, PathPattern.path().up(), expressionParser(FtlParser.UNARY_LEVEL, FtlElementTypes.UNARY_EXPRESSION));
    PrattRegistry.registerParser(FtlElementTypes.MINUS, 57, PathPattern.path().left(), expressionParser(57, FtlElementTypes.BINARY_EXPRESSION));
    PrattRegistry.registerParser(FtlElementTypes.MINUS, 70 + 1, PathPattern.path().up(), expressionParser(FtlParser.UNARY_LEVEL, FtlElementTypes.UNARY_EXPRESSION));
    PrattRegistry.registerParser(FtlElementTypes.ASTERISK, 58, PathPattern.path().left(), expressionParser(58, FtlElementTypes.BINARY_EXPRESSION));
    PrattRegistry.registerParser(FtlElementTypes.DIVIDE, 58, PathPattern.path().left(), expressionParser(58, FtlElementTypes.BINARY_EXPRESSION));
    PrattRegistry.registerParser(FtlElementTypes.PERCENT, 58, PathPattern.path().left(), expressionParser(58, FtlElementTypes.BINARY_EXPRESSION));
    // `!` as a prefix is logical negation. The postfix registration below handles the
    // default-value form `x!` or `x!"d"`, whose default is parsed at EXPR_LEVEL.
    PrattRegistry.registerParser(FtlElementTypes.EXCLAM, 70 + 0, PathPattern.path().up(), expressionParser(FtlParser.UNARY_LEVEL, FtlElementTypes.UNARY_EXPRESSION));
    PrattRegistry.registerParser(FtlElementTypes.EXCLAM, 70 + 0, PathPattern.path().left(), new ReducingParser() {
      @NotNull
      @Override
      public IElementType parseFurther(@NotNull PrattBuilder left) {
        PrattParsingUtil.parseOption(left, FtlParser.EXPR_LEVEL);
        return FtlElementTypes.DEFAULT_VALUE_EXPRESSION;
      }
    });

    PrattRegistry.registerParser(FtlElementTypes.DOUBLE_QUESTION, 71, PathPattern.path().left(), TokenParser.postfix(FtlElementTypes.EXISTS_EXPRESSION));
    // Built-ins such as `x?size` are accepted only after an operand whose element type is an
    // FtlQualifierType, and the name after `?` must be an identifier.
    PrattRegistry.registerParser(FtlElementTypes.QUESTION, 71,
                                 PathPattern.path().left(StandardPatterns.instanceOf(FtlQualifierType.class)),
                                 new ReducingParser() {
                                   @NotNull
                                   @Override
                                   public IElementType parseFurther(@NotNull PrattBuilder left) {
                                     left.assertToken(FtlElementTypes.IDENTIFIER);
                                     return FtlElementTypes.BUILT_IN_EXPRESSION;
                                   }
                                 });
    // With no left operand, `.name` becomes a REFERENCE_EXPRESSION on its own.
    PrattRegistry.registerParser(FtlElementTypes.DOT, 71, PathPattern.path().up(), new ReducingParser() {
      @NotNull
      @Override
      public IElementType parseFurther(@NotNull PrattBuilder left) {
        left.assertToken(FtlElementTypes.IDENTIFIER);
        return FtlElementTypes.REFERENCE_EXPRESSION;
      }
    });
    PrattRegistry.registerParser(FtlElementTypes.DOT, 71, PathPattern.path().left(StandardPatterns.instanceOf(FtlQualifierType.class)), new ReducingParser() {
      @Override
      public IElementType parseFurther(@NotNull PrattBuilder left) {
        // After a qualifier, `.` is followed either by a bracketed expression, giving
        // INDEX_EXPRESSION, or by an identifier, giving a member reference.
        if (left.checkToken(FtlElementTypes.LEFT_BRACKET)) {
          FtlParser.parseExpression(left);
          left.assertToken(FtlElementTypes.RIGHT_BRACKET);
          return FtlElementTypes.INDEX_EXPRESSION;
        }
        else {
          left.assertToken(FtlElementTypes.IDENTIFIER);
          return FtlElementTypes.REFERENCE_EXPRESSION;
        }
      }
    });

    PrattRegistry.registerParser(FtlElementTypes.LEFT_BRACKET, 91, PathPattern.path().up(), new ReducingParser() {
      @NotNull
      @Override
      public IElementType parseFurther(@NotNull PrattBuilder left) {
        // This is a sequence literal. `[]` returns at once, and because RIGHT_BRACKET is checked
        // again after each comma, a trailing comma as in `[1, 2,]` is accepted. A missing comma
        // ends the loop with an error if `]` is absent.
        while (true) {
          if (left.checkToken(FtlElementTypes.RIGHT_BRACKET)) {
            return FtlElementTypes.SEQUENCE_LITERAL;
          }
          else {
            left.createChildBuilder(FtlParser.EXPR_LEVEL).parse();
            if (left.checkToken(FtlElementTypes.COMMA)) continue;
            left.assertToken(FtlElementTypes.RIGHT_BRACKET);
            return FtlElementTypes.SEQUENCE_LITERAL;
          }
        }
      }
    });
    // As a postfix at 71, `[` indexes the operand on its left. For example `a[i]` becomes
    // INDEX_EXPRESSION.
    PrattRegistry.registerParser(FtlElementTypes.LEFT_BRACKET, 71, PathPattern.path().left(), new ReducingParser() {
      @NotNull
      @Override
      public IElementType parseFurther(@NotNull PrattBuilder left) {
        FtlParser.parseExpression(left);
        left.assertToken(FtlElementTypes.RIGHT_BRACKET);
        return FtlElementTypes.INDEX_EXPRESSION;
      }
    });
    PrattRegistry.registerParser(FtlElementTypes.LEFT_BRACE, 91, PathPattern.path().up(), new ReducingParser() {
      @NotNull
      @Override
      public IElementType parseFurther(@NotNull PrattBuilder right) {
        while (true) {
          if (right.checkToken(FtlElementTypes.RIGHT_BRACE)) {
            break;
          }
          else {
            // Each entry is parsed at EXPR_LEVEL 20. Since COLON is registered at 21, `k: v` comes
            // back as KEY_VALUE_PAIR, and any other result gets a "colon expected" error.
            IElementType result = right.createChildBuilder(FtlParser.EXPR_LEVEL).parse();
            if (result != FtlElementTypes.KEY_VALUE_PAIR) {
              right.assertToken(FtlElementTypes.COLON);
            }
            if (right.checkToken(FtlElementTypes.COMMA)) continue;
            right.assertToken(FtlElementTypes.RIGHT_BRACE);
            break;
          }
        }
        return FtlElementTypes.HASH_LITERAL;
      }
    });
    PrattRegistry.registerParser(FtlElementTypes.LEFT_PAREN, 91, PathPattern.path().up(), new ReducingParser() {
      @NotNull
      @Override
      public IElementType parseFurther(@NotNull PrattBuilder right) {
        right.createChildBuilder(FtlParser.EXPR_LEVEL).parse();
        right.assertToken(FtlElementTypes.RIGHT_PAREN);
        return FtlElementTypes.PARENTHESIZED_EXPRESSION;
      }
    });
    // This is a call on a qualifier. The marker spans `(` through `)` as ARGUMENT_LIST, then
    // reduce wraps the callee and the list into METHOD_CALL_EXPRESSION.
    PrattRegistry.registerParser(FtlElementTypes.LEFT_PAREN, 71, PathPattern.path().left(PlatformPatterns.instanceOf(FtlQualifierType.class)).up(), new TokenParser() {
      @Override
      public boolean parseToken(PrattBuilder builder) {
        MutableMarker marker = builder.mark();
        builder.advance();
        parseArgumentList(builder);
        marker.finish(FtlElementTypes.ARGUMENT_LIST);
        builder.reduce(FtlElementTypes.METHOD_CALL_EXPRESSION);
        return true;
      }
    });

    // The raw-string openers are closed by the plain quote tokens, so both forms of a quote end a
    // string the same way.
    PrattRegistry.registerParser(FtlElementTypes.SINGLE_QUOTE, 91, PathPattern.path().up(), new StringParser(FtlElementTypes.SINGLE_QUOTE));
    PrattRegistry.registerParser(FtlElementTypes.R_SINGLE_QUOTE, 91, PathPattern.path().up(), new StringParser(FtlElementTypes.SINGLE_QUOTE));
    PrattRegistry.registerParser(FtlElementTypes.DOUBLE_QUOTE, 91, PathPattern.path().up(), new StringParser(FtlElementTypes.DOUBLE_QUOTE));
    PrattRegistry.registerParser(FtlElementTypes.R_DOUBLE_QUOTE, 91, PathPattern.path().up(), new StringParser(FtlElementTypes.DOUBLE_QUOTE));
    PrattRegistry.registerParser(FtlElementTypes.BOOLEAN, 91, PathPattern.path().up(), TokenParser.postfix(FtlElementTypes.BOOLEAN_LITERAL));
    PrattRegistry.registerParser(FtlElementTypes.NUMBER, 91, PathPattern.path().up(), TokenParser.postfix(FtlElementTypes.NUMBER_LITERAL));
    PrattRegistry.registerParser(FtlElementTypes.IDENTIFIER, 91, PathPattern.path().up(), TokenParser.postfix(FtlElementTypes.REFERENCE_EXPRESSION));
    PrattRegistry.registerParser(FtlElementTypes.STRING_TEXT, 100 + 1, AppendTokenParser.JUST_APPEND);
    PrattRegistry.registerParser(FtlElementTypes.CHAR_ESCAPE, 100 + 1, AppendTokenParser.JUST_APPEND);
    // STRING_TEXT, CHAR_ESCAPE and both interpolation openers sit at 101, just above STRING_LEVEL
    // 100, so they are the only tokens a string's child builder will take.
    PrattRegistry.registerParser(FtlElementTypes.EL_START, 100 + 1, new TokenParser() {
      @Override
      public boolean parseToken(PrattBuilder builder) {
        // Returning false leaves the opener for other parsers when allowElStart rejects the
        // context.
        if (!allowElStart(builder)) return false;

        MutableMarker marker = builder.mark();
        builder.advance();
        builder.createChildBuilder(FtlParser.EL_LEVEL).parse();
        // The search skips any leftover tokens up to the closing brace or the nearest directive
        // boundary. checkToken then takes EL_END only when that is where the search stopped, so a
        // directive start remains for the enclosing parser.
        PrattParsingUtil.searchFor(builder, false,
                                   FtlElementTypes.EL_END, FtlElementTypes.END_DIRECTIVE_START, FtlElementTypes.END_MACRO_START,
                                   FtlElementTypes.EMPTY_MACRO_END, FtlElementTypes.START_DIRECTIVE_START, FtlElementTypes.START_MACRO_START);
        builder.checkToken(FtlElementTypes.EL_END);
        marker.finish(FtlElementTypes.INTERPOLATION);
        return true;
      }
    });
    
    PrattRegistry.registerParser(FtlElementTypes.NUM_EL_START, 100 + 1, new TokenParser() {
      @Override
      public boolean parseToken(PrattBuilder builder) {
        if (!allowElStart(builder)) {
          return false;
        }

        MutableMarker marker = builder.mark();
        builder.advance();
        builder.createChildBuilder(FtlParser.EL_LEVEL).parse();
        // Numeric interpolation allows a format after a semicolon, as in `#{x; m2}`. The
        // identifier after `;` becomes FORMAT_LITERAL, and anything else up to EL_END is skipped.
        if (builder.checkToken(FtlElementTypes.SEMICOLON)) {
          MutableMarker id = builder.mark();
          builder.assertToken(FtlElementTypes.IDENTIFIER);
          id.finish(FtlElementTypes.FORMAT_LITERAL);
        }
        PrattParsingUtil.searchFor(builder, FtlElementTypes.EL_END);
        marker.finish(FtlElementTypes.INTERPOLATION);
        return true;
      }
    });
  }

  /**
   * The levels are 0, 10, 20, 30, 40, 50, 70, 90 and 100. The literal priorities in the static
   * block line up with them: 71 is UNARY_LEVEL+1, 91 is ATOM_LEVEL+1 and 101 is STRING_LEVEL+1.
   */
  public static final int INITIAL_LEVEL = 0;
  public static final int EL_LEVEL = INITIAL_LEVEL + 10;
  public static final int EXPR_LEVEL = INITIAL_LEVEL + 20;
  public static final int COMPARISON_LEVEL = EXPR_LEVEL + 10;
  public static final int EQ_LEVEL = EXPR_LEVEL + 20;
  public static final int NUMBERS_LEVEL = EXPR_LEVEL + 30;
  public static final int UNARY_LEVEL = EXPR_LEVEL + 50;
  public static final int ATOM_LEVEL = EXPR_LEVEL + 70;
  public static final int STRING_LEVEL = ATOM_LEVEL + 10;

  @Override
  protected void parse(PrattBuilderImpl builder) {
    // The ROOT_TAG marker is finished even for an empty file, so the tree always has a root. The
    // EOF check skips the base parser when there is no input.
    final MutableMarker rootTag = builder.mark();
    if(!builder.isEof()) {
      super.parse(builder);
    }
    rootTag.finish(FtlElementTypes.ROOT_TAG);
  }

  /**
   * The check matters only when the current builder has produced nothing yet and a parent builder
   * exists. Then the parent's last result must be template text, a quote, string text, an escape
   * or a directive end. For example, after TEMPLATE_TEXT the opener is allowed, while after any
   * other element it is refused.
   */
  private static boolean allowElStart(PrattBuilder builder) {
    if (!builder.getBackResultIterator().hasPrevious()) {
      PrattBuilder parent = builder.getParent();
      if (parent != null) {
        
        ListIterator<IElementType> iterator = parent.getBackResultIterator();
        if (iterator.hasPrevious()) {
          final IElementType previous = iterator.previous();
          if (previous != FtlElementTypes.TEMPLATE_TEXT &&
              !FtlElementTypes.QUOTES.contains(previous) &&
              previous != FtlElementTypes.CHAR_ESCAPE &&
              previous != FtlElementTypes.STRING_TEXT &&
              previous != FtlElementTypes.DIRECTIVE_END &&
              previous != FtlElementTypes.EMPTY_DIRECTIVE_END)
            return false;
        }
      }
    }
    return true;
  }

  /**
   * The loop stops at any closing bracket, a directive end or EOF. A null parse result also breaks
   * it, so a token that cannot start an expression is not retried forever. Commas are optional
   * here, so `f(a b)` parses two arguments.
   */
  public static void parseArgumentList(PrattBuilder builder) {
    if (!builder.isToken(FtlElementTypes.RIGHT_PAREN)) {
      while (!builder.isToken(FtlElementTypes.RIGHT_PAREN) &&
             !builder.isToken(FtlElementTypes.RIGHT_BRACE) &&
             !builder.isToken(FtlElementTypes.RIGHT_BRACKET) &&
             !builder.isToken(FtlElementTypes.DIRECTIVE_END) &&
             !builder.isToken(FtlElementTypes.EMPTY_DIRECTIVE_END) &&
             !builder.isEof()) {
        if (null == builder.createChildBuilder(FtlParser.EXPR_LEVEL).parse()) {
          break;
        }
        builder.checkToken(FtlElementTypes.COMMA);
      }
    }
    // If the loop stopped at anything other than `)`, this reports the missing parenthesis.
    builder.assertToken(FtlElementTypes.RIGHT_PAREN);
  }

  /**
   * The returned infix parser parses its right operand at the given priority and reports
   * "expression expected" when that operand is missing.
   */
  private static TokenParser expressionParser(final int priority,
                                              final FtlCompositeElementType compositeType) {
    return TokenParser.infix(priority, compositeType, FreeMarkerBundle.message("expression.expected"));
  }

  public static IElementType parseExpression(PrattBuilder left) {
    return parseExpression(left, EXPR_LEVEL);
  }

  /**
   * A child builder parses only tokens registered above basePriority. Its result is the type of
   * the element it built, or null when nothing parsed.
   */
  public static IElementType parseExpression(PrattBuilder left, int basePriority) {
    return left.createChildBuilder(basePriority, FreeMarkerBundle.message("expression.expected")).parse();
  }

  /**
   * A string literal is parsed from the quote already consumed up to the closing quote token it
   * was built with.
   */
  private static class StringParser extends ReducingParser {
    private final FtlTokenType myEndToken;

    public StringParser(FtlTokenType endToken) {
      this.myEndToken = endToken;
    }

    @NotNull
    @Override
    public IElementType parseFurther(@NotNull PrattBuilder right) {
      // An empty string like `''` skips the child builder, and its content otherwise is parsed at
      // STRING_LEVEL.
      if (!right.isToken(myEndToken)) {
        right.createChildBuilder(FtlParser.STRING_LEVEL).parse();
      }
      right.assertToken(myEndToken);
      return FtlElementTypes.STRING_LITERAL;
    }
  }

}
