/*
 * Registers semantic providers that attach EJB model elements to Java classes, methods, members
 * and annotations, binding each model meta to an element pattern. A bean class matches either by
 * its EJB annotation or, through createEjbClassPattern, by an XML role whose bean class is that
 * class and whose bean kind and session type agree. EJB methods match by lifecycle, interceptor or
 * web-method annotations, or by being public instance methods inherited from a business interface
 * of the containing bean. For @EJB, @WebServiceRef and @Resource, extra providers also cover each
 * annotation nested inside its plural container annotation.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.NewEjbRoleHolder;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.annotations.managedbean.ManagedBeanImpl;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PsiClassPattern;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;
import com.intellij.util.ConstantFunction;
import com.intellij.util.ProcessingContext;
import com.intellij.util.ReflectionCache;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;

import gnu.trove.THashSet;

import org.jetbrains.annotations.NotNull;

import static com.intellij.patterns.PsiJavaPatterns.or;
import static com.intellij.patterns.PsiJavaPatterns.psiAnnotation;
import static com.intellij.patterns.PsiJavaPatterns.psiClass;
import static com.intellij.patterns.PsiJavaPatterns.psiMember;
import static com.intellij.patterns.PsiJavaPatterns.psiMethod;

public class EjbJamContributor extends SemContributor {

  public void registerSemProviders(SemRegistrar registrar) {
    ApplicationExceptionImpl.APPLICATION_EXCEPTION_META.register(
      registrar, psiClass().withAnnotation("javax.ejb.ApplicationException")
    );

    // Stateful, stateless and singleton beans share SessionBeanImpl but use separate metas; the
    // XML branch matches only when the declared session type equals the one passed here.
    SessionBeanImpl.STATEFUL_META.register(registrar, or(
      psiClass().withAnnotation("javax.ejb.Stateful"),
      createEjbClassPattern(SessionBean.class, SessionType.STATEFUL)
    ));

    SessionBeanImpl.STATELESS_META.register(registrar, or(
      psiClass().withAnnotation("javax.ejb.Stateless"), 
      createEjbClassPattern(SessionBean.class, SessionType.STATELESS)
    ));

    SessionBeanImpl.SINGLETON_META.register(registrar, or(
      psiClass().withAnnotation("javax.ejb.Singleton"), 
      createEjbClassPattern(SessionBean.class, SessionType.SINGLETON)
    ));
    
    // A null session type skips the session-type check, so any XML message-driven bean declared
    // for the class matches.
    MessageDrivenBeanImpl.MDB_META.register(registrar, or(
      psiClass().withAnnotation("javax.ejb.MessageDriven"),
      createEjbClassPattern(MessageDrivenBean.class, null)
    ));
    
    // Entity beans have no annotation branch here and are matched only through XML roles.
    EntityBeanImpl.ENTITY_META.register(registrar, createEjbClassPattern(EntityBean.class, null));
    InterceptorImpl.INTERCEPTOR_META.register(registrar, createInterceptorPattern());

    EjbMethodImpl.METHOD_META.register(registrar, or(
      psiMethod().withAnnotations(
        "javax.ejb.Remove",
        "javax.ejb.Init",
        "javax.interceptor.Interceptors",
        "javax.interceptor.ExcludeClassInterceptors",
        "javax.interceptor.ExcludeDefaultInterceptors",
        "javax.ejb.Timeout",
        "javax.jws.WebMethod"
      ),
      psiMethod().with(new PatternCondition<PsiMethod>("isBusinessMethod") {
        public boolean accepts(@NotNull PsiMethod psiMethod, ProcessingContext context) {
          // Constructors, non-public methods and static methods are rejected before the costlier
          // role lookup.
          if (psiMethod.isConstructor() || !psiMethod.hasModifierProperty(PsiModifier.PUBLIC) || psiMethod.hasModifierProperty(PsiModifier.STATIC)) return false;
          // Business interfaces from all merged roles of the containing class go into one set, so
          // an interface named by several roles is kept once; roles with no bean and unresolved
          // interface values are skipped.
          final THashSet<PsiClass> businessInterfaces = new THashSet<PsiClass>();
          for (EjbClassRole role : NewEjbRoleHolder.getInstance(psiMethod.getProject()).getMergedRoles(psiMethod.getContainingClass())) {
            final EnterpriseBean ebean = role.getEnterpriseBean();
            if (ebean == null) continue;
            //noinspection ConstantConditions
            for (GenericValue<PsiClass> value : ebean.getBusinessInterfaces()) {
              ContainerUtil.addIfNotNull(value.getValue(), businessInterfaces);
            }
          }
          // The final decision goes to EjbUtil with the collected set.
          return EjbUtil.isInheritedFromBusinessInterface(psiMethod, businessInterfaces);
        }
      })
    ));

    // For an @EJB nested inside @EJBs the provider always returns the same EJB_META, so nested
    // references get the same model as directly annotated members; the key is the class's simple
    // name plus "sMeta".
    registrar.registerSemElementProvider(JamService.MEMBER_META_KEY.subKey(EjbReferenceImpl.class.getSimpleName() + "sMeta"),
                                              psiAnnotation().withName("javax.ejb.EJB").inside(psiAnnotation().withName("javax.ejb.EJBs")),
                                              new ConstantFunction<PsiAnnotation, JamMemberMeta<PsiMember, EjbReferenceImpl>>(
                                                EjbReferenceImpl.EJB_META
                                              )
    );
    // Members annotated directly with @EJB.
    EjbReferenceImpl.EJB_META.register(registrar, psiMember().withAnnotation("javax.ejb.EJB"));

    // Same pairing of nested and direct providers, for @WebServiceRef inside @WebServiceRefs.
    registrar.registerSemElementProvider(JamService.MEMBER_META_KEY.subKey(ServiceRefImpl.class.getSimpleName() + "sMeta"),
                                              psiAnnotation().withName("javax.xml.ws.WebServiceRef").inside(psiAnnotation().withName("javax.xml.ws.WebServiceRefs")),
                                              new ConstantFunction<PsiAnnotation, JamMemberMeta<PsiMember, ServiceRefImpl>>(
                                                ServiceRefImpl.SERVICE_META
                                              )
    );
    ServiceRefImpl.SERVICE_META.register(registrar, psiMember().withAnnotation("javax.xml.ws.WebServiceRef"));

    // Same pairing again, for @Resource inside @Resources.
    registrar.registerSemElementProvider(JamService.MEMBER_META_KEY.subKey(ResourceImpl.class.getSimpleName() + "sMeta"),
                                              psiAnnotation().withName("javax.annotation.Resource").inside(psiAnnotation().withName("javax.annotation.Resources")),
                                              new ConstantFunction<PsiAnnotation, JamMemberMeta<PsiMember, ResourceImpl>>(
                                                ResourceImpl.RESOURCE_META
                                              )
    );
    ResourceImpl.RESOURCE_META.register(registrar, psiMember().withAnnotation("javax.annotation.Resource"));

    ManagedBeanImpl.MANAGED_BEAN_META.register(registrar, psiClass().withAnnotation("javax.annotation.ManagedBean"));

    // Lifecycle callbacks and @AroundInvoke methods are modelled as interceptor methods.
    InterceptorMethodImpl.METHOD_META.register(registrar, psiMethod().withAnnotations("javax.annotation.PreDestroy", "javax.annotation.PostConstruct", "javax.ejb.PostActivate", "javax.ejb.PrePassivate",
                                                                                      "javax.ejb.PostActivate", "javax.interceptor.AroundInvoke"));
  }

  /**
   * Looks through the class's XML roles and lets the first EJB-class role whose bean class is this
   * class decide, by the bean's type and, for session beans, its session type. Example: a class
   * declared in XML as a stateless session bean matches the pattern built with SessionBean and
   * STATELESS, but not the one built with STATEFUL.
   */
  private static PsiClassPattern createEjbClassPattern(final Class<? extends EnterpriseBean> beanClass, final SessionType sessionType) {
    return psiClass().with(new PatternCondition<PsiClass>("xmlEnterpriseBean") {
      public boolean accepts(@NotNull PsiClass psiClass, ProcessingContext context) {
        for (EjbClassRole role : NewEjbRoleHolder.getInstance(psiClass.getProject()).getXmlRoles(psiClass)) {
          final EnterpriseBean enterpriseBean = role.getEnterpriseBean();
          // Skips roles in facets without an annotation root, roles of other types, and roles
          // whose bean class is a different class.
          if (role.getFacet().getAnnotationRoot() == null ||
              role.getType() != EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS ||
              !psiClass.getManager().areElementsEquivalent(psiClass, role.getEnterpriseBean().getEjbClass().getValue())) continue;
          // The cast to SessionBean is reached only when a session type is given, which in this
          // file happens only together with SessionBean.class.
          return ReflectionCache.isInstance(enterpriseBean, beanClass) && (sessionType == null || ((SessionBean)enterpriseBean).getSessionType().getValue() == sessionType);
        }
        // No matching XML role means no match.
        return false;
      }
    });
  }

  /**
   * A class counts as an interceptor if the project's interceptor annotations list it, or if it
   * has an XML interceptor role.
   */
  private static ElementPattern<? extends PsiClass> createInterceptorPattern() {
    return or(psiClass().with(new PatternCondition<PsiClass>("isInInterceptorsAnnotation") {
                public boolean accepts(@NotNull PsiClass psiClass, ProcessingContext context) {
                  return EjbRootElementImpl.getInterceptorClasses(psiClass.getProject()).contains(psiClass);
                }
              }),
              psiClass().with(new PatternCondition<PsiClass>("xmlInterceptor") {
                public boolean accepts(@NotNull PsiClass psiClass, ProcessingContext context) {
                  for (EjbClassRole role : NewEjbRoleHolder.getInstance(psiClass.getProject()).getXmlRoles(psiClass)) {
                    // Any interceptor-class role in a facet with an annotation root is enough;
                    // unlike the bean pattern, this does not compare the role's declared class
                    // with this one.
                    if (role.getFacet().getAnnotationRoot() == null ||
                        role.getType() != EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS) continue;
                    return true;
                  }
                  return false;
                }
                })
    );
  }

}
