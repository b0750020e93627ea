/*
 * PSI node for one dotted path element. Resolution is handed to QlReferenceImpl.resolveTarget,
 * which yields an alias definition, a model element or nothing, and getPsiType turns the result
 * into a Java type. getReference hands the IDE a QlReferenceImpl over this element, so navigation,
 * completion and rename use the same lookup.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.model.QlElement;
import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlIdentifier;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A path element: an optional qualifier expression, a dot and an identifier.
 */
public class QlReferenceExpressionImpl extends QlExpressionImpl implements QlReferenceExpression {
  public QlReferenceExpressionImpl(ASTNode node) {
    super(node);
  }

  @Nullable
  public QlExpression getQualifier() {
    // The identifier is not a QlExpression, so the only expression child found is the qualifier;
    // an unqualified name gets null.
    return findChildByClass(QlExpression.class);
  }

  @Nullable
  public QlIdentifier getIdentifier() {
    return findChildByClass(QlIdentifier.class);
  }

  @Override
  public PsiReference getReference() {
    // A fresh reference on each call; it keeps no state beyond this element.
    return new QlReferenceImpl(this);
  }

  @Nullable
  public Object resolve() {
    return QlReferenceImpl.resolveTarget(this);
  }

  @Nullable
  public PsiType getPsiType() {
    // A model element supplies its own type, an alias takes the type of its defining expression,
    // and a class becomes a class type.
    final Object target = resolve();
    if (target instanceof QlElement) return ((QlElement)target).getPsiType();
    if (target instanceof QlAliasDefinition) {
      final QlExpression expression = ((QlAliasDefinition)target).getExpression();
      // When the alias is defined by this same path element, no type is derived from it; otherwise
      // the type is that of the aliased expression.
      return expression == this ? null : QlExpressionBaseImpl.getPsiType(expression);
    }
    // The class type is built with the Java element factory of this project.
    if (target instanceof PsiClass) return JavaPsiFacade.getInstance(getProject()).getElementFactory().createType((PsiClass)target);
    // Null for an unresolved path or any other kind of target.
    return null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Typed dispatch for QlVisitor; other visitors get the generic element visit.
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitReferenceExpression(this);
    else super.accept(visitor);
  }
}
