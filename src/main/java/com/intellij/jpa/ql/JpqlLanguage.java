/*
 * Declares the JPQL query language and two dialects, HQL and EJBQL, whose base language is JPQL.
 */
package com.intellij.jpa.ql;

import com.intellij.lang.InjectableLanguage;
import com.intellij.lang.Language;

public class JpqlLanguage extends Language implements InjectableLanguage {

  public static final JpqlLanguage JPQL = new JpqlLanguage(null, "JPAQL");
  public static final JpqlLanguage HQL = new JpqlLanguage(JPQL, "HQL") {};
  public static final JpqlLanguage EJBQL = new JpqlLanguage(JPQL, "EJBQL") {};

  protected JpqlLanguage(JpqlLanguage baseLanguage, String name) {
    super(baseLanguage, name);
  }

  @Override
  public String getDisplayName() {
    // The check compares singletons by identity, so any instance that is neither JPQL nor HQL is
    // named "EJB QL".
    return this == JPQL ? "JPA QL" : this == HQL ? "Hibernate QL" : "EJB QL";
  }

}
