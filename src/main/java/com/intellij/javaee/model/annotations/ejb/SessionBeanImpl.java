/*
 * Models stateful, stateless and singleton session beans declared by annotations, and works out
 * their business interfaces. Each concrete kind ties its class meta and its defining annotation to
 * a fixed SessionType. collectBusinessInterfaces merges three sources into one ordered,
 * duplicate-free set: the @Local and @Remote attribute lists, the single directly implemented
 * interface, and every non-standard interface on the superclass chain. getBusinessInterfaces adds
 * the @WebService endpoint interface. For EJB 3.1 and later it falls back to the bean class when
 * nothing was found.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.annotations.JamAnnotation;
import com.intellij.jam.annotations.JamAttribute;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMemberArchetype;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Factory;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.ref.AnnotationChildLink;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.GenericValueUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class SessionBeanImpl extends NonEntityBeanImpl implements SessionBean {
  /**
   * Each of these four metas reads the class-valued "value" of its annotation on the bean class.
   */
  public static final JamAnnotationMeta REMOTE_META = new JamAnnotationMeta("javax.ejb.Remote").addAttribute(JamAttributeMeta.CLASS_VALUE_META);
  public static final JamAnnotationMeta LOCAL_META = new JamAnnotationMeta("javax.ejb.Local").addAttribute(JamAttributeMeta.CLASS_VALUE_META);
  public static final JamAnnotationMeta LOCAL_HOME_META = new JamAnnotationMeta("javax.ejb.LocalHome").addAttribute(JamAttributeMeta.CLASS_VALUE_META);
  public static final JamAnnotationMeta REMOTE_HOME_META = new JamAnnotationMeta("javax.ejb.RemoteHome").addAttribute(JamAttributeMeta.CLASS_VALUE_META);
  /**
   * Derives from the general EJB archetype, so all three session kinds below share these four
   * annotations.
   */
  public static final JamMemberArchetype<PsiClass, SessionBeanImpl> SESSION_ARCHETYPE =
    new JamMemberArchetype<PsiClass, SessionBeanImpl>(EJB_META_ARCHETYPE)
      .addAnnotation(REMOTE_META).addAnnotation(LOCAL_META).addAnnotation(REMOTE_HOME_META).addAnnotation(LOCAL_HOME_META);

  public static final JamClassMeta<Stateful> STATEFUL_META =
    new JamClassMeta<Stateful>(SESSION_ARCHETYPE, Stateful.class, JAVAEE_ENVIRONMENT_KEY.subKey("@Stateful")).addAnnotation(
      new JamAnnotationMeta("javax.ejb.Stateful", EJB_ANNO_NAME_META));

  public static final JamClassMeta<Stateless> STATELESS_META =
    new JamClassMeta<Stateless>(SESSION_ARCHETYPE, Stateless.class, JAVAEE_ENVIRONMENT_KEY.subKey("@Stateless")).addAnnotation(
      new JamAnnotationMeta("javax.ejb.Stateless", EJB_ANNO_NAME_META));

  public static final JamClassMeta<Singleton> SINGLETON_META =
    new JamClassMeta<Singleton>(SESSION_ARCHETYPE, Singleton.class, JAVAEE_ENVIRONMENT_KEY.subKey("@Singleton")).addAnnotation(
      new JamAnnotationMeta("javax.ejb.Singleton", EJB_ANNO_NAME_META));

  /**
   * The three nested kinds differ only in their meta, their defining annotation and the constant
   * session type they report.
   */
  public static abstract class Stateful extends SessionBeanImpl {
    public Stateful(final PsiClass psiClass) {
      super(psiClass);
    }

    protected JamClassMeta<?> getClassMeta() {
      return STATEFUL_META;
    }

    protected PsiElementRef<PsiAnnotation> getAnnoRef() {
      return AnnotationChildLink.createRef(getPsiClass(), "javax.ejb.Stateful");
    }

    @Override
    public GenericValue<SessionType> getSessionType() {
      // The session type is fixed by the kind; the annotation element is attached only as its
      // source.
      return AnnotationGenericValue.getInstance(SessionType.STATEFUL, getAnnoRef().getPsiElement(), null);
    }
  }

  public static abstract class Stateless extends SessionBeanImpl {
    public Stateless(final PsiClass psiClass) {
      super(psiClass);
    }

    protected JamClassMeta<?> getClassMeta() {
      return STATELESS_META;
    }

    protected PsiElementRef<PsiAnnotation> getAnnoRef() {
      return AnnotationChildLink.createRef(getPsiClass(), "javax.ejb.Stateless");
    }

    @Override
    public GenericValue<SessionType> getSessionType() {
      return AnnotationGenericValue.getInstance(SessionType.STATELESS, getAnnoRef().getPsiElement(), null);
    }
  }

  public static abstract class Singleton extends SessionBeanImpl {
    public Singleton(final PsiClass psiClass) {
      super(psiClass);
    }

    protected JamClassMeta<?> getClassMeta() {
      return SINGLETON_META;
    }

    protected PsiElementRef<PsiAnnotation> getAnnoRef() {
      return AnnotationChildLink.createRef(getPsiClass(), "javax.ejb.Singleton");
    }

    @Override
    public GenericValue<SessionType> getSessionType() {
      return AnnotationGenericValue.getInstance(SessionType.SINGLETON, getAnnoRef().getPsiElement(), null);
    }
  }

  public SessionBeanImpl(final PsiClass psiClass) {
    super(psiClass);
  }

  @JamAnnotation("javax.jws.WebService")
  @JamAttribute("endpointInterface")
  public abstract JamClassAttributeElement getServiceEndpoint();

  public List<GenericValue<PsiClass>> getBusinessLocals() {
    // Local and remote interfaces are both collected, from annotations and implemented interfaces.
    return new ArrayList<GenericValue<PsiClass>>(collectBusinessInterfaces(true, false));
  }

  public List<GenericValue<PsiClass>> getBusinessRemotes() {
    return new ArrayList<GenericValue<PsiClass>>(collectBusinessInterfaces(false, true));
  }

  public GenericValue<Boolean> getLocalBean() {
    PsiAnnotation annotation = findAnnotation("javax.ejb.LocalBean");
    // True if @LocalBean is present or the bean class itself is among the business interfaces, as
    // with the no-interface fallback; the annotation, possibly null, is the source.
    return AnnotationGenericValue.getInstance(annotation != null || getBusinessInterfaces().contains(getEjbClass()), annotation, null);
  }

  public List<GenericValue<PsiClass>> getBusinessInterfaces() {
    final Collection<GenericValue<PsiClass>> collection = collectBusinessInterfaces(true, true);
    final JamClassAttributeElement service = getServiceEndpoint();
    // The endpoint interface counts only when @WebService is actually written, not when the
    // element is imaginary.
    if (!service.getParentAnnotationElement().isImaginary()) collection.add(service);
    // since EJB 3.1 a bean without business interfaces exposes a no-interface view
    if (collection.isEmpty() && EjbDescriptorVersion.EJB_VERSION_3_1.compareTo(EjbUtil.getVersion(this)) <= 0) {
      collection.add(getEjbClass());
    }
    return new ArrayList<GenericValue<PsiClass>>(collection);
  }

  protected Collection<GenericValue<PsiClass>> collectBusinessInterfaces(boolean local, boolean remote) {
    // Insertion order is kept and equal values collapse, so an interface found by more than one
    // route appears once.
    final LinkedHashSet<GenericValue<PsiClass>> result = new LinkedHashSet<GenericValue<PsiClass>>();
    final PsiClass ejbClass = getEjbClass().getValue();
    // With an unresolved bean class, no interfaces are reported.
    if (ejbClass == null) return result;
    final List<JamClassAttributeElement> locals = LOCAL_META.getAttribute(getPsiClass(), JamAttributeMeta.CLASS_COLLECTION_VALUE_META);
    final List<JamClassAttributeElement> remotes = REMOTE_META.getAttribute(getPsiClass(), JamAttributeMeta.CLASS_COLLECTION_VALUE_META);
    final boolean hasRemoteAnno = REMOTE_META.getAnnotation(ejbClass) != null;
    // A "bare" annotation is one present on the bean with an empty class list.
    final boolean hasEmptyRemote = hasRemoteAnno && remotes.isEmpty();
    final boolean hasEmptyLocal = LOCAL_META.getAnnotation(ejbClass) != null && locals.isEmpty();
    if (local) {
      result.addAll(locals);
    }
    if (remote) {
      result.addAll(remotes);
    }
    // Only the interfaces the bean class itself implements, minus the standard ones, take part in
    // the single-interface rule.
    final List<PsiClass> interfaces = ContainerUtil.findAll(ejbClass.getInterfaces(), new Condition<PsiClass>() {
      public boolean value(final PsiClass psiClass) {
        return !isStandardInterface(psiClass.getQualifiedName());
      }
    });
    // Example: a bean with a bare @Remote, no bare @Local, implementing only Foo, which @Local
    // does not list, makes Foo the remote interface; the local branch below is then skipped and
    // the loop excludes Foo too.
    final boolean bareRemoteSingle = hasEmptyRemote && !hasEmptyLocal && interfaces.size() == 1 &&
                                     !GenericValueUtil.containsString(locals, interfaces.get(0).getQualifiedName());
    // a single directly implemented interface is a business interface even without annotations
    if (interfaces.size() == 1) {
      final PsiClass psiInterface = interfaces.get(0);
      // A non-interface type returned among the interfaces is ignored.
      if (psiInterface.isInterface()) {
        // The single interface is local unless it carries @Remote, is listed in the bean's @Remote
        // or the bean has a bare @Remote, and a bare @Local overrides that listing.
        if (local && REMOTE_META.getAnnotation(psiInterface) == null && !bareRemoteSingle &&
            (hasEmptyLocal || !GenericValueUtil.containsString(remotes, psiInterface.getQualifiedName()))) {
          result.add(createClassValue(LOCAL_META, psiInterface));
        }
        else if (remote && hasEmptyRemote && !GenericValueUtil.containsString(locals, psiInterface.getQualifiedName())) {
          // Only a bare @Remote turns the single interface remote, and never when @Local already
          // lists it.
          result.add(createClassValue(REMOTE_META, psiInterface));
        }
      }
    }
    // Every non-standard interface along the superclass chain is then classified: @Remote on the
    // interface makes it remote, otherwise it is local unless the bean's @Remote lists it or a
    // bare @Remote made it the remote single interface.
    for (PsiClass curClass : JamCommonUtil.getSuperClassList(ejbClass)) {
      for (PsiClass psiInterface : curClass.getInterfaces()) {
        if (psiInterface.isInterface() && !isStandardInterface(psiInterface.getQualifiedName())) {
          // @Remote on the interface itself makes it remote whatever the bean's lists say.
          if (REMOTE_META.getAnnotation(psiInterface) != null) {
            if (remote) {
              result.add(createClassValue(REMOTE_META, psiInterface));
            }
          }
          else if (local && !(bareRemoteSingle && psiInterface.equals(interfaces.get(0))) &&
                   !GenericValueUtil.containsString(remotes, psiInterface.getQualifiedName())) {
            result.add(createClassValue(LOCAL_META, psiInterface));
          }
        }
      }
    }
    return result;
  }

  private JamClassAttributeElement createClassValue(JamAnnotationMeta meta, final PsiClass value) {
    // Builds a class element tied to the given annotation on the bean class, whose default is the
    // supplied interface, so the value resolves to it even when that annotation is not written.
    return JamAttributeMeta.CLASS_VALUE_META.getJam(meta.getAnnotationRef(getPsiClass()), new Factory<PsiClass>() {
      public PsiClass create() {
        return value;
      }
    });
  }

  public GenericValue<PsiClass> getHome() {
    // The remote home comes from the "value" of @RemoteHome on the bean class.
    return REMOTE_HOME_META.getAttribute(getPsiClass(), JamAttributeMeta.CLASS_VALUE_META);
  }

  public GenericValue<PsiClass> getLocalHome() {
    // The local home comes from the "value" of @LocalHome on the bean class.
    return LOCAL_HOME_META.getAttribute(getPsiClass(), JamAttributeMeta.CLASS_VALUE_META);
  }
}
