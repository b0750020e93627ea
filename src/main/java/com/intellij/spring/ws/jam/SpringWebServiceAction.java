/*
 * Models a method carrying Spring-WS's WS-Addressing Action annotation as a JAM element, so its
 * input and output action strings can be read and linked. The annotation meta, semantic key and
 * method meta are built once as statics, and the method meta is tied to the annotation meta. The
 * static block then registers both string attributes on that same annotation meta. Each instance
 * getter reaches the attribute through the method returned by the abstract PSI connector.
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

public abstract class SpringWebServiceAction implements JamElement {

  public static JamAnnotationMeta ANNOTATION_META =
    new JamAnnotationMeta("org.springframework.ws.soap.addressing.server.annotation.Action");

  public static final SemKey<SpringWebServiceAction> ACTION_JAM_KEY =
    JamService.JAM_ELEMENT_KEY.subKey("SpringWebServiceAction");

  public static final JamMethodMeta<SpringWebServiceAction> METHOD_META =
    new JamMethodMeta<SpringWebServiceAction>(null, SpringWebServiceAction.class, ACTION_JAM_KEY)
    .addAnnotation(ANNOTATION_META);

  /**
   * The annotation's value attribute backs getInput; its converter is also reused by
   * SpringWebServiceSoapAction for its own value attribute.
   */
  public static final JamStringAttributeMeta.Single<String> INPUT_ATTR_META = JamAttributeMeta.singleString("value", new ActionInputReferenceConverter());
  public static final JamStringAttributeMeta.Single<String> OUTPUT_ATTR_META = JamAttributeMeta.singleString("output", new ActionOutputReferenceConverter());

  static {
    // Static initializers run in textual order, so this block sees both attribute metas already
    // built; placed above their declarations it would register nulls.
    ANNOTATION_META
      .addAttribute(INPUT_ATTR_META)
      .addAttribute(OUTPUT_ATTR_META);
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

  @Nullable
  public String getInput() {
    // Both private attribute getters are declared non-null, so only the string value needs a null
    // check here.
    return getInputStringAttributeElement().getStringValue();
  }

  @Nullable
  public String getOutput() {
    return getOutputStringAttributeElement().getStringValue();
  }

  @NotNull
  private JamStringAttributeElement<String> getInputStringAttributeElement() {
    return ANNOTATION_META.getAttribute(getPsiElement(), INPUT_ATTR_META);
  }

  @NotNull
  private JamStringAttributeElement<String> getOutputStringAttributeElement() {
    return ANNOTATION_META.getAttribute(getPsiElement(), OUTPUT_ATTR_META);
  }

}
