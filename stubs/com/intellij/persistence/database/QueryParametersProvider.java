// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.QueryParametersProvider.
package com.intellij.persistence.database;

/**
 * Gives the named parameters a query file of one language declares.
 */
public abstract class QueryParametersProvider<T> {
  public static final com.intellij.lang.LanguageExtension<QueryParametersProvider> EXTENSION =
    new com.intellij.lang.LanguageExtension<QueryParametersProvider>("com.intellij.queryParametersProvider");

  public abstract java.util.Map<String, com.intellij.psi.PsiElement> getParameters(T file);
}
