// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect.JamAttributeMeta.
package com.intellij.jam.reflect;

import com.intellij.jam.JamConverter;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElementRef;

/**
 * Describes one attribute of an annotation and builds its model element.
 */
public interface JamAttributeMeta<JamType> {
  JamClassAttributeMeta.Collection CLASS_COLLECTION_VALUE_META = new JamClassAttributeMeta.Collection("value");
  JamClassAttributeMeta.Single CLASS_VALUE_META = new JamClassAttributeMeta.Single("value");
  JamStringAttributeMeta.Single<String> NAME_STRING_VALUE_META = new JamStringAttributeMeta.Single<String>("name", JamConverter.DUMMY_CONVERTER);

  String getAttributeLink();

  JamType getJam(PsiElementRef<PsiAnnotation> anno);

  static JamStringAttributeMeta.Single<String> singleString(String attrName) {
    return new JamStringAttributeMeta.Single<String>(attrName, JamConverter.DUMMY_CONVERTER);
  }

  static <T> JamStringAttributeMeta.Single<T> singleString(String attrName, JamConverter<T> converter) {
    return new JamStringAttributeMeta.Single<T>(attrName, converter);
  }

  static JamStringAttributeMeta.Collection<String> collectionString(String attrName) {
    return new JamStringAttributeMeta.Collection<String>(attrName, JamConverter.DUMMY_CONVERTER);
  }

  static <T> JamStringAttributeMeta.Collection<T> collectionString(String attrName, JamConverter<T> converter) {
    return new JamStringAttributeMeta.Collection<T>(attrName, converter);
  }

  static JamClassAttributeMeta.Single singleClass(String attrName) {
    return new JamClassAttributeMeta.Single(attrName);
  }

  static JamClassAttributeMeta.Collection classCollection(String attrName) {
    return new JamClassAttributeMeta.Collection(attrName);
  }

  static JamTypeAttributeMeta.Single singleType(String attrName) {
    return new JamTypeAttributeMeta.Single(attrName);
  }

  static <T extends Enum<T>> JamEnumAttributeMeta.Single<T> singleEnum(String attrName, Class<T> enumClass) {
    return new JamEnumAttributeMeta.Single<T>(attrName, enumClass);
  }

  static <T> JamAnnotationAttributeMeta.Single<T> singleAnno(String attrName, JamAnnotationMeta annoMeta, Class<T> jamClass) {
    return new JamAnnotationAttributeMeta.Single<T>(attrName, annoMeta, jamClass);
  }

  static <T> JamAnnotationAttributeMeta.Collection<T> annoCollection(String attrName, JamAnnotationMeta annoMeta, Class<T> jamClass) {
    return new JamAnnotationAttributeMeta.Collection<T>(attrName, annoMeta, jamClass);
  }
}
