// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect.JamAnnotationAttributeMeta.
package com.intellij.jam.reflect;

import com.intellij.pom.PomTarget;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiElementRef;
import com.intellij.util.Consumer;
import com.intellij.util.PairConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * An attribute whose values are nested annotations, each made into a model element of jamClass.
 */
public abstract class JamAnnotationAttributeMeta<T, JamType> implements JamAttributeMeta<JamType> {
  private final String myAttrName;
  protected final JamAnnotationMeta myAnnoMeta;
  protected final Class<T> myJamClass;
  private final List<PairConsumer<T, Consumer<PomTarget>>> myPomTargetProducers = new ArrayList<PairConsumer<T, Consumer<PomTarget>>>();

  protected JamAnnotationAttributeMeta(String attrName, JamAnnotationMeta annoMeta, Class<T> jamClass) {
    myAttrName = attrName;
    myAnnoMeta = annoMeta;
    myJamClass = jamClass;
  }

  public String getAttributeLink() {
    return myAttrName;
  }

  public JamAnnotationMeta getAnnotationMeta() {
    return myAnnoMeta;
  }

  /**
   * Producers are only stored here and never called; the platform uses them to supply POM targets
   * for the created elements.
   */
  public JamAnnotationAttributeMeta<T, JamType> addPomTargetProducer(PairConsumer<T, Consumer<PomTarget>> producer) {
    myPomTargetProducers.add(producer);
    return this;
  }

  /**
   * @return the model element for one annotation of this attribute's kind
   */
  public T createFromAnnotation(PsiAnnotation annotation) {
    return create(annotation);
  }

  protected T create(PsiAnnotationMemberValue value) {
    return value instanceof PsiAnnotation ? JamInstantiator.create(myJamClass, PsiElementRef.real((PsiAnnotation)value)) : null;
  }

  public static class Single<T> extends JamAnnotationAttributeMeta<T, T> {
    public Single(String attrName, JamAnnotationMeta annoMeta, Class<T> jamClass) {
      super(attrName, annoMeta, jamClass);
    }

    public T getJam(PsiElementRef<PsiAnnotation> anno) {
      return create(JamStringAttributeMeta.findValue(anno, getAttributeLink()));
    }
  }

  public static class Collection<T> extends JamAnnotationAttributeMeta<T, List<T>> {
    public Collection(String attrName, JamAnnotationMeta annoMeta, Class<T> jamClass) {
      super(attrName, annoMeta, jamClass);
    }

    public Collection<T> addPomTargetProducer(PairConsumer<T, Consumer<PomTarget>> producer) {
      super.addPomTargetProducer(producer);
      return this;
    }

    public List<T> getJam(PsiElementRef<PsiAnnotation> anno) {
      final List<T> result = new ArrayList<T>();
      final PsiAnnotationMemberValue value = JamStringAttributeMeta.findValue(anno, getAttributeLink());
      if (value instanceof PsiArrayInitializerMemberValue) {
        for (PsiAnnotationMemberValue initializer : ((PsiArrayInitializerMemberValue)value).getInitializers()) {
          final T t = create(initializer);
          if (t != null) result.add(t);
        }
      }
      else {
        final T t = create(value);
        if (t != null) result.add(t);
      }
      return result;
    }
  }
}
