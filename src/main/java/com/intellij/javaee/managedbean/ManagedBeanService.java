/*
 * Looks up a project's managed beans within a search scope, and finds the bean whose bean class is
 * a given class.
 */
package com.intellij.javaee.managedbean;

import com.intellij.javaee.model.common.managedbean.ManagedBean;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import java.util.List;

public interface ManagedBeanService {
  static ManagedBeanService getInstance(Project project) { return ServiceManager.getService(project, ManagedBeanService.class); }
  List<ManagedBean> getManagedBeans(GlobalSearchScope scope);
  /**
   * Searches the beans in the class's own resolve scope and compares each bean class with the
   * argument; the first match wins, and a null class or no match gives null.
   */
  default ManagedBean getManagedBean(com.intellij.psi.PsiClass psiClass) { if (psiClass == null) return null; for (ManagedBean bean : getManagedBeans(psiClass.getResolveScope())) { if (psiClass.equals(bean.getBeanClass().getValue())) return bean; } return null; }
}
