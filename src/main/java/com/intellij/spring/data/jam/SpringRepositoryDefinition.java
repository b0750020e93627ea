/*
 * Models a class annotated with @RepositoryDefinition as a Spring stereotype bean, and exposes the
 * classes named by its domainClass and idClass attributes. SpringDataSemContributor registers
 * META. The static block attaches the annotation metadata and its two attributes, so the getters
 * can read them once the class is loaded.
 */
package com.intellij.spring.data.jam;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.spring.data.constants.SpringDataClassesConstants;
import com.intellij.spring.model.jam.JamPsiMemberSpringBean;
import com.intellij.spring.model.jam.stereotype.SpringStereotypeElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Presentation(typeName = "@RepositoryDefinition")
public abstract class SpringRepositoryDefinition extends SpringStereotypeElement {
  /**
   * The JAM key is derived from the generic PSI-member Spring bean key, which groups these
   * elements with other member-based Spring beans.
   */
  public static final JamClassMeta<SpringRepositoryDefinition> META = new JamClassMeta<SpringRepositoryDefinition>(null, SpringRepositoryDefinition.class,
                                                                                           JamPsiMemberSpringBean.PSI_MEMBER_SPRING_BEAN_JAM_KEY.subKey("SpringDataRepositoryDefinition"));

  private static final JamAnnotationMeta ANNO_META = new JamAnnotationMeta(SpringDataClassesConstants.REPOSITORY_ANNOTATION);
  public static final JamClassAttributeMeta.Single DOMAIN_CLASS_ATTR_META = JamAttributeMeta.singleClass("domainClass");
  public static final JamClassAttributeMeta.Single ID_CLASS_ATTR_META = JamAttributeMeta.singleClass("idClass");
  static {
    addPomTargetProducer(META);
    META.addAnnotation(ANNO_META);
    ANNO_META.addAttribute(DOMAIN_CLASS_ATTR_META).addAttribute(ID_CLASS_ATTR_META);
  }

  public SpringRepositoryDefinition(@NotNull PsiClass psiClass) {
    super(SpringDataClassesConstants.REPOSITORY_ANNOTATION);
  }

  @Nullable
  public PsiClass getDomainClass() {
    // Reads the domainClass attribute of the annotation on this element's class; the result is
    // null when no class can be resolved.
    return ANNO_META.getAttribute(getPsiElement(), DOMAIN_CLASS_ATTR_META).getValue();
  }

  @Nullable
  public PsiClass getIdClass() {
    // Same lookup as getDomainClass, but through the idClass attribute.
    return ANNO_META.getAttribute(getPsiElement(), ID_CLASS_ATTR_META).getValue();
  }


}
