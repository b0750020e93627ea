package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import java.util.List;

/**
 * Beans of one model grouped by kind, plus the default interceptor classes; getEjbs flattens the
 * three bean lists in session, entity, message-driven order.
 */
public interface EnterpriseBeanSet extends JavaeeModelElement {
  List<? extends SessionBean> getSessions();
  List<? extends EntityBean> getEntities();
  List<? extends MessageDrivenBean> getMessageDrivens();
  List<? extends GenericValue<PsiClass>> getDefaultInterceptors();
}
