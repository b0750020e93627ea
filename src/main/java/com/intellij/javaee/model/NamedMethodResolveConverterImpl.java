/*
 * Chooses which classes a named-method element in an EJB descriptor is resolved against, based on
 * the element's tag name. A "method" inside an interceptor binding uses the bound bean's class.
 * Otherwise the enclosing bean is looked up by name among the module's EJBs. "timeout-method" and
 * "bean-method" then use its bean class, while "create-method" uses its home and local home
 * interfaces. Any other case yields an empty collection, and method parameters come straight from
 * the element.
 */
package com.intellij.javaee.model;

import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.ejb.InterceptorBinding;
import com.intellij.javaee.model.xml.ejb.MethodParams;
import com.intellij.javaee.model.xml.ejb.NamedMethod;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.ElementPresentationManager;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NamedMethodResolveConverterImpl extends NamedMethodResolveConverter {

  @Override
  @SuppressWarnings({"unchecked"})
  @NotNull
  protected Collection<PsiClass> getPsiClasses(NamedMethod parent, ConvertContext context) {
    String method = parent.getXmlElementName();
    if("method".equals(method)) {
      final InterceptorBinding binding = parent.getParentOfType(InterceptorBinding.class, true);
      // If there is no binding, or its bean does not resolve, control falls through to the
      // enclosing-bean lookup below.
      if(binding != null) {
        final EnterpriseBean ejb = binding.getEnterpriseBean().getValue();
        if(ejb != null) {
          final List<PsiClass> list = Arrays.asList(ejb.getEjbClass().getValue());
          return list;
        }
      }
    }

    // resolve the bean by name across all EJBs of the module
    EnterpriseBean bean = parent.getParentOfType(EjbBase.class, true);
    final Module module = parent.getModule();
    // The lookup needs both an enclosing bean and a module. Without a module, the enclosing
    // descriptor element itself is used. With one, it is replaced by the module EJB whose
    // presented name equals its ejb-name.
    if(bean != null && module != null) {
      bean = ElementPresentationManager.findByName(
        EjbCommonModelUtil.getAllEjbs(module.getProject(), module, null),
        bean.getEjbName().getValue()
      );
    }
    if(bean != null) {
      if("timeout-method".equals(method) || "bean-method".equals(method)) {
        final List<PsiClass> list = Arrays.asList(bean.getEjbClass().getValue());
        return list;
      } else if ("create-method".equals(method)) {
        // Beans without home interfaces fall through to the empty result.
        if (bean instanceof EjbWithHome) {
          final EjbWithHome ejb = (EjbWithHome)bean;
          // The home interface comes first, then the local home; both are included.
          final List<PsiClass> list = Arrays.asList(ejb.getHome().getValue(), ejb.getLocalHome().getValue());
          return list;
        }
      }
    }

    // Reached for any other tag name, when no bean is found, or for a create-method on a bean
    // without homes.
    final List<PsiClass> list = Collections.emptyList();
    return list;
  }

  @Override
  @NotNull
  protected MethodParams getMethodParams(@NotNull NamedMethod parent) {
    return parent.getMethodParams();
  }

}
