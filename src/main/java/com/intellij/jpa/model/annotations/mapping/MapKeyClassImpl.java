/*
 * Represents a javax.persistence.MapKeyClass annotation as a MapKeyClass model element. It keeps a
 * reference to the annotation together with the attribute meta used to read it. getClazz resolves
 * the class through that meta on every call, and getPsiElement returns the reference's root. The
 * static metas describe the annotation with a single class-valued "value" attribute.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.common.persistence.mapping.MapKeyClass;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.util.xml.GenericValue;

import org.jetbrains.annotations.NotNull;

public class MapKeyClassImpl extends CommonModelElement.PsiBase implements MapKeyClass {
  public static final JamClassAttributeMeta.Single MAP_KEY_CLASS_VALUE_ATTR_META = JamAttributeMeta.singleClass("value");

  public static final JamAnnotationMeta MAP_KEY_CLASS_ANNO_META =
    new JamAnnotationMeta("javax.persistence.MapKeyClass").addAttribute(MAP_KEY_CLASS_VALUE_ATTR_META);

  private final PsiElementRef<PsiAnnotation> myPsiAnnotation;
  private final JamClassAttributeMeta.Single myValueMeta;

  /**
   * The attribute meta is passed in rather than fixed, so one wrapper can read whichever class
   * attribute the caller supplies.
   */
  public MapKeyClassImpl(PsiElementRef<PsiAnnotation> ref, JamClassAttributeMeta.Single mapValueMeta) {
    myPsiAnnotation = ref;
    myValueMeta = mapValueMeta;
  }

  @Override
  @NotNull
  public PsiElement getPsiElement() {
    PsiElement root = myPsiAnnotation.getRoot();
    return root;
  }

  @Override
  public GenericValue<PsiClass> getClazz() {
    return myValueMeta.getJam(myPsiAnnotation);
  }
}
