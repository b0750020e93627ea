/*
 * Base JAM model for an annotation-declared enterprise bean class, shared by concrete bean kinds
 * that supply their bean-defining annotation through getAnnoRef. Static metadata lists the
 * class-level annotations that are read (transaction attribute, run-as, declared roles, allowed
 * roles) and how their strings become security roles. Getters read these annotations from the
 * bean's PsiClass on each call. The bean name comes from the annotation's name attribute, or else
 * the class's simple name, and whether an explicit name literal exists decides if the POM target
 * is that literal or the class itself. Home, remote and local interfaces are always empty values
 * here.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.JamConverter;
import com.intellij.jam.JamEnumAttributeElement;
import com.intellij.jam.JamPomTarget;
import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamAnnotation;
import com.intellij.jam.annotations.JamAttribute;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamMemberArchetype;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.ejb.EjbHelper;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.InterceptorMethod;
import com.intellij.javaee.model.common.ejb.SecurityRole;
import com.intellij.javaee.model.enums.TransAttribute;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.NullableFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.pom.PomTarget;
import com.intellij.pom.references.PomService;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Consumer;
import com.intellij.util.PairConsumer;
import com.intellij.util.Processor;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EnterpriseBeanImpl extends EnvironmentGroupImpl implements EnterpriseBean {
  public static final JamStringAttributeMeta.Single<String> NAME_ATTRIBUTE_META = JamAttributeMeta.singleString("name");

  /**
   * Archetype holding only the name attribute, for bean annotations that declare a name.
   */
  public static final JamAnnotationArchetype EJB_ANNO_NAME_META = new JamAnnotationArchetype().addAttribute(NAME_ATTRIBUTE_META);

  public static final JamAttributeMeta<JamEnumAttributeElement<TransAttribute>> TRANSACTION_ATTRIBUTE_VALUE_META =
    JamAttributeMeta.singleEnum("value", TransAttribute.class);

  public static final JamAnnotationMeta TRANSACTION_ATTRIBUTE_META =
    new JamAnnotationMeta("javax.ejb.TransactionAttribute").addAttribute(TRANSACTION_ATTRIBUTE_VALUE_META);

  public static final JamAttributeMeta<JamStringAttributeElement<SecurityRole>> RUN_AS_VALUE_META =
    JamAttributeMeta.singleString("value", new JamConverter<SecurityRole>() {
      // Resolves a run-as name through each EJB role of the enclosing class, scanning its facet's
      // merged security roles; the first role with an equal name wins, and an empty name or no
      // match gives null.
      public SecurityRole fromString(@Nullable String s, JamStringAttributeElement<SecurityRole> element) {
        if (StringUtil.isEmpty(s)) return null;

        // With strict set to true, the search for the enclosing class starts above the
        // annotation's root element rather than at it.
        final EjbClassRole[] ejbRoles = EjbHelper.getEjbHelper().getEjbRoles(PsiTreeUtil.getParentOfType(element.getParentAnnotationElement().getRoot(), PsiClass.class, true));
        for (EjbClassRole ejbRole : ejbRoles) {
          for (SecurityRole securityRole : ejbRole.getFacet().getMergedRoot().getSecurityRoles()) {
            if (Comparing.equal(securityRole.getRoleName().getValue(), s)) return securityRole;
          }
        }
        return null;
      }
    });

  public static final JamAnnotationMeta RUN_AS_META =
    new JamAnnotationMeta("javax.annotation.security.RunAs").addAttribute(RUN_AS_VALUE_META);

  public static final JamAttributeMeta<List<JamStringAttributeElement<SecurityRoleImpl>>> ROLES_COLLECTION_VALUE_META =
    JamAttributeMeta.collectionString("value", new JamConverter<SecurityRoleImpl>() {
      public SecurityRoleImpl fromString(@Nullable String s, JamStringAttributeElement<SecurityRoleImpl> element) {
        // Each string in the value array becomes a new role object tied to its own literal, so two
        // annotations naming the same role yield two separate objects.
        return new SecurityRoleImpl(s, element.getPsiLiteral());
      }
    });

  public static final JamAnnotationMeta DECLARE_ROLES_META =
    new JamAnnotationMeta("javax.annotation.security.DeclareRoles").addAttribute(ROLES_COLLECTION_VALUE_META);

  public static final JamAnnotationMeta ROLES_ALLOWED_META =
    new JamAnnotationMeta("javax.annotation.security.RolesAllowed").addAttribute(ROLES_COLLECTION_VALUE_META);

  /**
   * Adds transaction and role annotations to the environment group archetype, and registers each
   * bean as a POM target through getPomTarget.
   */
  public static final JamMemberArchetype<PsiClass, EnterpriseBeanImpl> EJB_META_ARCHETYPE = new JamMemberArchetype<PsiClass, EnterpriseBeanImpl>(ENV_GROUP_ARCHETYPE)
    .addAnnotation(TRANSACTION_ATTRIBUTE_META)
    .addAnnotation(DECLARE_ROLES_META)
    .addAnnotation(ROLES_ALLOWED_META)
    .addPomTargetProducer(new PairConsumer<EnterpriseBeanImpl, Consumer<PomTarget>>() {
                              public void consume(EnterpriseBeanImpl ejb, Consumer<PomTarget> consumer) {
                                consumer.consume(ejb.getPomTarget());
                              }
                            });

  public EnterpriseBeanImpl(PsiClass psiClass) {
    super(psiClass);
  }

  @NotNull
  public EjbDescriptorVersion getEjbVersion() {
    EjbDescriptorVersion version = EjbDescriptorVersion.EJB_VERSION_3_0;
    if (version == null) throw new IllegalStateException("@NotNull method com/intellij/javaee/model/annotations/ejb/EnterpriseBeanImpl.getEjbVersion must not return null");
    return version;
  }

  /**
   * Subclasses return the annotation that defines the bean kind; the name attribute is read from
   * it.
   */
  protected abstract PsiElementRef<PsiAnnotation> getAnnoRef();

  public JamStringAttributeElement<String> getEjbName() {
    // The default is computed only when the annotation has no name, e.g. a class OrderService with
    // a bare bean annotation gets the ejb name "OrderService".
    return NAME_ATTRIBUTE_META.getJam(getAnnoRef(), new NullableFactory<String>() {
      public String create() {
        return getPsiClass().getName();
      }
     });
  }

  public GenericValue<PsiClass> getEjbClass() {
    // The value is the bean class itself, with the bean annotation as its source element.
    return AnnotationGenericValue.getInstance(getPsiClass(), getAnnoRef().getPsiElement(), null);
  }

  public void processInterceptorMethods(PsiClass currentClass, Processor<InterceptorMethod> processor) {
    PsiClass nearClass = getPsiClass();
    // A null currentClass means process the whole hierarchy starting at the bean class; otherwise
    // only currentClass itself is processed.
    final boolean processDeep = currentClass == null;
    // currentClass must be the bean class or one of its supertypes (checked deeply), e.g. bean B
    // extends A passes for A, while an unrelated class is ignored.
    if (nearClass != null && (processDeep || nearClass == currentClass || nearClass.isInheritor(currentClass, true))){
      InterceptorImpl.processInterceptorMethodsImpl(processDeep ? nearClass : currentClass, processor, processDeep);
    }
  }

  public JamEnumAttributeElement<TransAttribute> getTransactionAttribute() {
    return TRANSACTION_ATTRIBUTE_META.getAttribute(getPsiClass(), TRANSACTION_ATTRIBUTE_VALUE_META);
  }

  public GenericValue<? extends SecurityRole> getRunAs() {
    return RUN_AS_META.getAttribute(getPsiClass(), RUN_AS_VALUE_META);
  }

  public List<EjbMethodImpl> getEjbMethods() {
    return JamService.getJamService(getPsiClass().getProject()).getAnnotatedMembersList(getPsiClass(), false, true, false, true, EjbMethodImpl.METHOD_META);
  }

  public GenericValue<Boolean> isPermitAll() {
    return AnnotationModelUtil.getBooleanValue(findAnnotation("javax.annotation.security.PermitAll"));
  }

  public GenericValue<Boolean> isDenyAll() {
    return AnnotationModelUtil.getBooleanValue(findAnnotation("javax.annotation.security.DenyAll"));
  }

  public List<SecurityRoleImpl> getSecurityRoleRefs() {
    // DeclareRoles entries come first, then RolesAllowed entries; duplicates are kept and entries
    // with a null value are dropped.
    ArrayList<SecurityRoleImpl> result = CollectionFactory.arrayList();
    for (JamStringAttributeElement<SecurityRoleImpl> role : getDeclaredRoles()) {
      ContainerUtil.addIfNotNull(role.getValue(), result);
    }
    for (JamStringAttributeElement<SecurityRoleImpl> role : getRolesAllowed()) {
      ContainerUtil.addIfNotNull(role.getValue(), result);
    }
    return result;
  }

  public List<JamStringAttributeElement<SecurityRoleImpl>> getDeclaredRoles() {
    return DECLARE_ROLES_META.getAttribute(getPsiClass(), ROLES_COLLECTION_VALUE_META);
  }

  public List<JamStringAttributeElement<SecurityRoleImpl>> getRolesAllowed() {
    return ROLES_ALLOWED_META.getAttribute(getPsiClass(), ROLES_COLLECTION_VALUE_META);
  }

  public GenericValue<Boolean> isExcludeDefaultInterceptors() {
    return AnnotationModelUtil.getBooleanValue(findAnnotation("javax.interceptor.ExcludeDefaultInterceptors"));
  }

  /**
   * Abstract; these JAM annotations bind it to the value attribute of the Interceptors annotation.
   */
  @JamAnnotation("javax.interceptor.Interceptors")
  @JamAttribute("value")
  public abstract List<JamClassAttributeElement> getClassInterceptors();

  /**
   * Annotation-declared beans carry no home or component interface data in this model.
   */
  public GenericValue<PsiClass> getHome() {
    return AnnotationGenericValue.nullInstance();
  }

  public GenericValue<PsiClass> getRemote() {
    return AnnotationGenericValue.nullInstance();
  }

  public GenericValue<PsiClass> getLocalHome() {
    return AnnotationGenericValue.nullInstance();
  }

  public GenericValue<PsiClass> getLocal() {
    return AnnotationGenericValue.nullInstance();
  }

  private PomTarget getPomTarget() {
    final JamStringAttributeElement<String> nameValue = getEjbName();
    // Without an explicit name literal the class itself is the target, so renaming follows the
    // class; with one, the target wraps that literal.
    return nameValue.getPsiLiteral() == null ? (PomTarget) getPsiClass() : new JamPomTarget(this, nameValue);
  }

  public PsiElement getIdentifyingPsiElement() {
    // Turns the POM target into a PSI element, so navigation lands on the name literal or on the
    // class.
    return PomService.convertToPsi(getPsiClass().getProject(), getPomTarget());
  }
}
