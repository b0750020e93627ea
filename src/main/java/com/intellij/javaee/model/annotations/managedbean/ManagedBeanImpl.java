/*
 * Models a class annotated with javax.annotation.ManagedBean as a managed bean within the JAM
 * environment-group model. MANAGED_BEAN_META makes that annotation the class's root annotation and
 * registers a producer that hands each instance's POM target to the platform. getBeanName reads
 * the annotation's value attribute and falls back to the class name. getPomTarget and
 * getIdentifyingPsiElement build on that name, so navigation lands on the written name literal
 * when there is one and on the class otherwise.
 */
package com.intellij.javaee.model.annotations.managedbean;

import com.intellij.jam.JamPomTarget;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.ejb.EnvironmentGroupImpl;
import com.intellij.javaee.model.common.managedbean.ManagedBean;
import com.intellij.openapi.util.NullableFactory;
import com.intellij.pom.PomTarget;
import com.intellij.pom.references.PomService;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.util.Consumer;
import com.intellij.util.PairConsumer;
import com.intellij.util.xml.GenericValue;

public abstract class ManagedBeanImpl extends EnvironmentGroupImpl implements ManagedBean {

  /**
   * Single-string meta for the annotation's value attribute, which holds the bean name.
   */
  public static final JamStringAttributeMeta.Single<String> NAME_ATTRIBUTE_META = JamAttributeMeta.singleString("value");
  public static final JamAnnotationMeta MANAGED_BEAN_ANNO_META = new JamAnnotationMeta("javax.annotation.ManagedBean").addAttribute(NAME_ATTRIBUTE_META);

  public static final JamClassMeta<ManagedBeanImpl> MANAGED_BEAN_META =
    new JamClassMeta<ManagedBeanImpl>(ENV_GROUP_ARCHETYPE, ManagedBeanImpl.class, JAVAEE_ENVIRONMENT_KEY.subKey("@ManagedBean"))
      .addRootAnnotation(MANAGED_BEAN_ANNO_META)
      .addPomTargetProducer(new PairConsumer<ManagedBeanImpl, Consumer<PomTarget>>() {
        @Override
        public void consume(ManagedBeanImpl ejb, final Consumer<PomTarget> consumer) {
          consumer.consume(ejb.getPomTarget());
        }
      });

  public ManagedBeanImpl(PsiClass psiClass) {
    super(psiClass);
  }

  protected JamClassMeta<?> getClassMeta() {
    return MANAGED_BEAN_META;
  }

  public JamStringAttributeElement<String> getBeanName() {
    // The factory supplies the class's simple name, so a bare @ManagedBean on class Foo still gets
    // the name Foo.
    return NAME_ATTRIBUTE_META.getJam(MANAGED_BEAN_ANNO_META.getAnnotationRef(getPsiClass()), new NullableFactory<String>() {
      @Override
      public String create() {
        return getPsiClass().getName();
      }
    });
  }

  public GenericValue<PsiClass> getBeanClass() {
    return AnnotationGenericValue.getInstance(getPsiClass(), MANAGED_BEAN_ANNO_META.getAnnotationRef(getPsiClass()).getPsiElement(), null);
  }

  private PomTarget getPomTarget() {
    final JamStringAttributeElement<String> nameValue = getBeanName();
    // With @ManagedBean("cart") a literal exists and the target is a JamPomTarget on that
    // attribute; with a bare @ManagedBean there is no literal, so the class itself becomes the
    // target.
    return nameValue.getPsiLiteral() == null ? (PomTarget)getPsiClass() : (PomTarget)new JamPomTarget(this, nameValue);
  }

  @Override
  public PsiElement getIdentifyingPsiElement() {
    return PomService.convertToPsi(getPsiClass().getProject(), getPomTarget());
  }
}
