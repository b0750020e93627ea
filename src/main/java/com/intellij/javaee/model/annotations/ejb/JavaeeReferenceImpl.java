/*
 * Base JAM element for a Java EE reference annotation with name, mappedName and type attributes on
 * a class member. It holds the member and a ref to the annotation, and can be built from either
 * side. From a member, the subclass's createAnnoRef supplies the ref; from an annotation, the
 * enclosing member is looked up. The getters read attributes through the shared metas, defaulting
 * name and type from the annotated member when the attribute is absent.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamConverter;
import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.common.JavaeeReference;
import com.intellij.openapi.util.NullableFactory;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiMember;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.semantic.SemKey;
import com.intellij.util.xml.GenericValue;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JavaeeReferenceImpl extends CommonModelElement.PsiBase implements JavaeeReference, JamElement {
  public static final SemKey<JavaeeReferenceImpl> JAVAEE_REFERENCE_JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("JAVAEE_REFERENCE_JAM_KEY");
  /**
   * When "name" is absent, the converter climbs from the annotation root to the nearest member,
   * counting the root itself, and derives the name with AnnotationModelUtil.getPsiMemberName. The
   * assert requires the annotation to sit inside a member.
   */
  public static final JamAttributeMeta<JamStringAttributeElement<String>> NAME_META = JamAttributeMeta.singleString("name", new JamConverter<String>() {
    public String fromString(@Nullable String s, JamStringAttributeElement<String> context) {
      if (s == null) {
        final PsiMember psiMember = PsiTreeUtil.getParentOfType(context.getParentAnnotationElement().getRoot(), PsiMember.class, false);
        assert psiMember != null;
        return AnnotationModelUtil.getPsiMemberName(psiMember);
      }
      return s;
    }
  });
  public static final JamAttributeMeta<JamStringAttributeElement<String>> MAPPED_NAME_META = JamAttributeMeta.singleString("mappedName");
  public static final JamClassAttributeMeta.Single TYPE_META = JamAttributeMeta.singleClass("type");

  /**
   * Bundles the three common attributes for specific reference annotation metas to build on.
   */
  public static final JamAnnotationArchetype REFERENCE_ARCHETYPE = new JamAnnotationArchetype().
    addAttribute(NAME_META).
    addAttribute(MAPPED_NAME_META).
    addAttribute(TYPE_META);

  private final PsiMember myPsiMember;
  private final PsiElementRef<PsiAnnotation> myPsiAnnotation;


  /**
   * createAnnoRef runs inside this constructor, after myPsiMember is set but before any subclass
   * field initializers run. Subclass implementations may therefore use getPsiMember, but not their
   * own instance fields.
   */
  public JavaeeReferenceImpl(PsiMember aPsiMember) {
    myPsiMember = aPsiMember;
    myPsiAnnotation = createAnnoRef();
  }

  public JavaeeReferenceImpl(PsiAnnotation anno) {
    myPsiAnnotation = PsiElementRef.real(anno);
    // A strict lookup that starts above the annotation. It yields null if the annotation does not
    // sit inside a member.
    myPsiMember = PsiTreeUtil.getParentOfType(anno, PsiMember.class, true);
  }

  protected abstract PsiElementRef<PsiAnnotation> createAnnoRef();

  @NotNull
  public PsiElement getPsiElement() {
    return myPsiMember;
  }

  public PsiMember getPsiMember() {
    return myPsiMember;
  }

  @NotNull
  public PsiElementRef<PsiAnnotation> getAnnotationRef() {
    return myPsiAnnotation;
  }

  
  public GenericValue<String> getName() {
    return NAME_META.getJam(myPsiAnnotation);
  }

  
  public GenericValue<String> getMappedName() {
    return MAPPED_NAME_META.getJam(myPsiAnnotation);
  }

  
  public GenericValue<PsiClass> getType() {
    // When "type" is absent, the factory supplies the member's type from
    // AnnotationModelUtil.getPsiMemberType.
    return TYPE_META.getJam(myPsiAnnotation, new NullableFactory<PsiClass>() {
      public PsiClass create() {
        return AnnotationModelUtil.getPsiMemberType(getPsiMember());
      }
    });
  }

  public List<AnnotationGenericValue<PsiMember>> getTargetMembers() {
    // Always exactly one target: the member, paired with the annotation element the ref currently
    // resolves to.
    return Collections.singletonList(AnnotationGenericValue.<PsiMember>getInstance(getPsiMember(), myPsiAnnotation.getPsiElement(), null));
  }

}
