// Stand-in for the host IDE (not rebuilt): com.intellij.sql.inspections.SqlInspectionBase.
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.psi.PsiElement;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlHavingClause;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlWhereClause;

import java.util.List;

/**
 * Base of SQL inspections: a visitor walks each SQL file and adds problem descriptors.
 */
public abstract class SqlInspectionBase extends LocalInspectionTool {
  protected abstract SqlAnnotationVisitor createAnnotationVisitor(SqlLanguageDialectEx dialect, InspectionManager manager,
                                                                  List<ProblemDescriptor> result, boolean onTheFly);

  public static class SqlAnnotationVisitor {
    protected final InspectionManager myManager;
    protected final SqlLanguageDialectEx myDialect;
    private final List<ProblemDescriptor> myResult;

    public SqlAnnotationVisitor(InspectionManager manager, SqlLanguageDialectEx dialect, List<ProblemDescriptor> result) {
      myManager = manager;
      myDialect = dialect;
      myResult = result;
    }

    protected void addDescriptor(ProblemDescriptor descriptor) {
      if (descriptor != null) myResult.add(descriptor);
    }

    public void visitSqlElement(SqlElement o) {
    }

    public void visitSqlStatement(SqlStatement o) {
      visitSqlElement(o);
    }

    public void visitSqlQueryExpression(SqlQueryExpression o) {
      visitSqlElement(o);
    }

    public void visitSqlWhereClause(SqlWhereClause o) {
      visitSqlElement(o);
    }

    public void visitSqlHavingClause(SqlHavingClause o) {
      visitSqlElement(o);
    }

    public void visitSqlJoinExpression(SqlJoinExpression o) {
      visitSqlElement(o);
    }

    public void visitSqlBinaryExpression(SqlBinaryExpression o) {
      visitSqlElement(o);
    }

    public void elementFinished(PsiElement element) {
    }
  }
}
