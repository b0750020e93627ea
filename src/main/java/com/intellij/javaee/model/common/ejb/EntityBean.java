package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import java.util.List;

/**
 * Entity bean view: persistence type, primary key class and field, reentrancy, version, abstract
 * schema name, persistent and relationship fields, queries and role refs.
 */
public interface EntityBean extends EjbWithHome {
  GenericValue<PersistenceType> getPersistenceType();
  GenericValue<PsiClass> getPrimKeyClass();
  GenericValue<Boolean> getReentrant();
  GenericValue<CmpVersion> getCmpVersion();
  GenericValue<String> getAbstractSchemaName();
  GenericValue<CmpField> getPrimkeyField();
  List<? extends CmpField> getCmpFields();
  List<? extends CmrField> getCmrFields();
  List<? extends Query> getQueries();
  List<? extends SecurityRoleRef> getSecurityRoleRefs();
  /**
   * Redeclares the four interface getters of EjbWithHome with the same types.
   */
  GenericValue<PsiClass> getHome();
  GenericValue<PsiClass> getRemote();
  GenericValue<PsiClass> getLocalHome();
  GenericValue<PsiClass> getLocal();
}
