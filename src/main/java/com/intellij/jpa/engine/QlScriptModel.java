/*
 * Exposes one QL query file as a script model: the constructor hands the file's document to the
 * inherited documentChanged, and the reparse hooks report text ranges inside that file.
 * reparseStatements commits pending document edits, then treats the whole file as at most one
 * statement. reparseParameters walks the PSI tree for input parameters. getExpectedColumnNames
 * reads the select clause to name the result columns.
 */
package com.intellij.jpa.engine;

import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlInputParameter;
import com.intellij.jpa.ql.psi.QlObjectSelectExpression;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlRecursiveVisitor;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlSelectClause;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.persistence.run.ScriptModelBase;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlScriptModel extends ScriptModelBase {
  private final QlFile myFile;

  public QlScriptModel(final QlFile file) {
    myFile = file;
    documentChanged(PsiDocumentManager.getInstance(file.getProject()).getDocument(file));
  }

  @NotNull
  public QlFile getFile() {
    return myFile;
  }

  @Override
  protected TextRange[] reparseStatements(final Document document) {
    // Committing first makes the PSI tree match the document text, so the range read next is not
    // taken from a stale tree.
    PsiDocumentManager.getInstance(myFile.getProject()).commitDocument(document);
    final TextRange range = myFile.getTextRange();
    // An empty file yields no statements at all rather than a single zero-length range.
    if (range.getLength() == 0) {
      return new TextRange[0];
    }
    return new TextRange[] {range};
  }

  @Override
  protected TextRange[] reparseParameters() {
    return reparseParameters(myFile);
  }

  @NotNull
  public List<String> getExpectedColumnNames() {
    final QlQueryExpression query = myFile.getQuery();
    final QlSelectClause selectClause = query == null ? null : query.getSelectClause();
    // With no query or no select clause the list is empty; otherwise each select item maps to one
    // name, in order.
    return selectClause != null ? ContainerUtil.map(selectClause.getExpressionList(), new Function<QlExpression, String>() {
      public String fun(final QlExpression qlExpression) {
        if (qlExpression instanceof QlAliasDefinition) {
          // An aliased item is named by its alias.
          return ((QlAliasDefinition)qlExpression).getName();
        }
        if (qlExpression instanceof QlObjectSelectExpression) {
          final QlReferenceExpression ref = ((QlObjectSelectExpression)qlExpression).getReferenceExpression();
          // For an object selection the name is the referenced variable's text, or the literal
          // "object" when no reference expression exists.
          return ref == null ? "object" : ref.getText();
        }
        // Any other item is named by its raw source text.
        return qlExpression.getText();
      }
    }) : Collections.<String>emptyList();
  }

  /**
   * Static so it can collect parameters from any QL file; ranges are added in the visitor's
   * traversal order, one per input parameter node.
   */
  public static TextRange[] reparseParameters(QlFile file) {
    final ArrayList<TextRange> result = new ArrayList<TextRange>();
    file.accept(new QlRecursiveVisitor() {
      public void visitInputParameter(@NotNull final QlInputParameter parameter) {
        result.add(parameter.getTextRange());
      }
    });
    return result.toArray(new TextRange[result.size()]);
  }
}
