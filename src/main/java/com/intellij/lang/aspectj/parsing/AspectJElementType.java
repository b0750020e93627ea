/*
 * Declares the element types the AspectJ parser marks its nodes with. File, aspect and the
 * inter-type class, field and method types are stub-backed types; the others are anonymous
 * IAspectJElementType subclasses, each creating its own PSI class for a node in createPsi. A
 * lazy-parseable type holds pointcut expressions as collapsed text until their contents are first
 * requested.
 */
package com.intellij.lang.aspectj.parsing;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lang.aspectj.AspectJLanguage;
import com.intellij.lang.aspectj.parsing.lexer.AjLexer;
import com.intellij.lang.aspectj.psi.impl.AjAdviceImpl;
import com.intellij.lang.aspectj.psi.impl.AjPointcutExpressionImpl;
import com.intellij.lang.aspectj.psi.impl.AjPointcutImpl;
import com.intellij.lang.aspectj.psi.impl.AjUnsupportedElement;
import com.intellij.lang.aspectj.psi.impl.PsiInterTypeCtorAnnotationImpl;
import com.intellij.lang.aspectj.psi.impl.PsiInterTypeFieldAnnotationImpl;
import com.intellij.lang.aspectj.psi.impl.PsiInterTypeMethodAnnotationImpl;
import com.intellij.lang.aspectj.psi.impl.PsiInterTypeReferenceImpl;
import com.intellij.lang.aspectj.psi.impl.PsiInterTypeTypeAnnotationImpl;
import com.intellij.lang.aspectj.psi.stub.AjAspectElementType;
import com.intellij.lang.aspectj.psi.stub.AjClassElementType;
import com.intellij.lang.aspectj.psi.stub.AjFieldElementType;
import com.intellij.lang.aspectj.psi.stub.AjFileElementType;
import com.intellij.lang.aspectj.psi.stub.AjMethodElementType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.ILazyParseableElementType;

/**
 * The element types of the AspectJ syntax tree. Each one builds its own PSI (see
 * AjParserDefinition.createElement).
 */
public interface AspectJElementType {
  /**
   * The root type the parser passes to AjParser when it parses a whole file, as the inter-type
   * index does.
   */
  AjFileElementType FILE = new AjFileElementType("AJ_FILE");

  /**
   * Used for type declarations introduced with the aspect keyword.
   */
  AjAspectElementType ASPECT = new AjAspectElementType();
  /**
   * Used for a class, interface, enum or aspect whose name is qualified by a target type.
   */
  AjClassElementType INTER_TYPE_CLASS = new AjClassElementType();
  AjFieldElementType INTER_TYPE_FIELD = new AjFieldElementType();

  /**
   * The parser uses this for both inter-type methods and inter-type constructors
   * ("Target.new(..)").
   */
  AjMethodElementType INTER_TYPE_METHOD = new AjMethodElementType();

  /**
   * Wraps the target type and its trailing dot in an inter-type member; the inter-type index reads
   * the type's last identifier from under this node.
   */
  IAspectJElementType INTER_TYPE_REFERENCE = new IAspectJElementType("INTER_TYPE_REFERENCE") {
    public PsiElement createPsi(ASTNode node) {
      return new PsiInterTypeReferenceImpl(node);
    }
  };

  /**
   * Covers before, after and around advice alike; the parser tells them apart only by the keyword
   * token inside.
   */
  IAspectJElementType ADVICE = new IAspectJElementType("ADVICE") {
    public PsiElement createPsi(ASTNode node) {
      return new AjAdviceImpl(node);
    }
  };

  /**
   * Marks both pointcuts with an expression and abstract pointcuts that end at ';'.
   */
  IAspectJElementType POINTCUT = new IAspectJElementType("POINTCUT") {
    public PsiElement createPsi(ASTNode node) {
      return new AjPointcutImpl(node);
    }
  };

  /** A declaration the support does not model (declare parents, declare error, ...). */
  IAspectJElementType UNSUPPORTED = new IAspectJElementType("UNSUPPORTED") {
    public PsiElement createPsi(ASTNode node) {
      return new AjUnsupportedElement(node);
    }
  };

  IAspectJElementType INTER_TYPE_TYPE_ANNOTATION = new IAspectJElementType("INTER_TYPE_TYPE_ANNOTATION") {
    public PsiElement createPsi(ASTNode node) {
      return new PsiInterTypeTypeAnnotationImpl(node);
    }
  };

  IAspectJElementType INTER_TYPE_METHOD_ANNOTATION = new IAspectJElementType("INTER_TYPE_METHOD_ANNOTATION") {
    public PsiElement createPsi(ASTNode node) {
      return new PsiInterTypeMethodAnnotationImpl(node);
    }
  };

  IAspectJElementType INTER_TYPE_FIELD_ANNOTATION = new IAspectJElementType("INTER_TYPE_FIELD_ANNOTATION") {
    public PsiElement createPsi(ASTNode node) {
      return new PsiInterTypeFieldAnnotationImpl(node);
    }
  };

  IAspectJElementType INTER_TYPE_CTOR_ANNOTATION = new IAspectJElementType("INTER_TYPE_CTOR_ANNOTATION") {
    public PsiElement createPsi(ASTNode node) {
      return new PsiInterTypeCtorAnnotationImpl(node);
    }
  };

  /** A pointcut expression: kept as text and parsed when first needed. */
  ILazyParseableElementType AJ_POINTCUT_EXPRESSION = new ILazyParseableElementType("AJ_POINTCUT_EXPRESSION", AspectJLanguage.INSTANCE) {
    // Builds the collapsed, still unparsed node from the expression's text alone.
    public ASTNode createNode(CharSequence text) {
      return new AjPointcutExpressionImpl(text);
    }

    /** Its contents are its tokens (the language's own parser takes whole files only). */
    public ASTNode parseContents(ASTNode chameleon) {
      // The builder runs the AspectJ lexer over just the chameleon's characters, so offsets are
      // relative to the expression.
      final PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(chameleon.getPsi().getProject(), chameleon, new AjLexer(),
                                                                               getLanguage(), chameleon.getChars());
      final PsiBuilder.Marker root = builder.mark();
      while (!builder.eof()) builder.advanceLexer();
      root.done(this);
      // The built tree's root stands for the chameleon itself, so its first child starts the token
      // chain that becomes the chameleon's contents; an expression with no tokens yields null.
      return builder.getTreeBuilt().getFirstChildNode();
    }
  };
}
