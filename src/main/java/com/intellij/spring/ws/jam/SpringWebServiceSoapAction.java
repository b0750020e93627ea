/*
 * Models a method carrying Spring-WS's SoapAction annotation as a JAM element under its own
 * semantic subkey. The annotation meta is shared by the method meta and gains its single value
 * attribute in the static block. That attribute reuses ActionInputReferenceConverter, the same
 * converter as the Action annotation's input attribute. Accessors go through the PsiMethod
 * returned by the abstract connector.
 */
package com.intellij.spring.ws.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SpringWebServiceSoapAction implements JamElement {

  public static JamAnnotationMeta ANNOTATION_META =
    new JamAnnotationMeta("org.springframework.ws.soap.server.endpoint.annotation.SoapAction");

  public static final SemKey<SpringWebServiceSoapAction> ACTION_JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("SpringWebServiceSoapAction");

  public static final JamMethodMeta<SpringWebServiceSoapAction> METHOD_META =
    new JamMethodMeta<SpringWebServiceSoapAction>(null, SpringWebServiceSoapAction.class, ACTION_JAM_KEY)
    .addAnnotation(ANNOTATION_META);

  /**
   * Must be declared above the static block that registers it, because static initializers run in
   * textual order.
   */
  public static final JamStringAttributeMeta.Single<String> VALUE_ATTR_META = JamAttributeMeta.singleString("value", new ActionInputReferenceConverter());

  static {
    ANNOTATION_META.addAttribute(VALUE_ATTR_META);
  }

  @JamPsiConnector
  @NotNull
  public abstract PsiMethod getPsiElement();

  @JamPsiValidity
  public abstract boolean isPsiValid();

  @Nullable
  public PsiAnnotation getAnnotation() {
    return ANNOTATION_META.getAnnotation(getPsiElement());
  }

  @NotNull
  private JamStringAttributeElement<String> getValueStringAttributeElement() {
    // The element is declared non-null, so a caller would check its string value, not the element
    // itself.
    return ANNOTATION_META.getAttribute(getPsiElement(), VALUE_ATTR_META);
  }

}
