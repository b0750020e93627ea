/*
 * Builds the declaration part of an AspectJ syntax tree over a PsiBuilder, one declaration per
 * call to parse. parse reads modifiers, then decides the declaration's kind from the next tokens,
 * using mark and rollback to look ahead without consuming, and hands type declarations to
 * parseTypeDeclaration, whose parseBody loops back into parse with the ASPECT or CLASS context.
 * Inter-type forms are detected by findInterTypeDot before anything is consumed, then
 * parseInterTypeReference wraps the target type. Every declaration is closed through done so that
 * a preceding doc comment falls inside it.
 */
package com.intellij.lang.aspectj.parsing.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.parsing.AspectJTokenType;
import com.intellij.lang.java.parser.DeclarationParser;
import com.intellij.lang.java.parser.JavaParserUtil;
import com.intellij.lang.java.parser.JavaParsers;
import com.intellij.lang.java.parser.ReferenceParser;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.source.tree.JavaDocElementType;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * Parses the declarations of an AspectJ file: classes, interfaces and enums as Java does, and aspects
 * with their members: pointcuts, advice, "declare" statements and inter-type declarations
 * ("Type Target.name", "Target.new(..)", "class Target.Name"). Types, references and annotations
 * become the Java nodes (TYPE, JAVA_CODE_REFERENCE, ANNOTATION), initializers the host's expression
 * nodes, bodies CODE_BLOCK nodes kept as balanced tokens and pointcut expressions lazy AJ_POINTCUT_EXPRESSION
 * nodes of their text.
 */
public class AjDeclarationParser extends DeclarationParser {
  /**
   * FILE allows only type declarations; CLASS and ASPECT both allow members, and only ASPECT
   * recognises "declare".
   */
  public enum Context { FILE, CLASS, ASPECT }

  /**
   * Around advice is missing here because it follows a return type; parse catches it after parsing
   * that type.
   */
  private static final TokenSet ADVICE_KEYWORDS = TokenSet.create(AspectJTokenType.BEFORE_KEYWORD, AspectJTokenType.AFTER_KEYWORD);
  private static final TokenSet TYPE_KEYWORDS = TokenSet.create(JavaTokenType.CLASS_KEYWORD, JavaTokenType.INTERFACE_KEYWORD,
                                                                JavaTokenType.ENUM_KEYWORD, AspectJTokenType.ASPECT_KEYWORD);
  private static final TokenSet PER_CLAUSES = TokenSet.create(AspectJTokenType.ISSINGLETON_KEYWORD, AspectJTokenType.PERCFLOW_KEYWORD,
    AspectJTokenType.PERCFLOWBELOW_KEYWORD, AspectJTokenType.PERTARGET_KEYWORD, AspectJTokenType.PERTHIS_KEYWORD,
    AspectJTokenType.PERTYPE_KEYWORD, AspectJTokenType.PERTYPEWITHIN_KEYWORD);
  private static final TokenSet DECLARE_KINDS = TokenSet.create(AspectJTokenType.PARENTS_KEYWORD, AspectJTokenType.WARNING_KEYWORD,
    AspectJTokenType.ERROR_KEYWORD, AspectJTokenType.SOFT_KEYWORD, AspectJTokenType.PRECEDENCE_KEYWORD);

  /**
   * Readable token texts for the messages built in expect; other types fall back to their names.
   */
  private static final java.util.Map<IElementType, String> TOKEN_TEXTS = new java.util.HashMap<IElementType, String>();
  static {
    final Object[] texts = {JavaTokenType.SEMICOLON, ";", JavaTokenType.COLON, ":", JavaTokenType.LPARENTH, "(", JavaTokenType.RPARENTH, ")",
      JavaTokenType.GT, ">", JavaTokenType.DOT, "."};
    for (int i = 0; i < texts.length; i += 2) TOKEN_TEXTS.put((IElementType)texts[i], (String)texts[i + 1]);
  }

  private final ReferenceParser myReferenceParser = new ReferenceParser();

  public ReferenceParser getReferenceParser() {
    return myReferenceParser;
  }

  /** One declaration at the builder's position; null (nothing consumed) when none starts there. */
  public PsiBuilder.Marker parse(PsiBuilder builder, Context context) {
    // A null result consumes nothing, letting parseBody tell the body's end and stray tokens
    // apart.
    final IElementType first = builder.getTokenType();
    if (first == null || first == JavaTokenType.RBRACE) return null;
    final PsiBuilder.Marker declaration = builder.mark();
    if (context == Context.ASPECT && first == AspectJTokenType.DECLARE_KEYWORD) {
      return parseDeclare(builder, declaration);
    }
    // Modifiers are always wrapped, so every declaration gets a modifier list, possibly empty.
    parseModifiers(builder);
    // For "@interface" the "@" is consumed here, leaving the interface keyword to be parsed as a
    // type declaration; parseModifiers does not take it as an annotation because no identifier
    // follows the "@".
    if (builder.getTokenType() == JavaTokenType.AT && lookAhead(builder, 1) == JavaTokenType.INTERFACE_KEYWORD) {
      // an annotation type
      builder.advanceLexer();
    }
    final IElementType token = builder.getTokenType();
    if (TYPE_KEYWORDS.contains(token)) {
      return parseTypeDeclaration(builder, declaration, token);
    }
    if (context == Context.FILE) {
      // The rollback also undoes the modifiers, so the caller sees the token where the declaration
      // began.
      declaration.rollbackTo();
      return null;
    }
    if (token == AspectJTokenType.POINTCUT_KEYWORD) {
      builder.advanceLexer();
      expectName(builder);
      parseParameterList(builder);
      // an abstract pointcut has no expression
      if (builder.getTokenType() == JavaTokenType.COLON) {
        builder.advanceLexer();
        parsePointcutExpression(builder);
      }
      expect(builder, JavaTokenType.SEMICOLON);
      done(declaration, AspectJElementType.POINTCUT);
      return declaration;
    }
    if (ADVICE_KEYWORDS.contains(token)) {
      builder.advanceLexer();
      return parseAdviceRest(builder, declaration);
    }
    if (token == JavaTokenType.LT) parseTypeParameters(builder);
    // A brace after the modifiers is a static or instance initializer.
    if (builder.getTokenType() == JavaTokenType.LBRACE) {
      parseCodeBlock(builder);
      done(declaration, JavaElementType.CLASS_INITIALIZER);
      return declaration;
    }
    // A name directly followed by "(" has no return type, so it is read as a constructor.
    if (builder.getTokenType() == JavaTokenType.IDENTIFIER && lookAhead(builder, 1) == JavaTokenType.LPARENTH) {
      // a constructor
      builder.advanceLexer();
      return parseMethodRest(builder, declaration, JavaElementType.METHOD);
    }
    final int interTypeDot = findInterTypeDot(builder);
    // For "Foo.new(..)" findInterTypeDot stops at "new" and returns the dot's offset; the
    // reference takes "Foo.", the next step consumes "new" and the rest parses as a method.
    if (interTypeDot >= 0 && lookAheadAfterDot(builder, interTypeDot) == JavaTokenType.NEW_KEYWORD) {
      // an inter-type constructor: "Target.new(..)"
      parseInterTypeReference(builder, interTypeDot);
      builder.advanceLexer();
      return parseMethodRest(builder, declaration, AspectJElementType.INTER_TYPE_METHOD);
    }
    if (myReferenceParser.parseType(builder) == null) {
      // The marker is dropped rather than finished, and skipStray consumes at least one token so
      // the body loop keeps moving.
      declaration.drop();
      builder.error("Type expected");
      return skipStray(builder);
    }
    if (builder.getTokenType() == AspectJTokenType.AROUND_KEYWORD) {
      builder.advanceLexer();
      return parseAdviceRest(builder, declaration);
    }
    // Checked again after the type: in "int Foo.count = 0;" the chain "Foo.count" ends at "=", so
    // it is an inter-type field on Foo.
    final int memberDot = findInterTypeDot(builder);
    final boolean interType = memberDot >= 0;
    if (interType) {
      parseInterTypeReference(builder, memberDot);
    }
    else if (builder.getTokenType() != JavaTokenType.IDENTIFIER) {
      // A type without a name (an unfinished word): the type stays a child of the aspect.
      declaration.drop();
      builder.error("<identifier> expected");
      // The returned marker is already dropped; callers only test it against null, so parseBody
      // goes on from the next token.
      return declaration;
    }
    // Consumes the member's name; after an inter-type reference the builder is already at it.
    builder.advanceLexer();
    if (builder.getTokenType() == JavaTokenType.LPARENTH) {
      return parseMethodRest(builder, declaration, interType ? AspectJElementType.INTER_TYPE_METHOD : JavaElementType.METHOD);
    }
    // Brackets after the name, as in "int x[]", are skipped as tokens.
    skipDimensions(builder);
    if (builder.getTokenType() == JavaTokenType.EQ) {
      builder.advanceLexer();
      if (builder.getTokenType() == JavaTokenType.LBRACE) {
        // an array initializer, kept as balanced tokens
        final PsiBuilder.Marker initializer = builder.mark();
        skipBalanced(builder);
        initializer.done(JavaElementType.ARRAY_INITIALIZER_EXPRESSION);
      }
      else if (JavaParsers.EXPRESSION_PARSER.parse(builder) == null) builder.error("Expression expected");
    }
    while (builder.getTokenType() == JavaTokenType.COMMA) {
      // further declarators of the same field
      builder.advanceLexer();
      // Later declarators are skipped as tokens inside the same field node, stopping at the next
      // comma, ";" or "}".
      skipUntil(builder, TokenSet.create(JavaTokenType.COMMA, JavaTokenType.SEMICOLON, JavaTokenType.RBRACE));
    }
    expect(builder, JavaTokenType.SEMICOLON);
    done(declaration, interType ? AspectJElementType.INTER_TYPE_FIELD : JavaElementType.FIELD);
    return declaration;
  }

  /** class, interface, enum or aspect (an inter-type class when its name is qualified by a target type). */
  private PsiBuilder.Marker parseTypeDeclaration(PsiBuilder builder, PsiBuilder.Marker declaration, IElementType keyword) {
    builder.advanceLexer();
    // "class Foo.Inner { }" gives a dot offset here and the declaration becomes an inter-type
    // class.
    final int interTypeDot = findInterTypeDot(builder);
    if (interTypeDot >= 0) parseInterTypeReference(builder, interTypeDot);
    expectName(builder);
    if (builder.getTokenType() == JavaTokenType.LT) parseTypeParameters(builder);
    parseReferenceList(builder, JavaTokenType.EXTENDS_KEYWORD, JavaElementType.EXTENDS_LIST);
    parseReferenceList(builder, JavaTokenType.IMPLEMENTS_KEYWORD, JavaElementType.IMPLEMENTS_LIST);
    // A per-clause such as "perthis(pointcut)" keeps its expression between parentheses; a clause
    // word without "(" is consumed alone.
    if (PER_CLAUSES.contains(builder.getTokenType())) {
      builder.advanceLexer();
      if (builder.getTokenType() == JavaTokenType.LPARENTH) {
        builder.advanceLexer();
        parsePointcutExpression(builder);
        expect(builder, JavaTokenType.RPARENTH);
      }
    }
    if (builder.getTokenType() == JavaTokenType.LBRACE) {
      // Nested aspects get the ASPECT context, all other types CLASS; only enums skip constants
      // first.
      parseBody(builder, keyword == AspectJTokenType.ASPECT_KEYWORD ? Context.ASPECT : Context.CLASS, keyword == JavaTokenType.ENUM_KEYWORD);
    }
    else {
      builder.error("'{' expected");
    }
    done(declaration, interTypeDot >= 0 ? AspectJElementType.INTER_TYPE_CLASS
                      : keyword == AspectJTokenType.ASPECT_KEYWORD ? AspectJElementType.ASPECT : JavaElementType.CLASS);
    return declaration;
  }

  /** After the advice keyword: parameters, "returning"/"throwing" with its parameter, throws, ": pointcut" and the body. */
  private PsiBuilder.Marker parseAdviceRest(PsiBuilder builder, PsiBuilder.Marker declaration) {
    // The advice's own parameters; a "returning" or "throwing" parameter list follows only if the
    // lexer turned that word into a keyword after ")".
    parseParameterList(builder);
    if (builder.getTokenType() == AspectJTokenType.RETURNING_KEYWORD || builder.getTokenType() == AspectJTokenType.THROWING_KEYWORD) {
      builder.advanceLexer();
      if (builder.getTokenType() == JavaTokenType.LPARENTH) parseParameterList(builder);
    }
    parseReferenceList(builder, JavaTokenType.THROWS_KEYWORD, JavaElementType.THROWS_LIST);
    // The pointcut is parsed only after a ":" was found; a missing ":" leaves an error and the
    // body check follows.
    if (expect(builder, JavaTokenType.COLON)) parsePointcutExpression(builder);
    if (builder.getTokenType() == JavaTokenType.LBRACE) parseCodeBlock(builder); else builder.error("'{' expected");
    done(declaration, AspectJElementType.ADVICE);
    return declaration;
  }

  /** After the method's name: parameters, dimensions, throws and the body or ';'. */
  private PsiBuilder.Marker parseMethodRest(PsiBuilder builder, PsiBuilder.Marker declaration, IElementType type) {
    parseParameterList(builder);
    skipDimensions(builder);
    parseReferenceList(builder, JavaTokenType.THROWS_KEYWORD, JavaElementType.THROWS_LIST);
    // A method without a body must end with ";".
    if (builder.getTokenType() == JavaTokenType.LBRACE) parseCodeBlock(builder); else expect(builder, JavaTokenType.SEMICOLON);
    done(declaration, type);
    return declaration;
  }

  private PsiBuilder.Marker parseDeclare(PsiBuilder builder, PsiBuilder.Marker declaration) {
    // Consumes "declare"; the kind word or "@" is current.
    builder.advanceLexer();
    IElementType type = null;
    if (builder.getTokenType() == JavaTokenType.AT) {
      // The kind word after "@" is a keyword only because the lexer saw "declare" and "@" before
      // it.
      final IElementType kind = lookAhead(builder, 1);
      if (kind == AspectJTokenType.TYPE_KEYWORD) type = AspectJElementType.INTER_TYPE_TYPE_ANNOTATION;
      else if (kind == AspectJTokenType.METHOD_KEYWORD) type = AspectJElementType.INTER_TYPE_METHOD_ANNOTATION;
      else if (kind == AspectJTokenType.FIELD_KEYWORD) type = AspectJElementType.INTER_TYPE_FIELD_ANNOTATION;
      else if (kind == AspectJTokenType.CONSTRUCTOR_KEYWORD) type = AspectJElementType.INTER_TYPE_CTOR_ANNOTATION;
    }
    else if (DECLARE_KINDS.contains(builder.getTokenType())) {
      type = AspectJElementType.UNSUPPORTED;
    }
    if (type == null) {
      // An unknown or unfinished kind: "declare" stays a child of the aspect, the word after it is an error.
      declaration.drop();
      // The error node covers the following word only when it is an identifier; otherwise it is
      // empty.
      final PsiBuilder.Marker error = builder.mark();
      if (builder.getTokenType() == JavaTokenType.IDENTIFIER) builder.advanceLexer();
      error.error("'parents', 'warning', 'error', 'soft', 'precedence' or an annotation kind expected");
      return declaration;
    }
    if (type == AspectJElementType.UNSUPPORTED) {
      // Forms the parser does not model are kept as tokens up to ";" or "}".
      skipUntil(builder, TokenSet.create(JavaTokenType.SEMICOLON, JavaTokenType.RBRACE));
    }
    else {
      // "declare @kind: pattern: @Annotation;"
      builder.advanceLexer();
      // The two advances consume "@" and the kind word.
      builder.advanceLexer();
      // The pattern stops at the next ":" because the pointcut scan stops there, leaving the
      // annotation after it.
      if (expect(builder, JavaTokenType.COLON)) parsePointcutExpression(builder);
      if (expect(builder, JavaTokenType.COLON) && builder.getTokenType() == JavaTokenType.AT) parseAnnotation(builder);
    }
    expect(builder, JavaTokenType.SEMICOLON);
    done(declaration, type);
    return declaration;
  }

  private void parseBody(PsiBuilder builder, Context context, boolean enumBody) {
    // Consumes the opening brace.
    builder.advanceLexer();
    // an enum's constants, before its members, kept as balanced tokens
    if (enumBody) skipUntil(builder, TokenSet.create(JavaTokenType.SEMICOLON, JavaTokenType.RBRACE));
    while (!builder.eof() && builder.getTokenType() != JavaTokenType.RBRACE) {
      // Stray semicolons between members are consumed without a node.
      if (builder.getTokenType() == JavaTokenType.SEMICOLON) builder.advanceLexer();
      else if (parse(builder, context) == null) skipStray(builder);
    }
    // Consumes the closing brace; at end of input it reports the missing one instead.
    if (!builder.eof()) builder.advanceLexer();
    else builder.error("'}' expected");
  }

  /** A token no member starts with, as an error element. */
  private static PsiBuilder.Marker skipStray(PsiBuilder builder) {
    final PsiBuilder.Marker error = builder.mark();
    // A stray "{" or "(" is skipped together with everything up to its partner, so a whole
    // unparsable block becomes one error node.
    if (builder.getTokenType() == JavaTokenType.LBRACE || builder.getTokenType() == JavaTokenType.LPARENTH) skipBalanced(builder);
    else builder.advanceLexer();
    error.error("Unexpected token");
    return error;
  }

  private void parseModifiers(PsiBuilder builder) {
    final PsiBuilder.Marker modifiers = builder.mark();
    while (true) {
      // Keywords and annotations may be mixed in any order; the loop ends at the first token that
      // is neither.
      if (AspectJTokenType.AJ_MODIFIER_BIT_SET.contains(builder.getTokenType())) {
        builder.advanceLexer();
      }
      else if (builder.getTokenType() == JavaTokenType.AT && lookAhead(builder, 1) == JavaTokenType.IDENTIFIER) {
        parseAnnotation(builder);
      }
      else {
        break;
      }
    }
    modifiers.done(JavaElementType.MODIFIER_LIST);
  }

  /** "@Name" or "@Name(..)" (the arguments kept as balanced tokens). */
  private void parseAnnotation(PsiBuilder builder) {
    final PsiBuilder.Marker annotation = builder.mark();
    builder.advanceLexer();
    if (myReferenceParser.parseReference(builder) == null) builder.error("Annotation name expected");
    final PsiBuilder.Marker arguments = builder.mark();
    if (builder.getTokenType() == JavaTokenType.LPARENTH) skipBalanced(builder);
    // The parameter list node is created even without parentheses, so every annotation has one.
    arguments.done(JavaElementType.ANNOTATION_PARAMETER_LIST);
    annotation.done(JavaElementType.ANNOTATION);
  }

  /** "(Type name, ..)": each parameter a PARAMETER with its modifiers, type and name; "..." makes the type a varargs one. */
  private void parseParameterList(PsiBuilder builder) {
    final PsiBuilder.Marker list = builder.mark();
    // Without "(" the list is empty and expect has already reported the error.
    if (!expect(builder, JavaTokenType.LPARENTH)) {
      list.done(JavaElementType.PARAMETER_LIST);
      return;
    }
    while (!builder.eof() && builder.getTokenType() != JavaTokenType.RPARENTH) {
      final PsiBuilder.Marker parameter = builder.mark();
      parseModifiers(builder);
      if (myReferenceParser.parseType(builder) == null) {
        parameter.drop();
        // A parameter that does not start with a type becomes an error; skipStray consumes a
        // token, so the loop still progresses.
        skipStray(builder);
        continue;
      }
      if (builder.getTokenType() == JavaTokenType.ELLIPSIS) builder.advanceLexer();
      expectName(builder);
      skipDimensions(builder);
      parameter.done(JavaElementType.PARAMETER);
      if (builder.getTokenType() == JavaTokenType.COMMA) builder.advanceLexer();
      else if (builder.getTokenType() != JavaTokenType.RPARENTH) break;
    }
    expect(builder, JavaTokenType.RPARENTH);
    list.done(JavaElementType.PARAMETER_LIST);
  }

  /** "<T, U extends V & W>" */
  private void parseTypeParameters(PsiBuilder builder) {
    final PsiBuilder.Marker list = builder.mark();
    builder.advanceLexer();
    while (builder.getTokenType() == JavaTokenType.IDENTIFIER) {
      final PsiBuilder.Marker parameter = builder.mark();
      builder.advanceLexer();
      // Each type parameter gets an extends list, empty when it has no bound.
      final PsiBuilder.Marker bounds = builder.mark();
      if (builder.getTokenType() == JavaTokenType.EXTENDS_KEYWORD) {
        do {
          builder.advanceLexer();
          myReferenceParser.parseReference(builder);
        }
        while (builder.getTokenType() == JavaTokenType.AND);
      }
      bounds.done(JavaElementType.EXTENDS_LIST);
      parameter.done(JavaElementType.TYPE_PARAMETER);
      if (builder.getTokenType() != JavaTokenType.COMMA) break;
      builder.advanceLexer();
    }
    expect(builder, JavaTokenType.GT);
    list.done(JavaElementType.TYPE_PARAMETER_LIST);
  }

  /** "extends A, B" (or implements, throws) as a list node of references; an empty node when the keyword is absent. */
  private void parseReferenceList(PsiBuilder builder, IElementType keyword, IElementType listType) {
    final PsiBuilder.Marker list = builder.mark();
    // An absent keyword consumes nothing but still yields the list node.
    if (builder.getTokenType() == keyword) {
      do {
        builder.advanceLexer();
        if (myReferenceParser.parseReference(builder) == null) builder.error("Reference expected");
      }
      while (builder.getTokenType() == JavaTokenType.COMMA);
    }
    list.done(listType);
  }

  /**
   * Where a name chain ("a.Foo<T>.name" or "Foo.new") qualifies its last name by a target type: the offset of the dot
   * before that last name, -1 when the builder is not at such a chain.
   */
  private static int findInterTypeDot(PsiBuilder builder) {
    // Everything scanned here is rolled back, so the builder stays where it was.
    final PsiBuilder.Marker look = builder.mark();
    int lastDot = -1;
    while (builder.getTokenType() == JavaTokenType.IDENTIFIER) {
      builder.advanceLexer();
      // Type arguments such as "Foo<T>" are skipped by bracket counting before the dot is checked.
      if (builder.getTokenType() == JavaTokenType.LT) skipBalanced(builder);
      if (builder.getTokenType() != JavaTokenType.DOT) break;
      // Remembers the offset of the newest dot; only the last dot before the member name counts.
      lastDot = builder.getCurrentOffset();
      builder.advanceLexer();
      // "new" ends the chain, as in "Foo.new(".
      if (builder.getTokenType() == JavaTokenType.NEW_KEYWORD) break;
    }
    final IElementType last = builder.getTokenType();
    look.rollbackTo();
    // a chain followed by another name is a type before a member's name
    return last == JavaTokenType.IDENTIFIER ? -1 : lastDot;
  }

  private static IElementType lookAheadAfterDot(PsiBuilder builder, int dotOffset) {
    final PsiBuilder.Marker look = builder.mark();
    while (!builder.eof() && builder.getCurrentOffset() <= dotOffset) builder.advanceLexer();
    final IElementType type = builder.getTokenType();
    look.rollbackTo();
    return type;
  }

  /** The target type up to the dot at the offset and that dot, as an INTER_TYPE_REFERENCE; the builder is then at the member's name. */
  private void parseInterTypeReference(PsiBuilder builder, final int dotOffset) {
    final PsiBuilder.Marker reference = builder.mark();
    // The stopping builder ends the input at the dot's offset, so parseType reads "Foo" alone and
    // does not swallow the member name into a qualified type.
    myReferenceParser.parseType(JavaParserUtil.stoppingBuilder(builder, pair -> builder.getCurrentOffset() >= dotOffset));
    expect(builder, JavaTokenType.DOT);
    reference.done(AspectJElementType.INTER_TYPE_REFERENCE);
  }

  /** The pointcut after ':' or in a per-clause, up to the body, the ';' or an unbalanced ')' or ':', as an AJ_POINTCUT_EXPRESSION. */
  private static void parsePointcutExpression(PsiBuilder builder) {
    final PsiBuilder.Marker expression = builder.mark();
    // Brackets are skipped balanced, so in "call(* *(..)) && args(x)" the inner ")" do not stop
    // the scan; only an unbalanced ")" or one of the other stop tokens does.
    skipUntil(builder, TokenSet.create(JavaTokenType.LBRACE, JavaTokenType.SEMICOLON, JavaTokenType.RPARENTH, JavaTokenType.COLON,
                                       JavaTokenType.RBRACE));
    // Collapsing makes the scanned tokens one node whose text the lazy element type parses later.
    expression.collapse(AspectJElementType.AJ_POINTCUT_EXPRESSION);
  }

  /** Finishes a declaration; a doc comment before it (and the comments after that) becomes its first child, as the stubs read it. */
  private static void done(PsiBuilder.Marker declaration, IElementType type) {
    declaration.done(type);
    // The left-edge binder is set after done; the right edge keeps the default.
    declaration.setCustomEdgeTokenBinders(DOC_COMMENT_BINDER, null);
  }

  private static final WhitespacesAndCommentsBinder DOC_COMMENT_BINDER = (tokens, atStreamEdge, getter) -> {
    // Picks the last doc comment among the whitespace and comment tokens before the declaration:
    // for [comment, space, doc, space] it returns 2, so the doc comment and the space after it
    // fall inside the node.
    for (int i = tokens.size() - 1; i >= 0; i--) {
      if (tokens.get(i) == JavaDocElementType.DOC_COMMENT) return i;
    }
    // With no doc comment the declaration starts after all preceding white space and comments.
    return tokens.size();
  };

  /** A body in braces, kept as balanced tokens. */
  private static void parseCodeBlock(PsiBuilder builder) {
    final PsiBuilder.Marker block = builder.mark();
    skipBalanced(builder);
    block.done(JavaElementType.CODE_BLOCK);
  }

  private static void expectName(PsiBuilder builder) {
    if (builder.getTokenType() == JavaTokenType.IDENTIFIER) builder.advanceLexer(); else builder.error("<identifier> expected");
  }

  private static boolean expect(PsiBuilder builder, IElementType type) {
    if (builder.getTokenType() == type) {
      builder.advanceLexer();
      return true;
    }
    // The token is not consumed on a mismatch; the boolean lets callers skip steps that depend on
    // it.
    builder.error("'" + TOKEN_TEXTS.getOrDefault(type, type.toString()) + "' expected");
    return false;
  }

  private static IElementType lookAhead(PsiBuilder builder, int steps) {
    final PsiBuilder.Marker look = builder.mark();
    // Counts the builder's tokens, which skip white space and comments, and rolls back, so nothing
    // is consumed.
    for (int i = 0; i < steps; i++) builder.advanceLexer();
    final IElementType type = builder.getTokenType();
    look.rollbackTo();
    return type;
  }

  private static void skipDimensions(PsiBuilder builder) {
    while (builder.getTokenType() == JavaTokenType.LBRACKET) skipBalanced(builder);
  }

  private static void skipUntil(PsiBuilder builder, TokenSet stop) {
    while (!builder.eof() && !stop.contains(builder.getTokenType())) {
      final IElementType type = builder.getTokenType();
      // Brackets are skipped balanced, so stop tokens nested inside them do not end the scan.
      if (type == JavaTokenType.LPARENTH || type == JavaTokenType.LBRACKET || type == JavaTokenType.LBRACE) skipBalanced(builder);
      else builder.advanceLexer();
    }
  }

  /** From an opening bracket to its matching closing one, both included. */
  private static void skipBalanced(PsiBuilder builder) {
    final IElementType open = builder.getTokenType();
    // The closer is chosen from the opener; callers call this only at "{", "(", "<" or "[", so the
    // last branch means "[".
    final IElementType close = open == JavaTokenType.LBRACE ? JavaTokenType.RBRACE
                             : open == JavaTokenType.LPARENTH ? JavaTokenType.RPARENTH
                             : open == JavaTokenType.LT ? JavaTokenType.GT : JavaTokenType.RBRACKET;
    int depth = 0;
    // Only brackets of the opener's own kind change the depth; the loop runs at least once, so the
    // opener is always consumed, and end of input stops it.
    do {
      if (builder.getTokenType() == open) depth++;
      else if (builder.getTokenType() == close) depth--;
      builder.advanceLexer();
    }
    while (depth > 0 && !builder.eof());
  }
}
