/*
 * Session bean view that joins the non-entity and home-style interfaces: service endpoint,
 * business remote and local interfaces, local-bean flag, session type and role refs.
 */
package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.enums.SessionType;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import java.util.List;

public interface SessionBean extends NonEntityBean, EjbWithHome {
  GenericValue<PsiClass> getServiceEndpoint();
  List<? extends GenericValue<PsiClass>> getBusinessRemotes();
  GenericValue<Boolean> getLocalBean();
  /**
   * The home and component getters redeclare those of EjbWithHome; collectEjbClasses reads them
   * through that interface.
   */
  GenericValue<PsiClass> getHome();
  GenericValue<PsiClass> getLocalHome();
  GenericValue<SessionType> getSessionType();
  List<? extends GenericValue<PsiClass>> getBusinessLocals();
  List<? extends SecurityRoleRef> getSecurityRoleRefs();
  GenericValue<PsiClass> getRemote();
  GenericValue<PsiClass> getLocal();
}
