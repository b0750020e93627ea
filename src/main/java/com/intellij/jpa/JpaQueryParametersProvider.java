/*
 * Supplies a query-language file's parameter map to the QueryParametersProvider extension by
 * returning the file's own parameter declarations, which may be null.
 */
package com.intellij.jpa;

import com.intellij.jpa.ql.QlFile;
import com.intellij.persistence.database.QueryParametersProvider;
import com.intellij.psi.PsiElement;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaQueryParametersProvider extends QueryParametersProvider<QlFile> {

  @Override
  @Nullable
  public Map<String, PsiElement> getParameters(@NotNull QlFile file) {
    return file.getParameterDeclarations();
  }
}
