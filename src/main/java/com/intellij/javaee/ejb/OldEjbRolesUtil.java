/*
 * Looks up EJB roles, injected Java EE references and CMP 2.x queries for PSI classes and methods.
 * Class roles come straight from NewEjbRoleHolder. Method roles, per-class reference maps and
 * per-class query maps are built by three cached value provider factories and fetched through
 * JavaeeCachesUtil.getJavaeeValue. Each provider returns a Result whose dependency items decide
 * when the value is recomputed: the modification trackers of the EJB facets involved, plus a PSI
 * modification tracker, the class or a descriptor file. The public lookups pick one entry from the
 * cached value and fall back to an empty array.
 */
package com.intellij.javaee.ejb;

import com.intellij.j2ee.JavaeeCachesUtil;
import com.intellij.jam.JamService;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbClassRoleImpl;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.model.annotations.ejb.EnvironmentGroupImpl;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.common.JavaeeReference;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.Query;
import com.intellij.javaee.model.xml.impl.EjbXmlImplUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ModelMergerUtil;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OldEjbRolesUtil {

  /**
   * Only static members, so the class is never instantiated.
   */
  private OldEjbRolesUtil() {
  }

  /**
   * Builds, for one class, a map from each field, method or class that a Java EE reference targets
   * to the references injecting into it.
   */
  private static final JavaeeCachesUtil.CachedValueProviderProvider<Map<PsiMember, JavaeeReference[]>, PsiElement> INJECTED_REFERENCE_PROVIDER_PROVIDER =
    new JavaeeCachesUtil.CachedValueProviderProvider<Map<PsiMember, JavaeeReference[]>, PsiElement>() {

      public CachedValueProvider<Map<PsiMember, JavaeeReference[]>> createProvider(final PsiElement psiElement) {
        return new CachedValueProvider<Map<PsiMember, JavaeeReference[]>>() {


          public Result<Map<PsiMember, JavaeeReference[]>> compute() {
            // The cast holds because getInjectedReferences always passes a class as the cached
            // element.
            PsiClass psiClass = (PsiClass)psiElement;
            EjbClassRole[] classRoles = getEjbRoles(psiClass);
            EnvironmentGroup envGroup;
            // A class with no EJB role can still declare references through a JAM environment
            // group. If it has neither, the empty map depends only on MODIFICATION_COUNT, so any
            // PSI change retries the lookup.
            if (classRoles.length == 0) {
              final Project project = psiClass.getProject();
              envGroup = JamService.getJamService(project)
                .getJamElement(EnvironmentGroupImpl.JAVAEE_ENVIRONMENT_KEY, psiClass);
              if (envGroup == null) {
                return new Result<Map<PsiMember, JavaeeReference[]>>(Collections.<PsiMember, JavaeeReference[]>emptyMap(), PsiModificationTracker.MODIFICATION_COUNT);
              }
            } else {
              // When roles exist, the JAM group is not consulted; only the roles' own environment
              // groups are read.
              envGroup = null;
            }

            // Sets collapse duplicates when the same reference is reached through several roles.
            final THashMap<PsiMember, Set<JavaeeReference>> result = new THashMap<PsiMember, Set<JavaeeReference>>();
            final Set<Object> dependencyItemsList = new HashSet<Object>();

            // Files each reference under every member it resolves to and skips unresolved targets.
            // For example, a reference targeting both field f and method setF appears in both
            // entries. Returning true keeps ContainerUtil.process going.
            final Processor<JavaeeReference> processor = new Processor<JavaeeReference>() {
              public boolean process(final JavaeeReference reference) {

                final List<? extends GenericValue<PsiMember>> targetMembers = reference.getTargetMembers();
                for (final GenericValue<PsiMember> targetMember : targetMembers) {
                  final PsiMember member = targetMember.getValue();
                  if (member == null) {
                    continue;
                  }
                  Set<JavaeeReference> references = result.get(member);
                  if (references == null) {
                    references = new THashSet<JavaeeReference>();
                    result.put(member, references);
                  }
                  references.add(reference);
                }

                return true;
              }
            };
            if (envGroup != null) {
              ContainerUtil.process(envGroup.getEjbReferences(), processor);
              ContainerUtil.process(envGroup.getResources(), processor);
            }
            for (final EjbClassRole classRole : classRoles) {
              final EnvironmentGroup environmentGroup;
              // Only interceptor and bean-class roles carry an environment group. Other role types
              // are skipped and add no facet tracker.
              if (classRole.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS) {
                environmentGroup = classRole.getInterceptor();
              }
              else if (classRole.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) {
                environmentGroup = classRole.getEnterpriseBean();
              } else {
                continue;
              }
              // Relies on the role type matching which of interceptor or enterprise bean is
              // present.
              assert environmentGroup != null;
              // The facet tracker makes descriptor changes in that facet drop the cached map.
              final ModificationTracker ejbFacetTracker = classRole.getFacet().getModificationTracker();
              dependencyItemsList.add(ejbFacetTracker);
              ContainerUtil.process(environmentGroup.getEjbReferences(), processor);
              ContainerUtil.process(environmentGroup.getResources(), processor);
            }

            // Copies each set into an array for the cached value. Array order follows set
            // iteration, not declaration order.
            final THashMap<PsiMember, JavaeeReference[]> objectObjectTHashMap = new THashMap<PsiMember, JavaeeReference[]>();
            for (PsiMember member : result.keySet()) {
              final Collection<JavaeeReference> referenceSet = result.get(member);
              objectObjectTHashMap.put(member, referenceSet.toArray(new JavaeeReference[referenceSet.size()]));
            }

            // Out-of-code-block changes, such as new fields or annotations, invalidate the map,
            // while edits inside method bodies do not.
            dependencyItemsList.add(PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
            final Object[] dependencyItems = dependencyItemsList
              .toArray();
            return new Result<Map<PsiMember, JavaeeReference[]>>(
              objectObjectTHashMap,
              dependencyItems
              );
          }
        };
      }
    };

  /**
   * Builds the method-level roles of one method, at most one from each class role of its
   * containing class.
   */
  private static final JavaeeCachesUtil.CachedValueProviderProvider<EjbMethodRole[], PsiElement> METHOD_ROLE_PROVIDER_PROVIDER =
    new JavaeeCachesUtil.CachedValueProviderProvider<EjbMethodRole[], PsiElement>() {

      public CachedValueProvider<EjbMethodRole[]> createProvider(final PsiElement psiElement) {
        return new CachedValueProvider<EjbMethodRole[]>() {

          public Result<EjbMethodRole[]> compute() {


            // getContainingClass may give null, which getEjbRoles turns into an empty array and so
            // into the empty result.
            final PsiMethod method = (PsiMethod)psiElement;
            final PsiClass psiClass = method.getContainingClass();
            final EjbClassRole[] classRoles = getEjbRoles(psiClass);
            if (classRoles.length == 0) {
              return new Result<EjbMethodRole[]>(EjbMethodRole.EMPTY_ARRAY, PsiModificationTracker.MODIFICATION_COUNT);
            }
            final ArrayList<EjbMethodRole> methodRoles = new ArrayList<EjbMethodRole>(classRoles.length);
            final Set<Object> dependencyItemsList = new THashSet<Object>();
            for (EjbClassRole classRole : classRoles) {
              final EjbMethodRole role = classRole.getMethodRole(method);
              if (role != null) {
                methodRoles.add(role);
              }
              // The bean and interceptor are read only for the assertion below.
              final EnterpriseBean enterpriseBean = classRole.getEnterpriseBean();
              final Interceptor interceptor = classRole.getInterceptor();
              assert enterpriseBean != null || interceptor != null;
              final EjbFacet facet = classRole.getFacet();
              // The facet tracker is recorded even when this role gave no method role, so a later
              // facet change that adds one is picked up.
              dependencyItemsList.add(facet.getModificationTracker());
            }

            dependencyItemsList.add(PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
            // An empty list returns the shared EMPTY_ARRAY instead of a new zero-length array.
            final EjbMethodRole[] roles = methodRoles.size() == 0 ? EjbMethodRole.EMPTY_ARRAY : methodRoles
              .toArray(new EjbMethodRole[methodRoles.size()]);

            final Object[] dependencyItems = dependencyItemsList.toArray();
            return new Result<EjbMethodRole[]>(roles, dependencyItems);
          }
        };
      }
    };

  /**
   * Builds, for one class, a map from each method to the ejb-jar queries bound to it.
   */
  private static final JavaeeCachesUtil.CachedValueProviderProvider<Map<PsiMethod, Query[]>, PsiElement> QUERY_PROVIDER_PROVIDER =
    new JavaeeCachesUtil.CachedValueProviderProvider<Map<PsiMethod, Query[]>, PsiElement>() {

      public CachedValueProvider<Map<PsiMethod, Query[]>> createProvider(final PsiElement psiElement) {
        return new CachedValueProvider<Map<PsiMethod, Query[]>>() {


          public Result<Map<PsiMethod, Query[]>> compute() {
            PsiClass psiClass = (PsiClass)psiElement;
            EjbClassRole[] classRoles = getEjbRoles(psiClass);
            if (classRoles.length == 0) {
              return new Result<Map<PsiMethod, Query[]>>(Collections.<PsiMethod, Query[]>emptyMap(), PsiModificationTracker.MODIFICATION_COUNT);
            }

            final THashMap<PsiMethod, Set<Query>> result = new THashMap<PsiMethod, Set<Query>>();
            final Set<Object> dependencyItemsList = new HashSet<Object>();

            for (final EjbClassRole classRole : classRoles) {
              // Only CMP 2.x beans contribute. Other roles add neither queries nor dependencies.
              if (EjbUtil.isCMP(classRole.getEnterpriseBean(), CmpVersion.CmpVersion_2_X)) {
                // Takes the XML EntityBean behind the merged bean model. The result is null when
                // no such implementation exists, and that role is skipped.
                final EntityBean entityBean = ModelMergerUtil.getImplementation(classRole.getEnterpriseBean(), EntityBean.class);
                if (entityBean != null) {
                  // The descriptor file is a dependency, so editing a query there rebuilds the
                  // map.
                  dependencyItemsList.add(entityBean.getIdentifyingPsiElement().getContainingFile());
                  for (Query query : entityBean.getQueries()) {
                    // A query-method may resolve to several methods, for example overloads, and
                    // each one gets the query.
                    final PsiMethod[] methods = EjbXmlImplUtil.findMethods(entityBean, query.getQueryMethod());
                    for (PsiMethod method : methods) {
                      Set<Query> queries = result.get(method);
                      if (queries == null) {
                        queries = new THashSet<Query>();
                        result.put(method, queries);
                      }
                      queries.add(query);
                    }
                  }
                }
              }
            }

            // The class itself is a dependency, so changes to its methods also invalidate the map.
            dependencyItemsList.add(psiClass);
            final THashMap<PsiMethod, Query[]> objectObjectTHashMap = new THashMap<PsiMethod, Query[]>();
            for (PsiMethod member : result.keySet()) {
              final Collection<Query> referenceSet = result.get(member);
              objectObjectTHashMap.put(member, referenceSet.toArray(new Query[referenceSet.size()]));
            }

            final Object[] dependencyItems = dependencyItemsList
              .toArray();

            return new Result<Map<PsiMethod, Query[]>>(
              objectObjectTHashMap,
              dependencyItems
            );
          }
        };
      }
    };

  /**
   * Returns the one of the resolved method-level ejb roles
   */
  @Deprecated
  @Nullable
  public static EjbMethodRole getEjbRole(final PsiMethod method) {
    // The first role is the one from the first class role that yielded a method role.
    final EjbMethodRole[] ejbRoles = getEjbRoles(method);

    if (ejbRoles.length == 0) return null;
    return ejbRoles[0];
  }

  /**
   * Returns the one of the resolved class-level ejb roles
   */
  @Deprecated
  @Nullable
  public static EjbClassRole getEjbRole(final PsiClass psiClass) {
    // Returns the first merged class role, or null when the class has none.
    final EjbClassRole[] classRoles = getEjbRoles(psiClass);
    if (classRoles.length == 0) return null;
    return classRoles[0];
  }

  @NotNull
  public static EjbMethodRole[] getEjbRoles(final PsiMethod method) {
    // A null value from the cache, e.g. when no EJB facet applies, becomes an empty array.
    final EjbMethodRole[] result = JavaeeCachesUtil
      .getJavaeeValue(method, METHOD_ROLE_PROVIDER_PROVIDER, EjbFacet.ID);
    return result != null ? result : EjbMethodRole.EMPTY_ARRAY;
  }

  @NotNull
  public static EjbClassRole[] getEjbRoles(final PsiClass psiClass) {
    NewEjbRoleHolder roleHolder;
    // A null class or a project without the role holder yields an empty array, not null.
    if (psiClass == null || (roleHolder = NewEjbRoleHolder.getInstance(psiClass.getProject())) == null) return EjbClassRoleImpl.EMPTY_ARRAY;
    return roleHolder.getMergedRoles(psiClass);
  }

  @NotNull
  public static JavaeeReference[] getInjectedReferences(final PsiMember member) {
    // Non-class members look up their containing class's map. A class is looked up by itself,
    // since it can also be a key.
    final PsiClass psiClass = member instanceof PsiClass ? (PsiClass)member : member.getContainingClass();
    final Map<PsiMember, JavaeeReference[]> result = JavaeeCachesUtil
      .getJavaeeValue(psiClass, member.getManager(), INJECTED_REFERENCE_PROVIDER_PROVIDER);
    JavaeeReference[] references = result == null ? null : result.get(member);
    return references != null ? references : JavaeeReference.EMPTY_ARRAY;
  }

  /**
   * Shared empty result returned by getMethodQueries when a method has no queries.
   */
  public static Query[] EMPTY_QUERY_ARRAY = new Query[0];
  public static Query[] getMethodQueries(final PsiMethod psiMethod) {
    final PsiClass psiClass = psiMethod.getContainingClass();
    final Map<PsiMethod, Query[]> result = JavaeeCachesUtil
      .getJavaeeValue(psiClass, QUERY_PROVIDER_PROVIDER, EjbFacet.ID);
    // Both a missing map and a method absent from it fall through to the empty array.
    Query[] references = result == null ? null : result.get(psiMethod);
    return references != null ? references : EMPTY_QUERY_ARRAY;
  }
}
