// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.impl.SqlImplUtil.
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

public class SqlImplUtil {
  public static SyntaxTraverser<PsiElement> sqlTraverser(PsiElement root) {
    return SyntaxTraverser.psiTraverser(root);
  }

  public static JBIterable<PsiElement> sqlChildren(PsiElement element) {
    return JBIterable.of(element.getChildren());
  }

  /**
   * @return the content of a BEGIN ... END block; the stand-in has no block structure to look into
   */
  public static PsiElement getBlockContentElement(PsiElement block) {
    return null;
  }

  public static SqlLanguageDialectEx getSqlDialectSafe(SqlElement element) {
    return null;
  }

  public static String getDbms(SqlElement element) {
    return null;
  }

  /**
   * @return the targets a qualified reference resolves to, paired with its qualifier's targets
   */
  public static List<Pair<PsiElement, PsiElement>> resolveQualified(SqlReferenceExpression reference) {
    return Collections.emptyList();
  }
}
