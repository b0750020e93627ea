/*
 * Maps a javax.annotation.Resource annotation on a class member to the Resource model. Three
 * attribute metas read authenticationType as a ResAuth enum, shareable as a Boolean and
 * description as a string. They are attached to the shared reference archetype. The resulting
 * member meta is registered under the "@Resource" subkey of the reference key. Each getter
 * resolves its attribute against the annotation reference that createAnnoRef builds for the
 * member.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamConverter;
import com.intellij.jam.JamEnumAttributeElement;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.common.Resource;
import com.intellij.javaee.model.enums.ResAuth;
import com.intellij.openapi.util.Factory;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiMember;
import com.intellij.psi.ref.AnnotationChildLink;
import com.intellij.util.xml.GenericValue;

import org.jetbrains.annotations.Nullable;

public class ResourceImpl extends JavaeeReferenceImpl implements Resource {
  private static final JamAttributeMeta<JamEnumAttributeElement<ResAuth>> AUTHENTICATION_META =
    JamAttributeMeta.singleEnum("authenticationType", ResAuth.class);
  private static final JamStringAttributeMeta.Single<Boolean> SHAREABLE_META =
    JamAttributeMeta.singleString("shareable", new JamConverter<Boolean>() {

      // A null string stays null, so an absent attribute falls through to the default; any other
      // text goes through Boolean.valueOf, where "TRUE" or "true" gives true and "yes" gives
      // false.
      public Boolean fromString(@Nullable String s, JamStringAttributeElement<Boolean> context) {
        return s == null ? null : Boolean.valueOf(s);
      }
    });
  private static final JamAttributeMeta<JamStringAttributeElement<String>> DESCRIPTION_META =
    JamAttributeMeta.singleString("description");
  /**
   * Extends the reference archetype with the three attributes above, so the archetype's shared
   * attributes are read alongside them.
   */
  public static final JamAnnotationMeta RESOURCE_ANNO_META =
    new JamAnnotationMeta("javax.annotation.Resource", REFERENCE_ARCHETYPE)
      .addAttribute(AUTHENTICATION_META)
      .addAttribute(SHAREABLE_META)
      .addAttribute(DESCRIPTION_META);
  public static final JamMemberMeta<PsiMember, ResourceImpl> RESOURCE_META = new JamMemberMeta<PsiMember, ResourceImpl>(null, ResourceImpl.class,
                                                                                                              JAVAEE_REFERENCE_JAM_KEY.subKey("@Resource")).addAnnotation(RESOURCE_ANNO_META);

  public ResourceImpl(final PsiMember psiMember) {
    super(psiMember);
  }

  public ResourceImpl(final PsiAnnotation psiAnnotation) {
    super(psiAnnotation);
  }

  @Override
  protected PsiElementRef<PsiAnnotation> createAnnoRef() {
    // Locates the @Resource annotation among the annotations of the wrapped member.
    return AnnotationChildLink.createRef(getPsiMember(), "javax.annotation.Resource");
  }

  public GenericValue<ResAuth> getAuthenticationType() {
    return AUTHENTICATION_META.getJam(getAnnotationRef());
  }

  public GenericValue<Boolean> isShareable() {
    // When shareable is not written, the factory supplies TRUE as the default value.
    return SHAREABLE_META.getJam(getAnnotationRef(), new Factory<Boolean>() {
      public Boolean create() {
        return Boolean.TRUE;
      }
    });
  }

  public GenericValue<String> getDescription() {
    // Returns the description attribute as written, with no default.
    return DESCRIPTION_META.getJam(getAnnotationRef());
  }
}
