package com.intellij.javaee.ejb;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbClassRoleImpl;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EnterpriseBeanSet;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.common.ejb.InterceptorSet;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the roles a class plays in the EJB modules of a project, from the merged models (descriptor and annotations) or from the
 * deployment descriptors alone.
 */
public class NewEjbRoleHolder {
  private final Project myProject;

  public NewEjbRoleHolder(Project project) {
    myProject = project;
  }

  public static NewEjbRoleHolder getInstance(Project project) {
    return new NewEjbRoleHolder(project);
  }

  @NotNull
  public EjbClassRole[] getMergedRoles(PsiClass psiClass) {
    return getRoles(psiClass, true);
  }

  @NotNull
  public EjbClassRole[] getXmlRoles(PsiClass psiClass) {
    return getRoles(psiClass, false);
  }

  private EjbClassRole[] getRoles(PsiClass psiClass, boolean merged) {
    final List<EjbClassRole> result = new ArrayList<EjbClassRole>();
    for (Module module : ModuleManager.getInstance(myProject).getModules()) {
      for (EjbFacet facet : EjbFacet.getInstances(module)) {
        final EjbRootElement root = merged ? facet.getMergedRoot() : facet.getXmlRoot();
        if (root != null) collectRoles(psiClass, facet, root, result);
      }
    }
    return result.isEmpty() ? EjbClassRoleImpl.EMPTY_ARRAY : result.toArray(new EjbClassRole[result.size()]);
  }

  static void collectRoles(PsiClass psiClass, EjbFacet facet, EjbRootElement root, List<EjbClassRole> result) {
    final EnterpriseBeanSet beans = root.getEnterpriseBeans();
    if (beans != null) {
      final List<EnterpriseBean> all = new ArrayList<EnterpriseBean>();
      all.addAll(beans.getSessions());
      all.addAll(beans.getEntities());
      all.addAll(beans.getMessageDrivens());
      for (EnterpriseBean bean : all) {
        add(psiClass, bean.getEjbClass(), EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS, bean, facet, result);
        if (bean instanceof EjbWithHome) {
          final EjbWithHome withHome = (EjbWithHome)bean;
          add(psiClass, withHome.getHome(), EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE, bean, facet, result);
          add(psiClass, withHome.getRemote(), EjbClassRoleEnum.EJB_CLASS_ROLE_REMOTE_INTERFACE, bean, facet, result);
          add(psiClass, withHome.getLocalHome(), EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE, bean, facet, result);
          add(psiClass, withHome.getLocal(), EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_INTERFACE, bean, facet, result);
        }
        if (bean instanceof SessionBean) {
          final SessionBean session = (SessionBean)bean;
          add(psiClass, session.getServiceEndpoint(), EjbClassRoleEnum.EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE, bean, facet, result);
          for (GenericValue<PsiClass> value : session.getBusinessRemotes()) {
            add(psiClass, value, EjbClassRoleEnum.EJB_CLASS_ROLE_BUSINESS_REMOTE_INTERFACE, bean, facet, result);
          }
          for (GenericValue<PsiClass> value : session.getBusinessLocals()) {
            add(psiClass, value, EjbClassRoleEnum.EJB_CLASS_ROLE_BUSINESS_LOCAL_INTERFACE, bean, facet, result);
          }
        }
        if (bean instanceof EntityBean) {
          add(psiClass, ((EntityBean)bean).getPrimKeyClass(), EjbClassRoleEnum.EJB_CLASS_ROLE_PRIMARY_KEY_CLASS, bean, facet, result);
        }
      }
    }
    final InterceptorSet interceptors = root.getInterceptors();
    if (interceptors != null) {
      for (Interceptor interceptor : interceptors.getInterceptors()) {
        final PsiClass interceptorClass = interceptor.getInterceptorClass().getValue();
        if (psiClass.equals(interceptorClass)) {
          result.add(new EjbClassRoleImpl(psiClass, EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS, null, interceptor, facet));
        }
      }
    }
  }

  private static void add(PsiClass psiClass, @Nullable GenericValue<PsiClass> value, EjbClassRoleEnum type, EnterpriseBean bean,
                          EjbFacet facet, List<EjbClassRole> result) {
    if (value != null && psiClass.equals(value.getValue())) {
      result.add(new EjbClassRoleImpl(psiClass, type, bean, null, facet));
    }
  }
}
