/*
 * Maps a javax.xml.ws.WebServiceRef annotation on a class member to the ServiceRef model. It adds
 * the class-valued "value" attribute and the "wsdlLocation" string to the shared reference
 * archetype. The member meta is registered under the "@WebServiceRef" subkey of the reference key.
 * Each getter reads through the annotation reference built by createAnnoRef.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.ServiceRef;
import com.intellij.openapi.util.NullableFactory;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiMember;
import com.intellij.psi.ref.AnnotationChildLink;
import com.intellij.util.xml.GenericValue;

public class ServiceRefImpl extends JavaeeReferenceImpl implements ServiceRef {
  public static final JamAttributeMeta<JamStringAttributeElement<String>> WSDL_LOCATION_META = JamAttributeMeta.singleString("wsdlLocation");
  public static final JamAnnotationMeta SERVICE_ANNO_META =
    new JamAnnotationMeta("javax.xml.ws.WebServiceRef", REFERENCE_ARCHETYPE)
      .addAttribute(JamAttributeMeta.CLASS_VALUE_META)
      .addAttribute(WSDL_LOCATION_META);
  public static final JamMemberMeta<PsiMember, ServiceRefImpl> SERVICE_META =
    new JamMemberMeta<PsiMember, ServiceRefImpl>(null, ServiceRefImpl.class, JAVAEE_REFERENCE_JAM_KEY.subKey("@WebServiceRef")).addAnnotation(
      SERVICE_ANNO_META);


  public ServiceRefImpl(final PsiMember psiMember) {
    super(psiMember);
  }

  public ServiceRefImpl(final PsiAnnotation psiAnnotation) {
    super(psiAnnotation);
  }

  @Override
  protected PsiElementRef<PsiAnnotation> createAnnoRef() {
    // Locates the @WebServiceRef annotation among the annotations of the wrapped member.
    return AnnotationChildLink.createRef(getPsiMember(), "javax.xml.ws.WebServiceRef");
  }

  public GenericValue<PsiClass> getValue() {
    // defaults to the type of the annotated member
    return JamAttributeMeta.CLASS_VALUE_META.getJam(getAnnotationRef(), new NullableFactory<PsiClass>() {
      public PsiClass create() {
        // The factory is only the fallback, used when the annotation gives no class.
        return AnnotationModelUtil.getPsiMemberType(getPsiMember());
      }
    });
  }

  public GenericValue<String> getWsdlLocation() {
    // Returns wsdlLocation as written, with no default.
    return WSDL_LOCATION_META.getJam(getAnnotationRef());
  }
}
