/*
 * Collects enterprise beans, interceptors and bean class references from the merged EJB model.
 * getAllEjbs and getAllInterceptors choose facets through getFacets, read each facet's merged root
 * and concatenate its beans or interceptors in facet order, without removing duplicates across
 * facets. getEjbClasses and getEjbClassesReferences both delegate to collectEjbClasses, which
 * first gathers (class reference, role) pairs in a fixed role order and then maps them. The two
 * methods therefore return lists in the same order and differ only in giving resolved classes or
 * the references themselves.
 */
package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.util.Function;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Beans, interceptors and bean classes of the merged EJB model.
 */
public class EjbCommonModelUtil {
  private EjbCommonModelUtil() {
  }

  /**
   * The beans of one facet when given, else of the EJB facets of one module when given, else of the whole project.
   */
  public static List<EnterpriseBean> getAllEjbs(Project project, @Nullable Module module, @Nullable EjbFacet facet) {
    final List<EnterpriseBean> result = new ArrayList<EnterpriseBean>();
    for (EjbFacet ejbFacet : getFacets(project, module, facet)) {
      // Each facet contributes its sessions, then its entities, then its message-driven beans, in
      // the order getEjbs builds.
      result.addAll(getEjbs(ejbFacet.getMergedRoot().getEnterpriseBeans()));
    }
    return result;
  }

  /**
   * The session, entity and message-driven beans of the set.
   */
  public static List<EnterpriseBean> getEjbs(EnterpriseBeanSet beans) {
    final List<EnterpriseBean> result = new ArrayList<EnterpriseBean>();
    result.addAll(beans.getSessions());
    result.addAll(beans.getEntities());
    result.addAll(beans.getMessageDrivens());
    return result;
  }

  public static List<Interceptor> getAllInterceptors(Project project, @Nullable Module module, @Nullable EjbFacet facet) {
    final List<Interceptor> result = new ArrayList<Interceptor>();
    for (EjbFacet ejbFacet : getFacets(project, module, facet)) {
      result.addAll(ejbFacet.getMergedRoot().getInterceptors().getInterceptors());
    }
    return result;
  }

  private static Collection<EjbFacet> getFacets(Project project, @Nullable Module module, @Nullable EjbFacet facet) {
    // An explicit facet wins even when a module is also passed; the module is then ignored.
    if (facet != null) return Collections.singletonList(facet);
    // With neither a facet nor a module, every EJB facet of the project is searched.
    return module != null ? EjbFacet.getInstances(module) : EjbUtil.getAllEjbFacets(project);
  }

  /**
   * The classes of a bean: its bean class, its home interfaces, its component (and business) interfaces, as asked.
   */
  public static List<PsiClass> getEjbClasses(EnterpriseBean ejb, boolean ejbClass, boolean homeInterfaces, boolean componentInterfaces) {
    // Maps each pair to its resolved class, so a class that fills two roles, such as remote and
    // business remote, appears only once because collectEjbClasses drops repeated results.
    return collectEjbClasses(ejb, ejbClass, homeInterfaces, componentInterfaces, new Function<Pair<GenericValue<PsiClass>, EjbClassRoleEnum>, PsiClass>() {
      public PsiClass fun(Pair<GenericValue<PsiClass>, EjbClassRoleEnum> pair) {
        return pair.first.getValue();
      }
    });
  }

  public static List<GenericValue<PsiClass>> getEjbClassesReferences(EnterpriseBean ejb, boolean ejbClass, boolean homeInterfaces,
                                                                     boolean componentInterfaces) {
    // Returns the references themselves, so only references equal by their own equals are dropped;
    // two distinct references to one class can both stay.
    return collectEjbClasses(ejb, ejbClass, homeInterfaces, componentInterfaces,
                             new Function<Pair<GenericValue<PsiClass>, EjbClassRoleEnum>, GenericValue<PsiClass>>() {
                               public GenericValue<PsiClass> fun(Pair<GenericValue<PsiClass>, EjbClassRoleEnum> pair) {
                                 return pair.first;
                               }
                             });
  }

  /**
   * Maps each asked-for class reference of the bean (with the role the class plays) through the function; references that resolve
   * to no class and null results are left out.
   */
  public static <T> List<T> collectEjbClasses(EnterpriseBean ejb, boolean ejbClass, boolean homeInterfaces, boolean componentInterfaces,
                                              Function<Pair<GenericValue<PsiClass>, EjbClassRoleEnum>, T> function) {
    // Example: for a session bean with all three flags true and one business local interface,
    // seven pairs are gathered before filtering: bean class, home, local home, remote, local,
    // business local and service endpoint.
    final List<Pair<GenericValue<PsiClass>, EjbClassRoleEnum>> pairs = new ArrayList<Pair<GenericValue<PsiClass>, EjbClassRoleEnum>>();
    // The bean class comes first whenever it is asked for, whatever the bean kind.
    if (ejbClass) pairs.add(Pair.create(ejb.getEjbClass(), EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS));
    // Home and component interfaces come only from beans with a home view; other beans add none of
    // these, even when the flags are set.
    if (ejb instanceof EjbWithHome) {
      final EjbWithHome withHome = (EjbWithHome)ejb;
      if (homeInterfaces) {
        // Remote home comes before local home. A missing interface still adds a pair, and the
        // filter below removes it.
        pairs.add(Pair.create(withHome.getHome(), EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE));
        pairs.add(Pair.create(withHome.getLocalHome(), EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE));
      }
      if (componentInterfaces) {
        pairs.add(Pair.create(withHome.getRemote(), EjbClassRoleEnum.EJB_CLASS_ROLE_REMOTE_INTERFACE));
        pairs.add(Pair.create(withHome.getLocal(), EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_INTERFACE));
      }
    }
    // Session beans also add business remote, then business local, then the service endpoint. This
    // needs only componentInterfaces, and it comes on top of the remote and local interfaces added
    // above, since SessionBean is also an EjbWithHome.
    if (componentInterfaces && ejb instanceof SessionBean) {
      final SessionBean session = (SessionBean)ejb;
      for (GenericValue<PsiClass> value : session.getBusinessRemotes()) {
        pairs.add(Pair.create(value, EjbClassRoleEnum.EJB_CLASS_ROLE_BUSINESS_REMOTE_INTERFACE));
      }
      for (GenericValue<PsiClass> value : session.getBusinessLocals()) {
        pairs.add(Pair.create(value, EjbClassRoleEnum.EJB_CLASS_ROLE_BUSINESS_LOCAL_INTERFACE));
      }
      pairs.add(Pair.create(session.getServiceEndpoint(), EjbClassRoleEnum.EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE));
    }
    final List<T> result = new ArrayList<T>();
    for (Pair<GenericValue<PsiClass>, EjbClassRoleEnum> pair : pairs) {
      // Skips absent references and references that resolve to no class, so the function never
      // sees an unresolved pair.
      if (pair.first == null || pair.first.getValue() == null) continue;
      final T t = function.fun(pair);
      // Keeps the first occurrence and its position. The contains check is linear, so the loop is
      // quadratic in the number of pairs.
      if (t != null && !result.contains(t)) result.add(t);
    }
    return result;
  }
}
