package com.intellij.jpa.ql;

import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * A query-language file (or an injected query fragment).
 */
public interface QlFile extends PsiFile {
  /** The persistence model the host of an injected query (or a console) attaches to it. */
  Key<QlModel> PERSISTENCE_MODEL_KEY = Key.create("QL_PERSISTENCE_MODEL");

  /**
   * Never null, so callers need no check.
   */
  @NotNull
  QlModel getQlModel();

  QlQueryExpression getQuery();

  /**
   * Parameter names mapped to their declaring elements; never null, possibly empty.
   */
  @NotNull
  Map<String, PsiElement> getParameterDeclarations();
}
