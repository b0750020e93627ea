/*
 * Represents a javax.persistence.MapKey annotation as a MapKey model element. Its "name" attribute
 * is read as a string and converted into a PersistentAttribute by the shared attribute converter.
 * The instance holds only the annotation reference and the meta. getTargetAttribute resolves
 * through them on each call, and getPsiElement returns the reference's root.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.common.persistence.mapping.MapKey;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.util.xml.GenericValue;

import org.jetbrains.annotations.NotNull;

public class MapKeyImpl extends CommonModelElement.PsiBase implements MapKey {
  public static final JamStringAttributeMeta.Single<PersistentAttribute> MAP_KEY_NAME_ATTR_META =
    JamAttributeMeta.singleString("name", JamAttributeConverter.ATTRIBUTE_CONVERTER);

  public static final JamAnnotationMeta MAP_KEY_ANNO_META =
    new JamAnnotationMeta("javax.persistence.MapKey").addAttribute(MAP_KEY_NAME_ATTR_META);

  private final PsiElementRef<PsiAnnotation> myPsiAnnotation;
  private final JamStringAttributeMeta.Single<PersistentAttribute> myValueMeta;

  /**
   * The string meta is injected, so the converter used to turn the name into a PersistentAttribute
   * comes from the caller's meta rather than being fixed here.
   */
  public MapKeyImpl(PsiElementRef<PsiAnnotation> ref, JamStringAttributeMeta.Single<PersistentAttribute> mapValueMeta) {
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
  public GenericValue<PersistentAttribute> getTargetAttribute() {
    return myValueMeta.getJam(myPsiAnnotation);
  }
}
