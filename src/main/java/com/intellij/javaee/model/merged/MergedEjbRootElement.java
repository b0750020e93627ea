/*
 * Presents several EJB root descriptions of one facet as a single EjbRootElement by merging them
 * property by property. The outer class holds the facet and the array of source roots. Each getter
 * passes those roots to a NewMergedModelUtil helper together with a small callback that reads the
 * same property from one root, and the helper returns the combined value or list. Named child
 * items such as beans, interceptors, roles, references, exceptions and methods are joined with
 * joiner callbacks. These callbacks supply a key for each item and, where overridden, build a
 * merged wrapper from a prev/next pair. The wrappers are the static nested My* classes, which
 * repeat the same pattern one level down over the myTs they inherit from
 * NewMergedModelUtil.MyMergedObject, and the getters shown here keep no cache, so each call
 * rebuilds its result from the current sources.
 */
package com.intellij.javaee.model.merged;

import com.intellij.javaee.ejb.EjbMethod;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.EjbRootDescriptor;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.ejb.ApplicationExceptionImpl;
import com.intellij.javaee.model.annotations.ejb.EjbMethodImpl;
import com.intellij.javaee.model.annotations.ejb.EntityBeanImpl;
import com.intellij.javaee.model.annotations.ejb.InterceptorImpl;
import com.intellij.javaee.model.annotations.ejb.MessageDrivenBeanImpl;
import com.intellij.javaee.model.annotations.ejb.SessionBeanImpl;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.common.EjbReference;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.common.JavaeeReference;
import com.intellij.javaee.model.common.NewMergedModelUtil;
import com.intellij.javaee.model.common.Resource;
import com.intellij.javaee.model.common.ServiceRef;
import com.intellij.javaee.model.common.ejb.ActivationConfigProperty;
import com.intellij.javaee.model.common.ejb.ApplicationException;
import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EnterpriseBeanSet;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.common.ejb.InterceptorBinding;
import com.intellij.javaee.model.common.ejb.InterceptorMethod;
import com.intellij.javaee.model.common.ejb.InterceptorSet;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.NonEntityBean;
import com.intellij.javaee.model.common.ejb.Query;
import com.intellij.javaee.model.common.ejb.SecurityRole;
import com.intellij.javaee.model.common.ejb.SecurityRoleRef;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.javaee.model.enums.ResAuth;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.javaee.model.enums.TransAttribute;
import com.intellij.javaee.model.enums.TransactionType;
import com.intellij.javaee.model.xml.Description;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.util.Function;
import com.intellij.util.NullableFunction;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.MergedObject;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The two inner set classes are non-static, so they read myFacet and myTs of this instance. The
 * static nested wrappers cannot see these fields; inside them, myTs means the field inherited from
 * MyMergedObject.
 */
public class MergedEjbRootElement extends CommonModelElement.ModuleBase implements EjbRootElement, MergedObject<EjbRootElement> {
  /**
   * Gives the module returned by getModule here and in both inner set classes.
   */
  private final EjbFacet myFacet;
  /**
   * Every merged getter of this class and of its two inner sets passes this array, in constructor
   * order, to the helpers.
   */
  private final EjbRootElement[] myTs;

  /**
   * The varargs array is stored as given, not copied. A caller that passes its own array and later
   * edits it changes what this object merges. A call with no elements is accepted and yields an
   * empty array.
   */
  public MergedEjbRootElement(EjbFacet facet, EjbRootElement... elements) {
    myFacet = facet;
    myTs = elements;
  }

  /**
   * Arrays.asList gives a fixed-size view backed by myTs. set writes through to the array, while
   * add and remove throw UnsupportedOperationException.
   */
  public List<EjbRootElement> getImplementations() {
    return Arrays.asList(myTs);
  }

  @NotNull
  public Module getModule() {
    // The assert below is checked only when the JVM runs with assertions enabled.
    final Module module = myFacet.getModule();
    assert module != null;
    return module;
  }

  /**
   * Passes each root's version GenericValue to joinValue. The callback only extracts the value;
   * how several versions become one is decided inside NewMergedModelUtil.
   */
  public GenericValue<String> getVersion() {
    return NewMergedModelUtil.joinValue(Arrays.asList(myTs), new Function<EjbRootElement,GenericValue<String>>() {
      public GenericValue<String> fun(final EjbRootElement o) {
        return o.getVersion();
      }
    });
  }

  /**
   * Returns a new inner view on each call. The view has no state of its own and reads myTs
   * whenever one of its getters runs, so later changes to the array entries are seen.
   */
  public EnterpriseBeanSet getEnterpriseBeans() {
    return new MyEnterpriseBeanSet();
  }

  /**
   * Same as getEnterpriseBeans: a stateless inner view created per call over the current myTs.
   */
  public InterceptorSet getInterceptors() {
    return new MyInterceptorSet();
  }

  /**
   * The AnnoJoiner is parameterised on PsiClass because key and getPsiMember both return the
   * exception class. That one value identifies an exception across roots and is also used to find
   * its annotation-based JAM element.
   */
  public List<? extends ApplicationException> getApplicationExceptions() {
    return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.AnnoJoiner<EjbRootElement, ApplicationException, PsiClass>() {

      @Override
      public Collection<? extends ApplicationException> map(EjbRootElement element) {
        return element.getApplicationExceptions();
      }

      @Override
      public Object key(ApplicationException e) {
        return e.getExceptionClass().getValue();
      }

      @Override
      protected ApplicationException getCurrentJam(ApplicationException next, PsiClass psiMember) {
        // The next argument is ignored. The lookup depends only on psiMember and asks the
        // application-exception JAM meta for that class, and getJamElement can return null, as the
        // session-bean lookup below relies on.
        return ApplicationExceptionImpl.APPLICATION_EXCEPTION_META.getJamElement(psiMember);
      }

      @Override
      @NotNull
      protected ApplicationException createMergedImplementation(ApplicationException prev, ApplicationException next) {
        // The wrapper's getters later join the exception class and rollback flag of both prev and
        // next.
        final MyApplicationException e = new MyApplicationException(prev, next);
        assert e != null;
        return e;
      }

      @Override
      protected PsiClass getPsiMember(final ApplicationException element) {
        return element.getExceptionClass().getValue();
      }
    });
  }

  public List<? extends SecurityRole> getSecurityRoles() {
    // A SimpleJoiner is used here, so no JAM lookup takes place. Roles are keyed by role name
    // value only, and a prev/next pair becomes a MySecurityRole.
    return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.SimpleJoiner<EjbRootElement, SecurityRole>() {
      public Collection<? extends SecurityRole> map(final EjbRootElement element) {
        return element.getSecurityRoles();
      }

      public Object key(final SecurityRole role) {
        return role.getRoleName().getValue();
      }

      @NotNull
      protected SecurityRole createMergedImplementation(SecurityRole prev, SecurityRole next) {
        final MySecurityRole role = new MySecurityRole(prev, next);
        assert role != null;
        return role;
      }
    });
  }

  /**
   * Joins each bean category across all roots. Being an inner class, it shares myFacet and myTs
   * with the enclosing root instead of holding copies.
   */
  public class MyEnterpriseBeanSet extends ModuleBase implements EnterpriseBeanSet, MergedObject<EnterpriseBeanSet> {
    @NotNull
    public Module getModule() {
      // Duplicates the outer getModule, because this set has to answer for its own module.
      final Module module = myFacet.getModule();
      //noinspection ConstantConditions
      assert module != null;
      return module;
    }

    public List<EnterpriseBeanSet> getImplementations() {
      // ContainerUtil.map builds a new list with one EnterpriseBeanSet per root, in myTs order.
      // Each comes from calling getEnterpriseBeans on that root.
      return ContainerUtil.map(myTs, new Function<EjbRootElement, EnterpriseBeanSet>() {
        public EnterpriseBeanSet fun(EjbRootElement ejbRootElement) {
          return ejbRootElement.getEnterpriseBeans();
        }
      });
    }

    public List<? extends SessionBean> getSessions() {
      // Session beans from every root are keyed by ejb-name value. getPsiMember returns the bean
      // class, which getCurrentJam uses for the annotation lookup, and createMergedImplementation
      // wraps a pair into a MySessionBean.
      return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.AnnoJoiner<EjbRootElement, SessionBean, PsiClass>() {
        public Collection<? extends SessionBean> map(final EjbRootElement o) {
          return o.getEnterpriseBeans().getSessions();
        }

        public Object key(final SessionBean t) {
          return t.getEjbName().getValue();
        }

        protected SessionBean getCurrentJam(SessionBean next, PsiClass psiMember) {
          // The stateful meta is tried first and the stateless one only when that yields null. A
          // class for which STATEFUL_META returns an element never reaches the stateless lookup,
          // and a class matched by neither gives null.
          final SessionBeanImpl.Stateful stateful = SessionBeanImpl.STATEFUL_META.getJamElement(psiMember);
          return stateful != null ? stateful : SessionBeanImpl.STATELESS_META.getJamElement(psiMember);
        }

        @NotNull
        protected SessionBean createMergedImplementation(SessionBean prev, SessionBean next) {
          final MySessionBean bean = new MySessionBean(prev, next);
          assert bean != null;
          return bean;
        }

        protected PsiClass getPsiMember(final SessionBean element) {
          return element.getEjbClass().getValue();
        }
      });
    }

    public List<? extends EntityBean> getEntities() {
      // Same scheme as getSessions, but with the single ENTITY_META lookup and MyEntityBean as the
      // wrapper. MyEntityBean's constructor is private, which is still reachable here because the
      // nesting class may use it.
      return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.AnnoJoiner<EjbRootElement, EntityBean, PsiClass>() {
        public Collection<? extends EntityBean> map(final EjbRootElement o) {
          return o.getEnterpriseBeans().getEntities();
        }

        public Object key(final EntityBean t) {
          return t.getEjbName().getValue();
        }

        protected EntityBean getCurrentJam(EntityBean next, PsiClass psiMember) {
          return EntityBeanImpl.ENTITY_META.getJamElement(psiMember);
        }

        @NotNull
        protected EntityBean createMergedImplementation(EntityBean prev, EntityBean next) {
          final MyEntityBean bean = new MyEntityBean(prev, next);
          assert bean != null;
          return bean;
        }

        protected PsiClass getPsiMember(final EntityBean element) {
          return element.getEjbClass().getValue();
        }
      });
    }

    public List<? extends MessageDrivenBean> getMessageDrivens() {
      // Same scheme as getSessions, but with the MDB_META lookup and MyMessageDrivenBean as the
      // wrapper.
      return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.AnnoJoiner<EjbRootElement, MessageDrivenBean, PsiClass>() {
        public Collection<? extends MessageDrivenBean> map(final EjbRootElement o) {
          return o.getEnterpriseBeans().getMessageDrivens();
        }

        public Object key(final MessageDrivenBean t) {
          return t.getEjbName().getValue();
        }

        protected MessageDrivenBean getCurrentJam(MessageDrivenBean next, PsiClass psiMember) {
          return MessageDrivenBeanImpl.MDB_META.getJamElement(psiMember);
        }

        @NotNull
        protected MessageDrivenBean createMergedImplementation(MessageDrivenBean prev, MessageDrivenBean next) {
          final MyMessageDrivenBean bean = new MyMessageDrivenBean(prev, next);
          assert bean != null;
          return bean;
        }

        protected PsiClass getPsiMember(final MessageDrivenBean element) {
          return element.getEjbClass().getValue();
        }
      });
    }

    public List<? extends GenericValue<PsiClass>> getDefaultInterceptors() {
      // The NextJoiner gets only map and key. Default interceptor values are keyed by the resolved
      // PsiClass, and no merged wrapper is built, unlike the SimpleJoiner and AnnoJoiner cases
      // above.
      return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.NextJoiner<EjbRootElement, GenericValue<PsiClass>>() {
        public Collection<? extends GenericValue<PsiClass>> map(final EjbRootElement ejbRootElement) {
          return ejbRootElement.getEnterpriseBeans().getDefaultInterceptors();
        }

        public Object key(final GenericValue<PsiClass> t) {
          return t.getValue();
        }
      });
    }
  }

  /**
   * Mirrors MyEnterpriseBeanSet for interceptors. It is non-static, reads the outer myFacet and
   * myTs, and recomputes its lists on every call.
   */
  public class MyInterceptorSet extends ModuleBase implements InterceptorSet, MergedObject<InterceptorSet> {
    @NotNull
    public Module getModule() {
      final Module module = myFacet.getModule();
      //noinspection ConstantConditions
      assert module != null;
      return module;
    }

    public List<InterceptorSet> getImplementations() {
      // Builds one InterceptorSet per root, in myTs order, by calling getInterceptors on each
      // root.
      return ContainerUtil.map(myTs, new Function<EjbRootElement, InterceptorSet>() {
        public InterceptorSet fun(EjbRootElement ejbRootElement) {
          return ejbRootElement.getInterceptors();
        }
      });
    }

    public List<? extends Interceptor> getInterceptors() {
      // Interceptors are keyed by their interceptor class value. The same class, returned by
      // getPsiMember, drives the INTERCEPTOR_META lookup, and a pair becomes a MyInterceptor.
      return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.AnnoJoiner<EjbRootElement, Interceptor, PsiClass>() {
        public Collection<? extends Interceptor> map(final EjbRootElement element) {
          return element.getInterceptors().getInterceptors();
        }

        public Object key(final Interceptor interceptor) {
          return interceptor.getInterceptorClass().getValue();
        }

        protected Interceptor getCurrentJam(Interceptor next, PsiClass psiMember) {
          return InterceptorImpl.INTERCEPTOR_META.getJamElement(psiMember);
        }

        @NotNull
        protected Interceptor createMergedImplementation(Interceptor prev, Interceptor next) {
          final MyInterceptor interceptor = new MyInterceptor(prev, next);
          assert interceptor != null;
          return interceptor;
        }

        protected PsiClass getPsiMember(final Interceptor element) {
          return element.getInterceptorClass().getValue();
        }
      });
    }
  }

  /**
   * A generic wrapper over several EnvironmentGroup instances. The parameter T lets the bean and
   * interceptor wrappers inherit these three reference lists while keeping their own element type.
   * The constructor is package-private.
   */
  public static class MyEnvironmentGroup<T extends EnvironmentGroup> extends NewMergedModelUtil.MyMergedObject<T> implements EnvironmentGroup {
    MyEnvironmentGroup(final T... ts) {
      super(ts);
    }

    public List<? extends EjbReference> getEjbReferences() {
      // EJB references are keyed by getStringValue of the name, which is the raw text. Bean names,
      // by contrast, are keyed with getValue. A matched pair becomes a MyEjbReference.
      return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.SimpleJoiner<T, EjbReference>() {
        public Collection<? extends EjbReference> map(final T t) {
          return t.getEjbReferences();
        }

        public Object key(final EjbReference reference) {
          return reference.getName().getStringValue();
        }

        @NotNull
        protected EjbReference createMergedImplementation(EjbReference prev, EjbReference next) {
          final MyEjbReference reference = new MyEjbReference(prev, next);
          assert reference != null;
          return reference;
        }
      });
    }

    public List<? extends Resource> getResources() {
      // Resources follow the same scheme as EJB references: the key is the name's string value and
      // the wrapper is MyResource.
      return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.SimpleJoiner<T, Resource>() {
        public Collection<? extends Resource> map(final T t) {
          return t.getResources();
        }

        public Object key(final Resource resource) {
          return resource.getName().getStringValue();
        }

        @NotNull
        protected Resource createMergedImplementation(Resource prev, Resource next) {
          final MyResource resource = new MyResource(prev, next);
          assert resource != null;
          return resource;
        }
      });
    }

    public List<? extends ServiceRef> getServiceRefs() {
      // Service references follow the same scheme again: the key is the name's string value and
      // the wrapper is MyServiceRef.
      return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.SimpleJoiner<T, ServiceRef>() {
        public Collection<? extends ServiceRef> map(final T t) {
          return t.getServiceRefs();
        }

        public Object key(final ServiceRef ref) {
          return ref.getName().getStringValue();
        }

        @NotNull
        protected ServiceRef createMergedImplementation(ServiceRef prev, ServiceRef next) {
          final MyServiceRef ref = new MyServiceRef(prev, next);
          assert ref != null;
          return ref;
        }
      });
    }
  }

  /**
   * Adds bean-level properties on top of the environment lists. Single values go through
   * joinValue, lists of values through joinValues, and named child methods through a joiner.
   */
  public static class MyEnterpriseBean<T extends EnterpriseBean> extends MyEnvironmentGroup<T> implements EnterpriseBean {
    MyEnterpriseBean(final T... ts) {
      super(ts);
    }

    @NotNull
    public EjbDescriptorVersion getEjbVersion() {
      // Collects each bean's version through findLast. The third argument is the descriptor
      // version looked up by the name of EJB_JAR_META_DATA's default version.
      final EjbDescriptorVersion version = NewMergedModelUtil.findLast(myTs, new Function<T, EjbDescriptorVersion>() {
        public EjbDescriptorVersion fun(final T t) {
          return t.getEjbVersion();
        }
      }, EjbDescriptorVersion.getEjbDescriptorVersion(EjbRootDescriptor.EJB_JAR_META_DATA.getDefaultVersion().getName()));
      // This assert is the only check in this method backing the @NotNull on the result, and it
      // runs only with assertions enabled.
      assert version != null;
      return version;
    }

    public GenericValue<String> getEjbName() {
      return NewMergedModelUtil.joinValue(myTs, new Function<T, GenericValue<String>>() {
        public GenericValue<String> fun(final T t) {
          return t.getEjbName();
        }
      });
    }

    public GenericValue<PsiClass> getEjbClass() {
      return NewMergedModelUtil.joinValue(myTs, new Function<T, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(final T t) {
          return t.getEjbClass();
        }
      });
    }

    public GenericValue<TransAttribute> getTransactionAttribute() {
      return NewMergedModelUtil.joinValue(myTs, new Function<T, GenericValue<TransAttribute>>() {
        public GenericValue<TransAttribute> fun(final T t) {
          return t.getTransactionAttribute();
        }
      });
    }

    /**
     * getRunAs on T is cast to GenericValue<SecurityRole>. The cast is unchecked, so an element of
     * another type would only fail where the value is later used as a SecurityRole.
     */
    public GenericValue<SecurityRole> getRunAs() {
      return NewMergedModelUtil.joinValue(myTs, new Function<T, GenericValue<SecurityRole>>() {
        @SuppressWarnings("unchecked")
        public GenericValue<SecurityRole> fun(final T t) {
          return (GenericValue<SecurityRole>)t.getRunAs();
        }
      });
    }

    public List<? extends GenericValue<SecurityRole>> getDeclaredRoles() {
      return NewMergedModelUtil.joinValues(myTs, new Function<T, Collection<? extends GenericValue<SecurityRole>>>() {
        @SuppressWarnings("unchecked")
        public Collection<? extends GenericValue<SecurityRole>> fun(final T t) {
          // Java will not cast directly between these parameterised collection types, so the value
          // first goes through the raw Collection. That makes this cast unchecked as well.
          return (Collection<? extends GenericValue<SecurityRole>>)(Collection)t.getDeclaredRoles();
        }
      });
    }

    public GenericValue<Boolean> isExcludeDefaultInterceptors() {
      return NewMergedModelUtil.joinValue(myTs, new Function<T, GenericValue<Boolean>>() {
        public GenericValue<Boolean> fun(final T t) {
          return t.isExcludeDefaultInterceptors();
        }
      });
    }

    public List<GenericValue<PsiClass>> getClassInterceptors() {
      // Passes each bean's list of class interceptor values to joinValues, one collection per
      // bean, in myTs order.
      return NewMergedModelUtil.joinValues(myTs, new Function<T, Collection<? extends GenericValue<PsiClass>>>() {
        public Collection<? extends GenericValue<PsiClass>> fun(final T t) {
          return t.getClassInterceptors();
        }
      });
    }

    public GenericValue<PsiMethod> getTimeoutMethodValue() {
      return NewMergedModelUtil.joinValue(myTs, new Function<T, GenericValue<PsiMethod>>() {
        public GenericValue<PsiMethod> fun(final T t) {
          return t.getTimeoutMethodValue();
        }
      });
    }

    public List<? extends GenericValue<PsiClass>> getBusinessInterfaces() {
      // Passes each bean's business interface values to joinValues, as getClassInterceptors does.
      return NewMergedModelUtil.joinValues(myTs, new Function<T, Collection<? extends GenericValue<PsiClass>>>() {
        public Collection<? extends GenericValue<PsiClass>> fun(final T t) {
          return t.getBusinessInterfaces();
        }
      });
    }

    public List<? extends EjbMethod> getEjbMethods() {
      // Methods are keyed by the PsiMethod object itself. That same PsiMethod is the member for
      // the EjbMethodImpl JAM lookup, and a pair is wrapped in MyEjbMethod.
      return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.AnnoJoiner<T, EjbMethod, PsiMethod>() {
        public Collection<? extends EjbMethod> map(final T t) {
          return t.getEjbMethods();
        }

        public Object key(final EjbMethod method) {
          return method.getPsiMethod();
        }

        protected EjbMethod getCurrentJam(EjbMethod next, PsiMethod psiMember) {
          // METHOD_META.getJamElement returns a type that is not declared as EjbMethod here, so
          // the result is cast.
          return (EjbMethod)EjbMethodImpl.METHOD_META.getJamElement(psiMember);
        }

        @NotNull
        protected EjbMethod createMergedImplementation(EjbMethod prev, EjbMethod next) {
          final MyEjbMethod method = new MyEjbMethod(prev, next);
          assert method != null;
          return method;
        }

        protected PsiMethod getPsiMember(final EjbMethod element) {
          return element.getPsiMethod();
        }
      });
    }

    public GenericValue<Boolean> isPermitAll() {
      return NewMergedModelUtil.joinValue(myTs, new Function<T, GenericValue<Boolean>>() {
        public GenericValue<Boolean> fun(final T t) {
          return t.isPermitAll();
        }
      });
    }

    public GenericValue<Boolean> isDenyAll() {
      return NewMergedModelUtil.joinValue(myTs, new Function<T, GenericValue<Boolean>>() {
        public GenericValue<Boolean> fun(final T t) {
          return t.isDenyAll();
        }
      });
    }

    public Collection<? extends GenericValue<? extends SecurityRole>> getRolesAllowed() {
      // Keyed by getStringValue, which is the text of each role value rather than the resolved
      // SecurityRole. No merged wrapper is built.
      return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.NextJoiner<T, GenericValue<? extends SecurityRole>>() {
        public Collection<? extends GenericValue<? extends SecurityRole>> map(final T t) {
          return t.getRolesAllowed();
        }

        public Object key(final GenericValue<? extends SecurityRole> value) {
          return value.getStringValue();
        }
      });
    }

    /**
     * Hands the same currentClass and processor to each wrapped bean in order. The loop ignores
     * whatever the processor returns, so every bean is always visited.
     */
    public void processInterceptorMethods(@Nullable final PsiClass currentClass, final Processor<InterceptorMethod> processor) {
      for (T t : myTs) {
        t.processInterceptorMethods(currentClass, processor);
      }
    }
  }

  /**
   * An intermediate level shared by session and message-driven wrappers. It adds only the
   * transaction management type; entity beans skip this level.
   */
  public static class MyNonEntityBean<T extends NonEntityBean> extends MyEnterpriseBean<T> implements NonEntityBean {
    MyNonEntityBean(final T... ts) {
      super(ts);
    }

    /**
     * Takes each bean's transaction management type and lets joinValue combine the values.
     */
    public GenericValue<TransactionType> getTransactionManagementType() {
      return NewMergedModelUtil.joinValue(myTs, new Function<T, GenericValue<TransactionType>>() {
        public GenericValue<TransactionType> fun(final T t) {
          return t.getTransactionManagementType();
        }
      });
    }
  }

  /**
   * The constructor receives prev and next from getSessions, in that order.
   */
  public static class MySessionBean extends MyNonEntityBean<SessionBean> implements SessionBean {
    MySessionBean(final SessionBean... sessionBeans) {
      super(sessionBeans);
    }

    /**
     * The session type of each wrapped bean goes through joinValue like the other single values.
     */
    public GenericValue<SessionType> getSessionType() {
      return NewMergedModelUtil.joinValue(myTs, new Function<SessionBean, GenericValue<SessionType>>() {
        public GenericValue<SessionType> fun(final SessionBean bean) {
          return bean.getSessionType();
        }
      });
    }

    public GenericValue<Boolean> getLocalBean() {
      return NewMergedModelUtil.joinValue(myTs, new Function<SessionBean, GenericValue<Boolean>>() {
        public GenericValue<Boolean> fun(final SessionBean bean) {
          return bean.getLocalBean();
        }
      });
    }

    public GenericValue<PsiClass> getServiceEndpoint() {
      return NewMergedModelUtil.joinValue(myTs, new Function<SessionBean, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(final SessionBean bean) {
          return bean.getServiceEndpoint();
        }
      });
    }

    /**
     * Business local and remote interface lists are gathered per bean and passed to joinValues.
     */
    public List<? extends GenericValue<PsiClass>> getBusinessLocals() {
      return NewMergedModelUtil.joinValues(myTs, new Function<SessionBean, Collection<? extends GenericValue<PsiClass>>>() {
        public Collection<? extends GenericValue<PsiClass>> fun(final SessionBean bean) {
          return bean.getBusinessLocals();
        }
      });
    }

    public List<? extends GenericValue<PsiClass>> getBusinessRemotes() {
      return NewMergedModelUtil.joinValues(myTs, new Function<SessionBean, Collection<? extends GenericValue<PsiClass>>>() {
        public Collection<? extends GenericValue<PsiClass>> fun(final SessionBean bean) {
          return bean.getBusinessRemotes();
        }
      });
    }

    /**
     * Role references are keyed by role name value, and a pair becomes a MySecurityRoleRef.
     * MyEntityBean extends MyEnterpriseBean directly, so this method and the home, remote and
     * local getters are repeated there.
     */
    public List<? extends SecurityRoleRef> getSecurityRoleRefs() {
      return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.SimpleJoiner<SessionBean, SecurityRoleRef>() {
        public Collection<? extends SecurityRoleRef> map(final SessionBean bean) {
          return bean.getSecurityRoleRefs();
        }

        public Object key(final SecurityRoleRef ref) {
          return ref.getRoleName().getValue();
        }

        @NotNull
        protected SecurityRoleRef createMergedImplementation(SecurityRoleRef prev, SecurityRoleRef next) {
          final MySecurityRoleRef ref = new MySecurityRoleRef(prev, next);
          assert ref != null;
          return ref;
        }
      });
    }

    /**
     * The four getters from here on read one class value per bean and combine them with joinValue.
     */
    public GenericValue<PsiClass> getHome() {
      return NewMergedModelUtil.joinValue(myTs, new Function<SessionBean, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(final SessionBean bean) {
          return bean.getHome();
        }
      });
    }

    public GenericValue<PsiClass> getRemote() {
      return NewMergedModelUtil.joinValue(myTs, new Function<SessionBean, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(final SessionBean bean) {
          return bean.getRemote();
        }
      });
    }

    public GenericValue<PsiClass> getLocalHome() {
      return NewMergedModelUtil.joinValue(myTs, new Function<SessionBean, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(final SessionBean bean) {
          return bean.getLocalHome();
        }
      });
    }

    public GenericValue<PsiClass> getLocal() {
      return NewMergedModelUtil.joinValue(myTs, new Function<SessionBean, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(final SessionBean bean) {
          return bean.getLocal();
        }
      });
    }
  }

  /**
   * Message-driven wrapper; it gets prev and next from getMessageDrivens.
   */
  public static class MyMessageDrivenBean extends MyNonEntityBean<MessageDrivenBean> implements MessageDrivenBean {
    MyMessageDrivenBean(final MessageDrivenBean... messageDrivenBeans) {
      super(messageDrivenBeans);
    }

    public GenericValue<PsiClass> getMessageListenerInterface() {
      return NewMergedModelUtil.joinValue(myTs, new Function<MessageDrivenBean, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(final MessageDrivenBean bean) {
          return bean.getMessageListenerInterface();
        }
      });
    }

    public List<? extends ActivationConfigProperty> getActivationConfigProperties() {
      // Activation config properties are keyed by property name value in a NextJoiner. No wrapper
      // is built, so the joined list holds the original property objects.
      return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.NextJoiner<MessageDrivenBean, ActivationConfigProperty>() {
        public Collection<? extends ActivationConfigProperty> map(final MessageDrivenBean bean) {
          return bean.getActivationConfigProperties();
        }

        public Object key(final ActivationConfigProperty property) {
          return property.getPropertyName().getValue();
        }
      });
    }
  }

  /**
   * An entity wrapper built only by getEntities. It extends MyEnterpriseBean rather than
   * MyNonEntityBean, so it has no transaction management type.
   */
  public static class MyEntityBean extends MyEnterpriseBean<EntityBean> implements EntityBean {
    private MyEntityBean(final EntityBean... entityBeans) {
      super(entityBeans);
    }

    /**
     * Unlike the rest of this file, the persistence-specific getters go through findDom. The third
     * argument is AnnotationGenericValue.nullInstance() for single values and an empty list for
     * lists.
     */
    public GenericValue<PersistenceType> getPersistenceType() {
      return NewMergedModelUtil.findDom(myTs, new Function<EntityBean, GenericValue<PersistenceType>>() {
        public GenericValue<PersistenceType> fun(final EntityBean bean) {
          return bean.getPersistenceType();
        }
      }, AnnotationGenericValue.<PersistenceType>nullInstance());
    }

    /**
     * The primary key class is an exception among the entity getters: it uses joinValue like the
     * shared bean properties.
     */
    public GenericValue<PsiClass> getPrimKeyClass() {
      return NewMergedModelUtil.joinValue(myTs, new Function<EntityBean, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(final EntityBean bean) {
          return bean.getPrimKeyClass();
        }
      });
    }

    public GenericValue<Boolean> getReentrant() {
      return NewMergedModelUtil.findDom(myTs, new Function<EntityBean, GenericValue<Boolean>>() {
        public GenericValue<Boolean> fun(final EntityBean bean) {
          return bean.getReentrant();
        }
      }, AnnotationGenericValue.<Boolean>nullInstance());
    }

    public GenericValue<CmpVersion> getCmpVersion() {
      return NewMergedModelUtil.findDom(myTs, new Function<EntityBean, GenericValue<CmpVersion>>() {
        public GenericValue<CmpVersion> fun(final EntityBean bean) {
          return bean.getCmpVersion();
        }
      }, AnnotationGenericValue.<CmpVersion>nullInstance());
    }

    public GenericValue<String> getAbstractSchemaName() {
      return NewMergedModelUtil.findDom(myTs, new Function<EntityBean, GenericValue<String>>() {
        public GenericValue<String> fun(final EntityBean bean) {
          return bean.getAbstractSchemaName();
        }
      }, AnnotationGenericValue.<String>nullInstance());
    }

    public GenericValue<CmpField> getPrimkeyField() {
      return NewMergedModelUtil.findDom(myTs, new Function<EntityBean, GenericValue<CmpField>>() {
        public GenericValue<CmpField> fun(final EntityBean bean) {
          return bean.getPrimkeyField();
        }
      }, AnnotationGenericValue.<CmpField>nullInstance());
    }

    public List<? extends CmpField> getCmpFields() {
      // Collections.emptyList is immutable, so a caller that receives it as the third argument's
      // result cannot add to it.
      return NewMergedModelUtil.findDom(myTs, new Function<EntityBean, List<? extends CmpField>>() {
        public List<? extends CmpField> fun(final EntityBean bean) {
          return bean.getCmpFields();
        }
      }, Collections.<CmpField>emptyList());
    }

    public List<? extends CmrField> getCmrFields() {
      return NewMergedModelUtil.findDom(myTs, new Function<EntityBean, List<? extends CmrField>>() {
        public List<? extends CmrField> fun(final EntityBean bean) {
          return bean.getCmrFields();
        }
      }, Collections.<CmrField>emptyList());
    }

    public List<? extends Query> getQueries() {
      return NewMergedModelUtil.findDom(myTs, new Function<EntityBean, List<? extends Query>>() {
        public List<? extends Query> fun(final EntityBean bean) {
          return bean.getQueries();
        }
      }, Collections.<Query>emptyList());
    }

    public List<? extends SecurityRoleRef> getSecurityRoleRefs() {
      // Same keying and wrapping as MySessionBean.getSecurityRoleRefs.
      return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.SimpleJoiner<EntityBean, SecurityRoleRef>() {
        public Collection<? extends SecurityRoleRef> map(final EntityBean bean) {
          return bean.getSecurityRoleRefs();
        }

        public Object key(final SecurityRoleRef ref) {
          return ref.getRoleName().getValue();
        }

        @NotNull
        protected SecurityRoleRef createMergedImplementation(SecurityRoleRef prev, SecurityRoleRef next) {
          final MySecurityRoleRef ref = new MySecurityRoleRef(prev, next);
          assert ref != null;
          return ref;
        }
      });
    }

    /**
     * These interface getters match the session wrapper's and combine each entity's value with
     * joinValue.
     */
    public GenericValue<PsiClass> getHome() {
      return NewMergedModelUtil.joinValue(myTs, new Function<EntityBean, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(final EntityBean bean) {
          return bean.getHome();
        }
      });
    }

    public GenericValue<PsiClass> getRemote() {
      return NewMergedModelUtil.joinValue(myTs, new Function<EntityBean, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(final EntityBean bean) {
          return bean.getRemote();
        }
      });
    }

    public GenericValue<PsiClass> getLocalHome() {
      return NewMergedModelUtil.joinValue(myTs, new Function<EntityBean, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(final EntityBean bean) {
          return bean.getLocalHome();
        }
      });
    }

    public GenericValue<PsiClass> getLocal() {
      return NewMergedModelUtil.joinValue(myTs, new Function<EntityBean, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(final EntityBean bean) {
          return bean.getLocal();
        }
      });
    }
  }

  /**
   * Built by MyInterceptorSet.getInterceptors. It inherits the three environment reference lists
   * from MyEnvironmentGroup.
   */
  public static class MyInterceptor extends MyEnvironmentGroup<Interceptor> implements Interceptor {
    MyInterceptor(final Interceptor... interceptors) {
      super(interceptors);
    }

    public GenericValue<PsiClass> getInterceptorClass() {
      // The interceptor class that served as the join key is itself combined again from both
      // wrapped interceptors.
      return NewMergedModelUtil.joinValue(myTs, new Function<Interceptor, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(final Interceptor interceptor) {
          return interceptor.getInterceptorClass();
        }
      });
    }

    /**
     * Visits the bindings of every wrapped interceptor in order with the same processor, without
     * stopping early.
     */
    public void processInterceptorBindings(final Processor<InterceptorBinding> processor) {
      for (Interceptor t : myTs) {
        t.processInterceptorBindings(processor);
      }
    }

    /**
     * Same visiting order as processInterceptorBindings, with currentClass forwarded unchanged to
     * each interceptor.
     */
    public void processInterceptorMethods(@Nullable final PsiClass currentClass, final Processor<InterceptorMethod> processor) {
      for (Interceptor t : myTs) {
        t.processInterceptorMethods(currentClass, processor);
      }
    }
  }

  /**
   * The common base for EJB, resource and service reference wrappers. It merges the name, the
   * mapped name and the target members.
   */
  public static class MyJavaeeReference<T extends JavaeeReference> extends NewMergedModelUtil.MyMergedObject<T> implements JavaeeReference {
    MyJavaeeReference(final T... ts) {
      super(ts);
    }

    public GenericValue<String> getName() {
      return NewMergedModelUtil.joinValue(myTs, new Function<T, GenericValue<String>>() {
        public GenericValue<String> fun(final T t) {
          return t.getName();
        }
      });
    }

    public GenericValue<String> getMappedName() {
      return NewMergedModelUtil.joinValue(myTs, new Function<T, GenericValue<String>>() {
        public GenericValue<String> fun(final T t) {
          return t.getMappedName();
        }
      });
    }

    public List<? extends GenericValue<PsiMember>> getTargetMembers() {
      // Target members are keyed by the text of each value and joined without a wrapper.
      return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.NextJoiner<T, GenericValue<PsiMember>>() {
        public Collection<? extends GenericValue<PsiMember>> map(final T t) {
          return t.getTargetMembers();
        }

        public Object key(final GenericValue<PsiMember> value) {
          return value.getStringValue();
        }
      });
    }
  }

  /**
   * Built by MyEnvironmentGroup.getEjbReferences from a prev/next pair of references that share
   * the same name text.
   */
  public static class MyEjbReference extends MyJavaeeReference<EjbReference> implements EjbReference {
    MyEjbReference(final EjbReference... references) {
      super(references);
    }

    public GenericValue<PsiClass> getBeanInterface() {
      return NewMergedModelUtil.joinValue(myTs, new Function<EjbReference, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(final EjbReference t) {
          return t.getBeanInterface();
        }
      });
    }

    /**
     * The callback is a NullableFunction because a reference's ejb-link value may be null. With
     * null as the third argument, callers must handle a null result.
     */
    public GenericValue<EnterpriseBean> getEjbLink() {
      return NewMergedModelUtil.findLast(myTs, new NullableFunction<EjbReference, GenericValue<EnterpriseBean>>() {
        public GenericValue<EnterpriseBean> fun(final EjbReference reference) {
          return reference.getEjbLink();
        }
      }, null);
    }

    public List<Description> getDescriptions() {
      // ContainerUtil.concat appends each reference's descriptions in myTs order. No key is used,
      // so descriptions are not deduplicated.
      return ContainerUtil.concat(myTs, new Function<EjbReference, Collection<? extends Description>>() {
        public Collection<? extends Description> fun(final EjbReference reference) {
          return reference.getDescriptions();
        }
      });
    }

    public Description addDescription() {
      // The callback mutates the reference it receives, so every reference findLast applies it to
      // gains a new description. The third argument is null, so the result can be null.
      return NewMergedModelUtil.findLast(myTs, new Function<EjbReference, Description>() {
        public Description fun(final EjbReference reference) {
          return reference.addDescription();
        }
      }, null);
    }
  }

  /**
   * Merges resource type, authentication type, shareable flag and description, each through
   * joinValue.
   */
  public static class MyResource extends MyJavaeeReference<Resource> implements Resource {
    MyResource(final Resource... resources) {
      super(resources);
    }

    public GenericValue<PsiClass> getType() {
      return NewMergedModelUtil.joinValue(myTs, new Function<Resource, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(final Resource t) {
          return t.getType();
        }
      });
    }

    public GenericValue<ResAuth> getAuthenticationType() {
      return NewMergedModelUtil.joinValue(myTs, new Function<Resource, GenericValue<ResAuth>>() {
        public GenericValue<ResAuth> fun(final Resource t) {
          return t.getAuthenticationType();
        }
      });
    }

    public GenericValue<Boolean> isShareable() {
      return NewMergedModelUtil.joinValue(myTs, new Function<Resource, GenericValue<Boolean>>() {
        public GenericValue<Boolean> fun(final Resource t) {
          return t.isShareable();
        }
      });
    }

    public GenericValue<String> getDescription() {
      return NewMergedModelUtil.joinValue(myTs, new Function<Resource, GenericValue<String>>() {
        public GenericValue<String> fun(final Resource t) {
          return t.getDescription();
        }
      });
    }
  }

  /**
   * Merges service reference type, value class and WSDL location, each through joinValue.
   */
  public static class MyServiceRef extends MyJavaeeReference<ServiceRef> implements ServiceRef {
    MyServiceRef(final ServiceRef... refs) {
      super(refs);
    }

    public GenericValue<PsiClass> getType() {
      return NewMergedModelUtil.joinValue(myTs, new Function<ServiceRef, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(final ServiceRef t) {
          return t.getType();
        }
      });
    }

    public GenericValue<PsiClass> getValue() {
      return NewMergedModelUtil.joinValue(myTs, new Function<ServiceRef, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(final ServiceRef t) {
          return t.getValue();
        }
      });
    }

    public GenericValue<String> getWsdlLocation() {
      return NewMergedModelUtil.joinValue(myTs, new Function<ServiceRef, GenericValue<String>>() {
        public GenericValue<String> fun(final ServiceRef t) {
          return t.getWsdlLocation();
        }
      });
    }
  }

  /**
   * The constructor is private, so only code inside the enclosing class, here the getEjbMethods
   * joiner, creates these.
   */
  public static class MyEjbMethod extends NewMergedModelUtil.MyMergedObject<EjbMethod> implements EjbMethod {
    private MyEjbMethod(EjbMethod... methods) {
      super(methods);
    }

    public GenericValue<String> getInit() {
      return NewMergedModelUtil.joinValue(myTs, new Function<EjbMethod, GenericValue<String>>() {
        public GenericValue<String> fun(final EjbMethod t) {
          return t.getInit();
        }
      });
    }

    public GenericValue<Boolean> isRetainIfException() {
      return NewMergedModelUtil.joinValue(myTs, new Function<EjbMethod, GenericValue<Boolean>>() {
        public GenericValue<Boolean> fun(final EjbMethod t) {
          return t.isRetainIfException();
        }
      });
    }

    public GenericValue<Boolean> isRemoveMethod() {
      return NewMergedModelUtil.joinValue(myTs, new Function<EjbMethod, GenericValue<Boolean>>() {
        public GenericValue<Boolean> fun(final EjbMethod t) {
          return t.isRemoveMethod();
        }
      });
    }

    public GenericValue<TransAttribute> getTransactionAttribute() {
      return NewMergedModelUtil.joinValue(myTs, new Function<EjbMethod, GenericValue<TransAttribute>>() {
        public GenericValue<TransAttribute> fun(final EjbMethod t) {
          return t.getTransactionAttribute();
        }
      });
    }

    public GenericValue<Boolean> isExcludeClassInterceptors() {
      return NewMergedModelUtil.joinValue(myTs, new Function<EjbMethod, GenericValue<Boolean>>() {
        public GenericValue<Boolean> fun(final EjbMethod t) {
          return t.isExcludeClassInterceptors();
        }
      });
    }

    public GenericValue<Boolean> isExcludeDefaultInterceptors() {
      return NewMergedModelUtil.joinValue(myTs, new Function<EjbMethod, GenericValue<Boolean>>() {
        public GenericValue<Boolean> fun(final EjbMethod t) {
          return t.isExcludeDefaultInterceptors();
        }
      });
    }

    /**
     * Each method's interceptor class list goes to joinValues, like the bean's class interceptors.
     */
    public List<? extends GenericValue<PsiClass>> getMethodInterceptors() {
      return NewMergedModelUtil.joinValues(myTs, new Function<EjbMethod, Collection<? extends GenericValue<PsiClass>>>() {
        public Collection<? extends GenericValue<PsiClass>> fun(final EjbMethod t) {
          return t.getMethodInterceptors();
        }
      });
    }

    public GenericValue<Boolean> isTimeoutMethod() {
      return NewMergedModelUtil.joinValue(myTs, new Function<EjbMethod, GenericValue<Boolean>>() {
        public GenericValue<Boolean> fun(final EjbMethod t) {
          return t.isTimeoutMethod();
        }
      });
    }

    public GenericValue<Boolean> isExcluded() {
      return NewMergedModelUtil.joinValue(myTs, new Function<EjbMethod, GenericValue<Boolean>>() {
        public GenericValue<Boolean> fun(final EjbMethod t) {
          return t.isExcluded();
        }
      });
    }

    public PsiMethod getPsiMethod() {
      // Only the first wrapped method is consulted, which assumes at least one is present. Since
      // methods are joined by PsiMethod, the wrapped entries are expected to share that method.
      return myTs.get(0).getPsiMethod();
    }

    public GenericValue<Boolean> isPermitAll() {
      return NewMergedModelUtil.joinValue(myTs, new Function<EjbMethod, GenericValue<Boolean>>() {
        public GenericValue<Boolean> fun(final EjbMethod t) {
          return t.isPermitAll();
        }
      });
    }

    public GenericValue<Boolean> isDenyAll() {
      return NewMergedModelUtil.joinValue(myTs, new Function<EjbMethod, GenericValue<Boolean>>() {
        public GenericValue<Boolean> fun(final EjbMethod t) {
          return t.isDenyAll();
        }
      });
    }

    public Collection<? extends GenericValue<? extends SecurityRole>> getRolesAllowed() {
      // Keyed by role text as in MyEnterpriseBean.getRolesAllowed, so method-level and bean-level
      // role lists follow the same rule.
      return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.NextJoiner<EjbMethod, GenericValue<? extends SecurityRole>>() {
        public Collection<? extends GenericValue<? extends SecurityRole>> map(final EjbMethod method) {
          return method.getRolesAllowed();
        }

        public Object key(final GenericValue<? extends SecurityRole> value) {
          return value.getStringValue();
        }
      });
    }
  }

  /**
   * Built by the outer getSecurityRoles for a prev/next pair. The role name is merged once more
   * with joinValue.
   */
  public static class MySecurityRole extends NewMergedModelUtil.MyMergedObject<SecurityRole> implements SecurityRole {
    MySecurityRole(final SecurityRole... roles) {
      super(roles);
    }

    public GenericValue<String> getRoleName() {
      return NewMergedModelUtil.joinValue(myTs, new Function<SecurityRole, GenericValue<String>>() {
        public GenericValue<String> fun(final SecurityRole role) {
          return role.getRoleName();
        }
      });
    }
  }

  /**
   * Built by the bean-level getSecurityRoleRefs. It joins both the role name and the role link
   * across the wrapped references.
   */
  public static class MySecurityRoleRef extends NewMergedModelUtil.MyMergedObject<SecurityRoleRef> implements SecurityRoleRef {
    MySecurityRoleRef(final SecurityRoleRef... references) {
      super(references);
    }

    public GenericValue<String> getRoleName() {
      return NewMergedModelUtil.joinValue(myTs, new Function<SecurityRoleRef, GenericValue<String>>() {
        public GenericValue<String> fun(final SecurityRoleRef ref) {
          return ref.getRoleName();
        }
      });
    }

    public GenericValue<String> getRoleLink() {
      return NewMergedModelUtil.joinValue(myTs, new Function<SecurityRoleRef, GenericValue<String>>() {
        public GenericValue<String> fun(final SecurityRoleRef ref) {
          return ref.getRoleLink();
        }
      });
    }
  }

  /**
   * The class is private with a public constructor, so only the enclosing class can create it. The
   * outer getApplicationExceptions is the one place that does.
   */
  private static class MyApplicationException extends NewMergedModelUtil.MyMergedObject<ApplicationException> implements ApplicationException {
    public MyApplicationException(final ApplicationException... exceptions) {
      super(exceptions);
    }

    public GenericValue<PsiClass> getExceptionClass() {
      return NewMergedModelUtil.joinValue(myTs, new Function<ApplicationException, GenericValue<PsiClass>>() {
        public GenericValue<PsiClass> fun(final ApplicationException e) {
          return e.getExceptionClass();
        }
      });
    }

    public GenericValue<Boolean> getRollback() {
      return NewMergedModelUtil.joinValue(myTs, new Function<ApplicationException, GenericValue<Boolean>>() {
        public GenericValue<Boolean> fun(final ApplicationException e) {
          return e.getRollback();
        }
      });
    }
  }
}
