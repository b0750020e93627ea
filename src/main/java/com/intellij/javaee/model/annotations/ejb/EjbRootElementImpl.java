/*
 * Builds an annotation-based EJB 3.0 model for one facet's module by asking JAM for classes that
 * carry EJB annotations within the module-with-dependencies scope. The root element returns new
 * bean-set and interceptor-set views on each call. Those inner views read the outer facet and
 * reuse its scope and JAM service helpers, so they hold no data of their own. Security roles are
 * gathered from the declared roles of session and message-driven beans. Interceptor classes are
 * collected once per project and cached until out-of-code-block PSI changes, then filtered to this
 * module's scope on every request.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.facet.FacetManager;
import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.common.ejb.EnterpriseBeanSet;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.common.ejb.InterceptorSet;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SecurityRole;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.AnnotatedMembersSearch;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EjbRootElementImpl extends CommonModelElement.ModuleBase implements EjbRootElement {
  /**
   * Cache key for the interceptor class set; the value is stored on the Project, so every facet in
   * that project shares it.
   */
  private static final Key<CachedValue<Collection<PsiClass>>> INTERCEPTOR_CLASSES_KEY = Key.create("INTERCEPTOR_CLASSES_KEY");
  private final EjbFacet myFacet;

  public EjbRootElementImpl(EjbFacet facet) {
    myFacet = facet;
  }

  private JamService getJamService() {
    return JamService.getJamService(myFacet.getModule().getProject());
  }

  /**
   * Includes the module's dependencies, so beans defined in modules this one depends on also
   * appear in its model.
   */
  private GlobalSearchScope getScope() {
    return GlobalSearchScope.moduleWithDependenciesScope(myFacet.getModule());
  }

  /**
   * Fixed at 3.0 whatever classes exist, because this model is built only from annotations.
   */
  public GenericValue<String> getVersion() {
    return AnnotationGenericValue.getInstance(EjbDescriptorVersion.EJB_VERSION_3_0.getValue());
  }

  public List<ApplicationExceptionImpl> getApplicationExceptions() {
    return getJamService().getJamClassElements(ApplicationExceptionImpl.APPLICATION_EXCEPTION_META, "javax.ejb.ApplicationException", getScope());
  }

  /**
   * Holds no cached data; each getter on the returned view runs a new JAM query.
   */
  public EnterpriseBeanSet getEnterpriseBeans() {
    return new MyEnterpriseBeanSet();
  }

  public InterceptorSet getInterceptors() {
    return new MyInterceptorSet();
  }

  public List<SecurityRole> getSecurityRoles() {
    // The hash set merges repeats by the roles' equals/hashCode, and null values are skipped.
    THashSet<SecurityRole> result = new THashSet<SecurityRole>();
    for (SessionBean ejb : getEnterpriseBeans().getSessions()) {
      for (GenericValue<? extends SecurityRole> value : ejb.getDeclaredRoles()) {
        ContainerUtil.addIfNotNull(value.getValue(), result);
      }
    }
    for (MessageDrivenBean ejb : getEnterpriseBeans().getMessageDrivens()) {
      for (GenericValue<? extends SecurityRole> value : ejb.getDeclaredRoles()) {
        ContainerUtil.addIfNotNull(value.getValue(), result);
      }
    }
    // Returns a fixed-size array-backed list whose order follows the hash set's iteration, not
    // declaration order.
    return Arrays.asList(result.toArray(new SecurityRole[result.size()]));
  }

  @NotNull
  public Module getModule() {
    Module module = myFacet.getModule();
    if (module == null) throw new IllegalStateException("@NotNull method com/intellij/javaee/model/annotations/ejb/EjbRootElementImpl.getModule must not return null");
    return module;
  }

  private class MyEnterpriseBeanSet extends CommonModelElement.ModuleBase implements EnterpriseBeanSet {
    @NotNull
    public Module getModule() {
      Module module = myFacet.getModule();
      if (module == null) throw new IllegalStateException("@NotNull method com/intellij/javaee/model/annotations/ejb/EjbRootElementImpl$MyEnterpriseBeanSet.getModule must not return null");
      return module;
    }

    public boolean isValid() {
      // Valid only while the facet manager still returns this exact facet instance for its type id
      // and name, so a removed or replaced facet makes the view stale.
      return FacetManager.getInstance(myFacet.getModule()).findFacet(myFacet.getTypeId(), myFacet.getName()) == myFacet;
    }

    public List<? extends SessionBean> getSessions() {
      ArrayList<SessionBeanImpl> result = new ArrayList<SessionBeanImpl>();
      // Stateful, stateless and singleton results are appended in that order into one list.
      result.addAll(getJamService().getJamClassElements(SessionBeanImpl.STATEFUL_META, "javax.ejb.Stateful", getScope()));
      result.addAll(getJamService().getJamClassElements(SessionBeanImpl.STATELESS_META, "javax.ejb.Stateless", getScope()));
      result.addAll(getJamService().getJamClassElements(SessionBeanImpl.SINGLETON_META, "javax.ejb.Singleton", getScope()));
      return result;
    }

    public List<? extends EntityBean> getEntities() {
      // Entity beans are not built from annotations here, so this list is always empty.
      return Collections.emptyList();
    }

    public List<? extends MessageDrivenBean> getMessageDrivens() {
      return getJamService().getJamClassElements(MessageDrivenBeanImpl.MDB_META, "javax.ejb.MessageDriven", getScope());
    }

    public List<? extends GenericValue<PsiClass>> getDefaultInterceptors() {
      return Collections.emptyList();
    }
  }

  private class MyInterceptorSet extends CommonModelElement.ModuleBase implements InterceptorSet {
    @NotNull
    public Module getModule() {
      Module module = myFacet.getModule();
      if (module == null) throw new IllegalStateException("@NotNull method com/intellij/javaee/model/annotations/ejb/EjbRootElementImpl$MyInterceptorSet.getModule must not return null");
      return module;
    }

    public List<? extends Interceptor> getInterceptors() {
      GlobalSearchScope scope = getScope();
      ArrayList<InterceptorImpl> result = new ArrayList<InterceptorImpl>();
      // The candidate collection covers the whole project and is cached, so it is narrowed to this
      // module's scope here on every call.
      for (final PsiClass psiClass : getInterceptorClasses(myFacet.getModule().getProject())) {
        if (!scope.contains(psiClass.getContainingFile().getVirtualFile())) continue;
        // Classes for which JAM yields no interceptor element are dropped.
        ContainerUtil.addIfNotNull(InterceptorImpl.INTERCEPTOR_META.getJamElement(psiClass), result);
      }
      return result;
    }
  }

  /**
   * Computes the set lazily and caches it per project; the cache is dropped when the
   * out-of-code-block modification count changes, so edits inside method bodies keep it.
   */
  public static Collection<PsiClass> getInterceptorClasses(final Project project) {
    return CachedValuesManager.getManager(project).getCachedValue(project, INTERCEPTOR_CLASSES_KEY, new CachedValueProvider<Collection<PsiClass>>() {
      public Result<Collection<PsiClass>> compute() {
        return new Result<Collection<PsiClass>>(calculateInterceptorClasses(project), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
      }
    }, false);
  }

  private static Collection<PsiClass> calculateInterceptorClasses(final Project project) {
    final PsiClass annoPsiClass = JavaPsiFacade.getInstance(project)
      .findClass("javax.interceptor.Interceptors", GlobalSearchScope.allScope(project));
    // When the Interceptors annotation class is not resolvable anywhere, no member can use it, so
    // the result is an empty set.
    if (annoPsiClass == null) return Collections.emptySet();

    THashSet<PsiClass> result = new THashSet<PsiClass>();
    // Only project sources are searched; each member's Interceptors value array is read as class
    // references, and unresolved entries give null and are skipped.
    for (PsiMember psiMember : AnnotatedMembersSearch.search(annoPsiClass, GlobalSearchScope.projectScope(project)).findAll()) {
      for (JamClassAttributeElement element : InterceptorImpl.INTERCEPTORS_ANNO_META.getAttribute(psiMember, JamAttributeMeta.CLASS_COLLECTION_VALUE_META)) {
        ContainerUtil.addIfNotNull(element.getValue(), result);
      }
    }
    return result;
  }
}
