/*
 * An entity bean entry: persistence type, primary key class, reentrancy, CMP version, abstract
 * schema name, cmp fields and queries.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.psi.PsiClass;
import java.util.List;

public interface EntityBean extends EjbWithHome, com.intellij.javaee.model.common.ejb.EntityBean {
  GenericDomValue<PersistenceType> getPersistenceType();

  GenericDomValue<PsiClass> getPrimKeyClass();

  GenericDomValue<Boolean> getReentrant();

  GenericDomValue<CmpVersion> getCmpVersion();

  GenericDomValue<String> getAbstractSchemaName();

  List<CmpField> getCmpFields();

  CmpField addCmpField();

  /**
   * Names one of the bean's cmp fields, held as the common cmp field model.
   */
  GenericDomValue<com.intellij.javaee.model.common.ejb.CmpField> getPrimkeyField();

  List<Query> getQueries();

  /**
   * Appends a new query; EjbXmlImplUtil.findMethods matches its query-method against the bean.
   */
  Query addQuery();
}
