/*
 * Wraps one javax.ejb.ActivationConfigProperty annotation as a model element and exposes its
 * propertyName and propertyValue attributes as generic values. The static attribute metas describe
 * the annotation's two string attributes. Each getter resolves its meta against a reference to the
 * stored annotation on every call, so the values follow the current source text.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.common.ejb.ActivationConfigProperty;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.util.xml.GenericValue;

import org.jetbrains.annotations.NotNull;

import static com.intellij.jam.reflect.JamAttributeMeta.singleString;

class ActivationConfigPropertyImpl extends CommonModelElement.PsiBase implements ActivationConfigProperty, JamElement {

  /**
   * These attribute metas are shared by all instances; ACTIVATION_CONFIG_META adds both to the
   * annotation type so JAM knows its shape.
   */
  public static final JamAttributeMeta<JamStringAttributeElement<String>> NAME_PARAMETER = singleString("propertyName");
  public static final JamAttributeMeta<JamStringAttributeElement<String>> VALUE_PARAMETER = singleString("propertyValue");
  public static final JamAnnotationMeta ACTIVATION_CONFIG_META =
    new JamAnnotationMeta("javax.ejb.ActivationConfigProperty").addAttribute(NAME_PARAMETER).addAttribute(VALUE_PARAMETER);
  private final PsiAnnotation myPsiAnnotation;

  public ActivationConfigPropertyImpl(PsiAnnotation psiAnnotation) {
    myPsiAnnotation = psiAnnotation;
  }

  /**
   * Built fresh from a real reference to the stored annotation on each call; the instance caches
   * nothing.
   */
  public GenericValue<String> getPropertyName() {
    return NAME_PARAMETER.getJam(PsiElementRef.real(myPsiAnnotation));
  }

  public GenericValue<String> getPropertyValue() {
    return VALUE_PARAMETER.getJam(PsiElementRef.real(myPsiAnnotation));
  }

  /**
   * The wrapped annotation itself is the element this model points back to.
   */
  @NotNull
  public PsiElement getPsiElement() {
    return myPsiAnnotation;
  }
}
