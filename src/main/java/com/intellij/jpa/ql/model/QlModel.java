package com.intellij.jpa.ql.model;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.jpa.ql.annotations.QlAnnotationVisitor;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.annotation.AnnotationHolder;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * The persistence model a query is checked and resolved against.
 */
public class QlModel {
  /** The model of a query that no provider knows: no entities. */
  public static final QlModel EMPTY_MODEL = new QlModel();

  public QlEntity[] getEntities() {
    // The base model knows no entities and returns a new empty array on each call.
    return new QlEntity[0];
  }

  /** Number of parameters the query's method takes, or -1 when unknown. */
  public int getParametersCount() {
    return -1;
  }

  public QlVisitor createAnnotationVisitor(final AnnotationHolder holder) {
    // Subclasses may give their own visitor to check queries against their model.
    return new QlAnnotationVisitor(holder);
  }

  public Collection<IntentionAction> getUnresolvedReferenceQuickFixes(@NotNull QlReferenceExpression referenceExpression, @NotNull QlEntity entity) {
    // No quick fixes for unresolved references unless a subclass offers them.
    return Collections.emptyList();
  }
}
