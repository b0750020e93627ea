/*
 * The enterprise-beans section, listing entity, session and message-driven beans; each add method
 * appends a new bean element and returns it.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import java.util.List;

public interface EnterpriseBeans extends JavaeeDomModelElement, com.intellij.javaee.model.common.ejb.EnterpriseBeanSet {
  /** ejb-jar.xml has no default interceptors under enterprise-beans; they come from interceptor bindings. */
  default List<com.intellij.util.xml.GenericDomValue<com.intellij.psi.PsiClass>> getDefaultInterceptors() {
    // An immutable empty list, so callers must not add to it.
    return java.util.Collections.emptyList();
  }

  List<EntityBean> getEntities();

  EntityBean addEntity();

  List<SessionBean> getSessions();

  SessionBean addSession();

  List<MessageDrivenBean> getMessageDrivens();

  MessageDrivenBean addMessageDriven();
}
