// Stand-in for the host IDE (not rebuilt): com.intellij.lang.java.parser.ExpressionParser.
package com.intellij.lang.java.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * Operands (literals, qualified names and calls, "new" expressions, parenthesized and prefixed ones) joined by binary
 * operators, without their precedence: a chain of operators is one BINARY_EXPRESSION. Arguments and parentheses are
 * kept as balanced tokens.
 */
public class ExpressionParser {
  private static final TokenSet LITERALS = TokenSet.create(JavaTokenType.INTEGER_LITERAL, JavaTokenType.LONG_LITERAL,
    JavaTokenType.FLOAT_LITERAL, JavaTokenType.DOUBLE_LITERAL, JavaTokenType.CHARACTER_LITERAL, JavaTokenType.STRING_LITERAL,
    JavaTokenType.TRUE_KEYWORD, JavaTokenType.FALSE_KEYWORD, JavaTokenType.NULL_KEYWORD);
  /**
   * Shifts, instanceof, assignments and the conditional operator are absent, so parsing stops
   * before them, unlike the IDE's Java parser.
   */
  private static final TokenSet BINARY_OPERATORS = TokenSet.create(JavaTokenType.PLUS, JavaTokenType.MINUS, JavaTokenType.ASTERISK,
    JavaTokenType.DIV, JavaTokenType.PERC, JavaTokenType.EQEQ, JavaTokenType.NE, JavaTokenType.LT, JavaTokenType.GT, JavaTokenType.LE,
    JavaTokenType.GE, JavaTokenType.ANDAND, JavaTokenType.OROR, JavaTokenType.AND, JavaTokenType.OR, JavaTokenType.XOR);
  private static final TokenSet PREFIX_OPERATORS = TokenSet.create(JavaTokenType.MINUS, JavaTokenType.PLUS, JavaTokenType.EXCL,
    JavaTokenType.TILDE, JavaTokenType.PLUSPLUS, JavaTokenType.MINUSMINUS);

  /** One expression; null (nothing consumed) when none starts at the builder's token. */
  public PsiBuilder.Marker parse(PsiBuilder builder) {
    PsiBuilder.Marker left = parseOperand(builder);
    if (left == null) return null;
    if (!BINARY_OPERATORS.contains(builder.getTokenType())) return left;
    PsiBuilder.Marker binary = left.precede();
    while (BINARY_OPERATORS.contains(builder.getTokenType())) {
      builder.advanceLexer();
      if (parseOperand(builder) == null) {
        builder.error("Expression expected");
        break;
      }
    }
    binary.done(JavaElementType.BINARY_EXPRESSION);
    return binary;
  }

  private PsiBuilder.Marker parseOperand(PsiBuilder builder) {
    IElementType token = builder.getTokenType();
    PsiBuilder.Marker operand = builder.mark();
    if (PREFIX_OPERATORS.contains(token)) {
      builder.advanceLexer();
      if (parseOperand(builder) == null) builder.error("Expression expected");
      operand.done(JavaElementType.PREFIX_EXPRESSION);
      return operand;
    }
    if (LITERALS.contains(token)) {
      builder.advanceLexer();
      operand.done(JavaElementType.LITERAL_EXPRESSION);
      return operand;
    }
    // The parentheses become one balanced run of tokens with no inner expression node, and a cast
    // such as "(int) x" is not recognised, unlike the IDE's parser.
    if (token == JavaTokenType.LPARENTH) {
      skipBalanced(builder);
      operand.done(JavaElementType.PARENTH_EXPRESSION);
      return operand;
    }
    // An array creation such as "new int[3]" gets "']' expected" here, since the type parser takes
    // only empty brackets.
    if (token == JavaTokenType.NEW_KEYWORD) {
      builder.advanceLexer();
      new ReferenceParser().parseType(builder);
      if (builder.getTokenType() == JavaTokenType.LPARENTH) skipBalanced(builder);
      if (builder.getTokenType() == JavaTokenType.LBRACE) skipBalanced(builder);
      operand.done(JavaElementType.NEW_EXPRESSION);
      return operand;
    }
    if (token != JavaTokenType.IDENTIFIER && token != JavaTokenType.THIS_KEYWORD && token != JavaTokenType.SUPER_KEYWORD) {
      operand.drop();
      return null;
    }
    builder.advanceLexer();
    operand.done(JavaElementType.REFERENCE_EXPRESSION);
    while (true) {
      // Arguments become an EXPRESSION_LIST holding no parsed expressions, where the IDE's parser
      // builds one node per argument.
      if (builder.getTokenType() == JavaTokenType.LPARENTH) {
        PsiBuilder.Marker call = operand.precede();
        PsiBuilder.Marker arguments = builder.mark();
        skipBalanced(builder);
        arguments.done(JavaElementType.EXPRESSION_LIST);
        call.done(JavaElementType.METHOD_CALL_EXPRESSION);
        operand = call;
      }
      else if (builder.getTokenType() == JavaTokenType.DOT) {
        PsiBuilder.Marker qualified = operand.precede();
        builder.advanceLexer();
        if (builder.getTokenType() == JavaTokenType.IDENTIFIER) builder.advanceLexer(); else builder.error("Identifier expected");
        qualified.done(JavaElementType.REFERENCE_EXPRESSION);
        operand = qualified;
      }
      else {
        return operand;
      }
    }
  }

  private static void skipBalanced(PsiBuilder builder) {
    IElementType open = builder.getTokenType();
    IElementType close = open == JavaTokenType.LBRACE ? JavaTokenType.RBRACE : JavaTokenType.RPARENTH;
    int depth = 0;
    do {
      if (builder.getTokenType() == open) depth++;
      else if (builder.getTokenType() == close) depth--;
      builder.advanceLexer();
    }
    while (depth > 0 && !builder.eof());
  }
}
