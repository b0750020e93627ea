/*
 * Models an @EJB injection reference, found either on a member or as an annotation nested inside
 * @EJBs; the shared reference handling comes from JavaeeReferenceImpl. beanInterface is read as a
 * class, and beanName is converted to an enterprise bean by looking up the link in the element's
 * Java EE facet, narrowed by the beanInterface read from the same annotation. For the bean
 * interface, the member's type is supplied as the fallback class.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.JamConverter;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.EjbReference;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.xml.Description;
import com.intellij.openapi.util.NullableFactory;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiMember;
import com.intellij.psi.ref.AnnotationChildLink;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class EjbReferenceImpl extends JavaeeReferenceImpl implements EjbReference {

  public static final JamStringAttributeMeta.Single<EnterpriseBean> BEAN_NAME_META =
    JamAttributeMeta.singleString("beanName", new JamConverter<EnterpriseBean>() {
      // Order: find the facet of the attribute's element, read beanInterface from the parent
      // annotation, then look up a bean for s with both; s may be null.
      public EnterpriseBean fromString(@Nullable String s, JamStringAttributeElement<EnterpriseBean> context) {
        return EjbUtil.findEjbByLink(JavaeeFacetUtil.getInstance().getJavaeeFacet(context.getPsiElement()),
                                           EjbReferenceImpl.BEAN_INTERFACE_META.getJam(context.getParentAnnotationElement()).getValue(), s);
      }
    });

  public static final JamClassAttributeMeta.Single BEAN_INTERFACE_META = JamAttributeMeta.singleClass("beanInterface");

  public static final JamAnnotationMeta EJB_ANNO_META = new JamAnnotationMeta("javax.ejb.EJB", REFERENCE_ARCHETYPE).addAttribute(BEAN_NAME_META).addAttribute(BEAN_INTERFACE_META);

  public static final JamMemberMeta<PsiMember, EjbReferenceImpl> EJB_META =
    new JamMemberMeta<PsiMember, EjbReferenceImpl>(null, EjbReferenceImpl.class, JAVAEE_REFERENCE_JAM_KEY.subKey("@EJB")).addAnnotation(EJB_ANNO_META);


  public EjbReferenceImpl(final PsiMember member) {
    super(member);
  }

  public EjbReferenceImpl(PsiAnnotation annotation) {
    super(annotation);
  }

  protected PsiElementRef<PsiAnnotation> createAnnoRef() {
    return AnnotationChildLink.createRef(getPsiMember(), "javax.ejb.EJB");
  }

  /**
   * The factory supplies the member's type as the class to use when beanInterface is not set; for
   * example, a field declared as Foo yields Foo.
   */
  public JamClassAttributeElement getBeanInterface() {
    return BEAN_INTERFACE_META.getJam(getAnnotationRef(), new NullableFactory<PsiClass>() {
      public PsiClass create() {
        return AnnotationModelUtil.getPsiMemberType(getPsiMember());
      }
    });
  }

  public JamStringAttributeElement<EnterpriseBean> getEjbLink() {
    return BEAN_NAME_META.getJam(getAnnotationRef());
  }

  /**
   * No descriptions are read from the annotation, so this always returns an empty list.
   */
  public List<Description> getDescriptions() {
    return Collections.emptyList();
  }

  public Description addDescription() {
    return null;
  } 
}
