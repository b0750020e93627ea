/*
 * Reports an EJB-QL error when a FROM clause declares more than one range variable and the
 * descriptor version is older than EJB 2.0. The version is fixed at construction; visitFromClause
 * counts alias definitions with a nested recursive visitor and sends any error to the holder
 * through addError.
 */
package com.intellij.openapi.module;

import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.jpa.ql.annotations.QlAnnotationVisitor;
import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlFromClause;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlRecursiveVisitor;
import com.intellij.jpa.ql.psi.QlSelectStatement;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.openapi.util.Ref;

import org.jetbrains.annotations.NotNull;

public class EjbQlAnnotationVisitor extends QlAnnotationVisitor {
  private final EjbDescriptorVersion myEjbVersion;

  public EjbQlAnnotationVisitor(final AnnotationHolder holder, final EjbDescriptorVersion ejbVersion) {
    super(holder);
    myEjbVersion = ejbVersion;
  }

  public void visitFromClause(@NotNull QlFromClause from) {
    // For 2.0 and later the check is skipped; a negative compareTo result means an older version.
    if (myEjbVersion.compareTo(EjbDescriptorVersion.EJB_VERSION_2_0) < 0) {
      // A Ref holds the count because the anonymous visitor can only capture effectively final
      // locals.
      final Ref<Integer> rangedDeclarationsNumber = Ref.create(0);
      from.accept(new QlRecursiveVisitor() {
        public void visitAliasDefinition(@NotNull final QlAliasDefinition alias) {
          rangedDeclarationsNumber.set(rangedDeclarationsNumber.get() + 1);
        }
        // only descend into query expressions directly under a select statement
        public void visitQueryExpression(@NotNull final QlQueryExpression query) {
          // Aliases inside other query expressions are not counted.
          if (query.getParent() instanceof QlSelectStatement) {
            super.visitQueryExpression(query);
          }
        }
      });
      // One declaration passes; 'FROM Order o, Product p' counts 2, and the error marks the whole
      // FROM clause.
      if (rangedDeclarationsNumber.get() > 1) {
        addError(from, "Several ranged variable declarations are not supported. Use collection member " +
                       "declarations instead (e.g. 'IN(o.lineItems) l').");
      }
    }
  }
}
