package com.intellij.lang.aspectj.parsing.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.parsing.AspectJTokenType;
import com.intellij.lang.java.parser.DeclarationParser;
import com.intellij.lang.java.parser.ReferenceParser;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * Parses the declarations of an AspectJ file: classes, interfaces and enums as Java does, and aspects
 * with their members: pointcuts, advice, "declare" statements and inter-type declarations
 * ("Type Target.name"). Bodies of methods and advice are skipped as balanced braces.
 */
public class AjDeclarationParser extends DeclarationParser {
  public enum Context { FILE, CLASS, ASPECT }

  private static final TokenSet ADVICE_KEYWORDS =
    TokenSet.create(AspectJTokenType.BEFORE_KEYWORD, AspectJTokenType.AFTER_KEYWORD, AspectJTokenType.AROUND_KEYWORD);
  private static final TokenSet MODIFIERS = TokenSet.orSet(JavaTokenType.MODIFIER_BIT_SET, TokenSet.create(AspectJTokenType.PRIVILEGED_KEYWORD));
  private static final TokenSet TYPE_KEYWORDS = TokenSet.create(JavaTokenType.CLASS_KEYWORD, JavaTokenType.INTERFACE_KEYWORD,
                                                                JavaTokenType.ENUM_KEYWORD, AspectJTokenType.ASPECT_KEYWORD);

  private final ReferenceParser myReferenceParser = new ReferenceParser();

  public ReferenceParser getReferenceParser() {
    return myReferenceParser;
  }

  /** One declaration at the builder's position; null (nothing consumed) when none starts there. */
  public PsiBuilder.Marker parse(PsiBuilder builder, Context context) {
    final IElementType first = builder.getTokenType();
    if (first == null || first == JavaTokenType.RBRACE) return null;
    final PsiBuilder.Marker declaration = builder.mark();
    if (context == Context.ASPECT && first == AspectJTokenType.DECLARE_KEYWORD) {
      return parseDeclare(builder, declaration);
    }
    parseModifiers(builder);
    final IElementType token = builder.getTokenType();
    if (TYPE_KEYWORDS.contains(token)) {
      builder.advanceLexer();
      skipUntil(builder, TokenSet.create(JavaTokenType.LBRACE, JavaTokenType.SEMICOLON));
      if (builder.getTokenType() == JavaTokenType.LBRACE) {
        if (token == AspectJTokenType.ASPECT_KEYWORD) parseBody(builder, Context.ASPECT); else skipBalanced(builder);
      }
      declaration.done(token == AspectJTokenType.ASPECT_KEYWORD ? AspectJElementType.ASPECT : JavaElementType.CLASS);
      return declaration;
    }
    if (context == Context.FILE) {
      declaration.rollbackTo();
      return null;
    }
    if (token == AspectJTokenType.POINTCUT_KEYWORD) {
      skipUntil(builder, TokenSet.create(JavaTokenType.SEMICOLON));
      builder.advanceLexer();
      declaration.done(AspectJElementType.POINTCUT);
      return declaration;
    }
    if (ADVICE_KEYWORDS.contains(token) || isAroundAdvice(builder)) {
      skipUntil(builder, TokenSet.create(JavaTokenType.LBRACE, JavaTokenType.SEMICOLON));
      if (builder.getTokenType() == JavaTokenType.LBRACE) skipBalanced(builder); else builder.advanceLexer();
      declaration.done(AspectJElementType.ADVICE);
      return declaration;
    }
    return parseMember(builder, declaration);
  }

  private static boolean isAroundAdvice(PsiBuilder builder) {
    // "Type around(...)": the return type comes first.
    final PsiBuilder.Marker look = builder.mark();
    builder.advanceLexer();
    final boolean around = builder.getTokenType() == AspectJTokenType.AROUND_KEYWORD;
    look.rollbackTo();
    return around;
  }

  private PsiBuilder.Marker parseMember(PsiBuilder builder, PsiBuilder.Marker declaration) {
    // Type, then a name; a dotted name before the member name makes it an inter-type declaration.
    if (builder.getTokenType() == JavaTokenType.IDENTIFIER || builder.getTokenType() == JavaTokenType.VOID_KEYWORD ||
        builder.getTokenType() != null && builder.getTokenType().toString().endsWith("_KEYWORD")) {
      builder.advanceLexer();
    }
    skipTypeSuffix(builder);
    boolean interType = false;
    if (builder.getTokenType() == JavaTokenType.IDENTIFIER) {
      final PsiBuilder.Marker reference = builder.mark();
      builder.advanceLexer();
      skipTypeSuffix(builder);
      while (builder.getTokenType() == JavaTokenType.DOT) {
        interType = true;
        builder.advanceLexer();
        if (builder.getTokenType() != JavaTokenType.IDENTIFIER && builder.getTokenType() != JavaTokenType.NEW_KEYWORD) break;
        final PsiBuilder.Marker next = builder.mark();
        builder.advanceLexer();
        if (builder.getTokenType() != JavaTokenType.DOT) {
          next.rollbackTo();
          break;
        }
        next.drop();
      }
      if (interType) reference.done(AspectJElementType.INTER_TYPE_REFERENCE); else reference.rollbackTo();
      // The member name.
      builder.advanceLexer();
    }
    final boolean method = builder.getTokenType() == JavaTokenType.LPARENTH;
    skipUntil(builder, TokenSet.create(JavaTokenType.LBRACE, JavaTokenType.SEMICOLON));
    if (builder.getTokenType() == JavaTokenType.LBRACE) skipBalanced(builder);
    else if (!builder.eof()) builder.advanceLexer();
    if (interType) declaration.done(method ? AspectJElementType.INTER_TYPE_METHOD : AspectJElementType.INTER_TYPE_FIELD);
    else declaration.done(method ? JavaElementType.METHOD : JavaElementType.FIELD);
    return declaration;
  }

  private static PsiBuilder.Marker parseDeclare(PsiBuilder builder, PsiBuilder.Marker declaration) {
    builder.advanceLexer();
    IElementType type = AspectJElementType.UNSUPPORTED;
    if (builder.getTokenType() == JavaTokenType.AT) {
      builder.advanceLexer();
      final IElementType kind = builder.getTokenType();
      if (kind == AspectJTokenType.TYPE_KEYWORD) type = AspectJElementType.INTER_TYPE_TYPE_ANNOTATION;
      else if (kind == AspectJTokenType.METHOD_KEYWORD) type = AspectJElementType.INTER_TYPE_METHOD_ANNOTATION;
      else if (kind == AspectJTokenType.FIELD_KEYWORD) type = AspectJElementType.INTER_TYPE_FIELD_ANNOTATION;
      else if (kind == AspectJTokenType.CONSTRUCTOR_KEYWORD) type = AspectJElementType.INTER_TYPE_CTOR_ANNOTATION;
    }
    skipUntil(builder, TokenSet.create(JavaTokenType.SEMICOLON));
    if (!builder.eof()) builder.advanceLexer();
    declaration.done(type);
    return declaration;
  }

  private void parseBody(PsiBuilder builder, Context context) {
    builder.advanceLexer();
    while (!builder.eof() && builder.getTokenType() != JavaTokenType.RBRACE) {
      if (builder.getTokenType() == JavaTokenType.SEMICOLON || parse(builder, context) == null) builder.advanceLexer();
    }
    if (!builder.eof()) builder.advanceLexer();
    else builder.error("'}' expected");
  }

  private static void parseModifiers(PsiBuilder builder) {
    final PsiBuilder.Marker modifiers = builder.mark();
    while (true) {
      if (MODIFIERS.contains(builder.getTokenType())) {
        builder.advanceLexer();
      }
      else if (builder.getTokenType() == JavaTokenType.AT) {
        builder.advanceLexer();
        while (builder.getTokenType() == JavaTokenType.IDENTIFIER || builder.getTokenType() == JavaTokenType.DOT) builder.advanceLexer();
        if (builder.getTokenType() == JavaTokenType.LPARENTH) skipBalanced(builder);
      }
      else {
        break;
      }
    }
    modifiers.done(JavaElementType.MODIFIER_LIST);
  }

  private static void skipTypeSuffix(PsiBuilder builder) {
    while (builder.getTokenType() == JavaTokenType.LT || builder.getTokenType() == JavaTokenType.LBRACKET) {
      skipBalanced(builder);
    }
  }

  private static void skipUntil(PsiBuilder builder, TokenSet stop) {
    while (!builder.eof() && !stop.contains(builder.getTokenType())) {
      final IElementType type = builder.getTokenType();
      if (type == JavaTokenType.LPARENTH || type == JavaTokenType.LBRACKET) skipBalanced(builder); else builder.advanceLexer();
    }
  }

  /** From an opening bracket to its matching closing one, both included. */
  private static void skipBalanced(PsiBuilder builder) {
    final IElementType open = builder.getTokenType();
    final IElementType close = open == JavaTokenType.LBRACE ? JavaTokenType.RBRACE
                             : open == JavaTokenType.LPARENTH ? JavaTokenType.RPARENTH
                             : open == JavaTokenType.LT ? JavaTokenType.GT : JavaTokenType.RBRACKET;
    int depth = 0;
    do {
      if (builder.getTokenType() == open) depth++;
      else if (builder.getTokenType() == close) depth--;
      builder.advanceLexer();
    }
    while (depth > 0 && !builder.eof());
  }
}
