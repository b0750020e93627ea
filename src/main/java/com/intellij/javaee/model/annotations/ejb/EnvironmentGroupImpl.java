/*
 * Models a class that carries Java EE environment annotations (@EJB/@EJBs, @Resource/@Resources,
 * @WebServiceRef/@WebServiceRefs) as a JAM element. The static metas describe each plural
 * annotation and its "value" array, and ENV_GROUP_ARCHETYPE gathers the singular and plural forms
 * so subclass class metas can build on it. Each of the three reference getters walks the class and
 * its supertypes. For every class in that walk, it collects entries from the plural annotation and
 * then members annotated with the singular one. Subclasses supply getClassMeta, which isValid uses
 * to check that JAM still maps the class to this instance.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMemberArchetype;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.semantic.SemKey;
import com.intellij.util.containers.CollectionFactory;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EnvironmentGroupImpl extends CommonModelElement.PsiBase implements EnvironmentGroup, JamElement {
  /**
   * Parent key for environment elements; subclasses derive their own keys from it with subKey, as
   * InterceptorImpl and MessageDrivenBeanImpl do.
   */
  public static final SemKey<EnvironmentGroupImpl> JAVAEE_ENVIRONMENT_KEY = JamService.JAM_ELEMENT_KEY.subKey("JAVAEE_ENVIRONMENT_KEY");

  /**
   * The three value metas all read an attribute called "value" as a list of nested annotations.
   * Each is only meaningful together with the plural annotation meta it is added to below, so read
   * it through that meta.
   */
  public static final JamAttributeMeta<List<EjbReferenceImpl>> EJBS_VALUE_META = JamAttributeMeta.annoCollection("value", EjbReferenceImpl.EJB_ANNO_META, EjbReferenceImpl.class);
  public static final JamAttributeMeta<List<ResourceImpl>> RESOURCES_VALUE_META = JamAttributeMeta.annoCollection("value", ResourceImpl.RESOURCE_ANNO_META, ResourceImpl.class);
  public static final JamAttributeMeta<List<ServiceRefImpl>> SERVICES_VALUE_META = JamAttributeMeta.annoCollection("value", ServiceRefImpl.SERVICE_ANNO_META, ServiceRefImpl.class);

  private static final JamAnnotationMeta EJBS_ANNO_META = new JamAnnotationMeta("javax.ejb.EJBs").
    addAttribute(EJBS_VALUE_META);

  private static final JamAnnotationMeta RESOURCES_ANNO_META = new JamAnnotationMeta("javax.annotation.Resources").
    addAttribute(RESOURCES_VALUE_META);

  private static final JamAnnotationMeta SERVICES_ANNO_META = new JamAnnotationMeta("javax.xml.ws.WebServiceRefs").
    addAttribute(SERVICES_VALUE_META);

  /**
   * The archetype has no parent and lists all six annotations, singular and plural, so a class
   * meta built on it recognizes a class bearing any one of them.
   */
  public static final JamMemberArchetype<PsiClass, EnvironmentGroupImpl> ENV_GROUP_ARCHETYPE =
    new JamMemberArchetype<PsiClass, EnvironmentGroupImpl>(null).
      addAnnotation(EjbReferenceImpl.EJB_ANNO_META).
      addAnnotation(EJBS_ANNO_META).
      addAnnotation(RESOURCES_ANNO_META).
      addAnnotation(ResourceImpl.RESOURCE_ANNO_META).
      addAnnotation(SERVICES_ANNO_META).
      addAnnotation(ServiceRefImpl.SERVICE_ANNO_META);
  private final PsiClass myPsiClass;


  protected EnvironmentGroupImpl(PsiClass aPsiClass) {
    myPsiClass = aPsiClass;
  }

  public PsiClass getPsiClass() {
    return myPsiClass;
  }

  /**
   * Besides the base check, the element stays valid only while the class meta returns an element
   * equal to this one for the same class. An instance that JAM no longer hands out for that class
   * therefore reports invalid.
   */
  public boolean isValid() {
    return super.isValid() && Comparing.equal(getClassMeta().getJamElement(getPsiClass()), this);
  }

  protected abstract JamClassMeta<?> getClassMeta();

  @Nullable
  protected PsiAnnotation findAnnotation(String qName) {
    // Returns null when the class has no annotation with that qualified name.
    return myPsiClass.getModifierList().findAnnotation(qName);
  }

  public List<EjbReferenceImpl> getEjbReferences() {
    final JamService jamService = JamService.getJamService(myPsiClass.getProject());
    final ArrayList<EjbReferenceImpl> result = CollectionFactory.arrayList();
    for (PsiClass intf : JamCommonUtil.getSuperClassList(getPsiClass())) {
      result.addAll(EJBS_ANNO_META.getAttribute(intf, EJBS_VALUE_META));
      result.addAll(jamService.getAnnotatedMembersList(intf, true, true, true, false, EjbReferenceImpl.EJB_META));
    }
    return result;
  }

  public List<ResourceImpl> getResources() {
    final JamService jamService = JamService.getJamService(myPsiClass.getProject());
    final ArrayList<ResourceImpl> result = CollectionFactory.arrayList();
    for (PsiClass intf : JamCommonUtil.getSuperClassList(getPsiClass())) {
      result.addAll(RESOURCES_ANNO_META.getAttribute(intf, RESOURCES_VALUE_META));
      result.addAll(jamService.getAnnotatedMembersList(intf, true, true, true, false, ResourceImpl.RESOURCE_META));
    }
    return result;
  }

  public List<ServiceRefImpl> getServiceRefs() {
    final JamService jamService = JamService.getJamService(myPsiClass.getProject());
    final ArrayList<ServiceRefImpl> result = CollectionFactory.arrayList();
    for (PsiClass intf : JamCommonUtil.getSuperClassList(getPsiClass())) {
      result.addAll(SERVICES_ANNO_META.getAttribute(intf, SERVICES_VALUE_META));
      result.addAll(jamService.getAnnotatedMembersList(intf, true, true, true, false, ServiceRefImpl.SERVICE_META));
    }
    return result;
  }

  @NotNull
  public PsiElement getPsiElement() {
    // The class itself is the element's PSI anchor, the same object getPsiClass returns.
    return myPsiClass;
  }
}
