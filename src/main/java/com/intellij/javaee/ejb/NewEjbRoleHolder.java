/*
 * Collects the roles a class plays across every EJB facet of the project. getRoles walks the
 * facets, choosing either the merged or the descriptor-only root. collectRoles appends the roles
 * found among that root's beans and interceptors to one shared list. Each role records the bean or
 * interceptor and the facet it came from.
 */
package com.intellij.javaee.ejb;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbClassRoleImpl;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EnterpriseBeanSet;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.common.ejb.InterceptorSet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.util.Function;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NotNull;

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

  /**
   * Creates a new holder on each call. Nothing is cached, so every query recomputes its roles from
   * the facets.
   */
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
    for (EjbFacet facet : EjbUtil.getAllEjbFacets(myProject)) {
      final EjbRootElement root = merged ? facet.getMergedRoot() : facet.getXmlRoot();
      // Only the descriptor root can be null, since getMergedRoot is declared non-null. A facet
      // without one adds no roles.
      if (root != null) collectRoles(psiClass, facet, root, result);
    }
    // Returns the shared empty array when nothing matched, so callers get no fresh array in that
    // case.
    return result.isEmpty() ? EjbClassRoleImpl.EMPTY_ARRAY : result.toArray(new EjbClassRole[result.size()]);
  }

  static void collectRoles(final PsiClass psiClass, final EjbFacet facet, EjbRootElement root, List<EjbClassRole> result) {
    final EnterpriseBeanSet beans = root.getEnterpriseBeans();
    if (beans != null) {
      for (final EnterpriseBean bean : EjbCommonModelUtil.getEjbs(beans)) {
        // collectEjbClasses offers each class reference of the bean paired with its role kind. The
        // callback turns a pair into a role only when the reference resolves to this very class,
        // and returns null otherwise.
        result.addAll(EjbCommonModelUtil.collectEjbClasses(bean, true, true, true, new Function<Pair<GenericValue<PsiClass>, EjbClassRoleEnum>, EjbClassRole>() {
          public EjbClassRole fun(Pair<GenericValue<PsiClass>, EjbClassRoleEnum> pair) {
            return psiClass.equals(pair.first.getValue()) ? new EjbClassRoleImpl(psiClass, pair.second, bean, null, facet) : null;
          }
        }));
        // The primary key class is checked separately, and only for entity beans. The same class
        // can therefore get this role as well as others from one bean.
        if (bean instanceof EntityBean && psiClass.equals(((EntityBean)bean).getPrimKeyClass().getValue())) {
          result.add(new EjbClassRoleImpl(psiClass, EjbClassRoleEnum.EJB_CLASS_ROLE_PRIMARY_KEY_CLASS, bean, null, facet));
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
}
