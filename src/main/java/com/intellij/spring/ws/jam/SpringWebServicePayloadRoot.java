/*
 * Models a method carrying Spring-WS's PayloadRoot annotation as a JAM element that holds the
 * local part, the namespace and the method's XPathParam parameters. The static block registers the
 * two string attributes on the annotation meta and the parameter query on the method meta, so JAM
 * knows the parameters as children of this element. The namespace is read two ways: as
 * trimmed-to-empty text, and as a PsiFile produced by its converter.
 * SpringWebServiceXPathReferenceConverter relies on that file, the local part and this element's
 * method meta to resolve XPath strings.
 */
package com.intellij.spring.ws.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamChildrenQuery;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemKey;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SpringWebServicePayloadRoot implements JamElement {

  public static JamAnnotationMeta ANNOTATION_META =
    new JamAnnotationMeta("org.springframework.ws.server.endpoint.annotation.PayloadRoot");

  public static final SemKey<SpringWebServicePayloadRoot> PAYLOAD_ROOT_JAM_KEY =
    JamService.JAM_ELEMENT_KEY.subKey("SpringWebServicePayloadRoot");

  public static final JamMethodMeta<SpringWebServicePayloadRoot> METHOD_META =
    new JamMethodMeta<SpringWebServicePayloadRoot>(null, SpringWebServicePayloadRoot.class, PAYLOAD_ROOT_JAM_KEY)
    .addAnnotation(ANNOTATION_META);

  /**
   * localPart stays a plain string, while namespace is converted to a PsiFile, which
   * getNamespaceFile returns for XPath resolution.
   */
  public static final JamStringAttributeMeta.Single<String> LOCAL_PART_META = JamAttributeMeta.singleString("localPart", new LocalPartReferenceConverter());
  public static final JamStringAttributeMeta.Single<PsiFile> NAMESPACE_META = JamAttributeMeta.singleString("namespace", new NamespaceReferenceConverter());

  /**
   * Matches method parameters annotated with XPathParam and wraps each as a
   * SpringWebServiceXPathParam child of this payload root.
   */
  private static final JamChildrenQuery<SpringWebServiceXPathParam> XPATH_PARAMETERS_QUERY =
    JamChildrenQuery.annotatedParameters(SpringWebServiceXPathParam.XPATH_PARAMETER_META, SpringWebServiceXPathParam.class);

  static {
    ANNOTATION_META
      .addAttribute(LOCAL_PART_META)
      .addAttribute(NAMESPACE_META);

    // This block must follow the field declarations it reads, since static initializers run top to
    // bottom.
    METHOD_META
      .addChildrenQuery(XPATH_PARAMETERS_QUERY);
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
  public String getLocalPart() {
    return getLocalPartStringAttributeElement().getStringValue();
  }

  @NotNull
  public String getNamespace() {
    final String value = getNamespaceStringAttributeElement().getStringValue();
    // Null or whitespace-only text becomes "", so callers never get null; for example " " returns
    // "", while "urn:orders" is returned unchanged.
    return StringUtil.isEmptyOrSpaces(value) ? "" : value;
  }

  @Nullable
  public PsiFile getNamespaceFile() {
    // Unlike getNamespace this is the converter's result rather than the text, and it may be null.
    return getNamespaceStringAttributeElement().getValue();
  }

  @NotNull
  private JamStringAttributeElement<String> getLocalPartStringAttributeElement() {
    return ANNOTATION_META.getAttribute(getPsiElement(), LOCAL_PART_META);
  }

  @NotNull
  private JamStringAttributeElement<PsiFile> getNamespaceStringAttributeElement() {
    return ANNOTATION_META.getAttribute(getPsiElement(), NAMESPACE_META);
  }

  public List<SpringWebServiceXPathParam> getXPaths() {
    // Uses the query registered on METHOD_META, so each result is one annotated parameter of this
    // method.
    return XPATH_PARAMETERS_QUERY.findChildren(PsiElementRef.real(getPsiElement()));
  }

}
