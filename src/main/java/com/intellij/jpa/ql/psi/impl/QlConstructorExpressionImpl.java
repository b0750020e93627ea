/*
 * PSI node for a constructor expression, built from a reference expression and an optional
 * argument list. Both accessors return the first matching child or null. Class lookup, parameter
 * lists, parameter types and constructor resolution are all delegated to QlPsiImplUtil, which
 * receives this node. QL visitors are sent to visitConstructorExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlConstructorArgumentsList;
import com.intellij.jpa.ql.psi.QlConstructorExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlConstructorExpressionImpl extends QlExpressionImpl implements QlConstructorExpression {
  public QlConstructorExpressionImpl(ASTNode node) {super(node);}
  @Override
  @Nullable
  public QlConstructorArgumentsList getConstructorArgumentsList() {
    // Returns null when the expression has no argument list child.
    return findChildByClass(QlConstructorArgumentsList.class);
  }
  @Override
  @Nullable
  public QlReferenceExpression getReferenceExpression() {
    // This is the first reference child, which getPsiClass and resolveConstructor can read through
    // this node.
    return findChildByClass(QlReferenceExpression.class);
  }
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitConstructorExpression(this);
    else super.accept(visitor);
  }
  @Override
  @Nullable
  public PsiClass getPsiClass() {
    // May return null, as the annotation states.
    return QlPsiImplUtil.getPsiClass(this);
  }
  @Override
  @NotNull
  public List<QlExpression> getParameters() {
    // Returns a non-null list, as the annotation states.
    return QlPsiImplUtil.getParameters(this);
  }
  @Override
  @NotNull
  public List<PsiType> getParameterTypes() {
    return QlPsiImplUtil.getParameterTypes(this);
  }
  @Override
  @Nullable
  public PsiMethod resolveConstructor() {
    // Returns null when no constructor is found, as the annotation allows.
    return QlPsiImplUtil.resolveConstructor(this);
  }
  
}
