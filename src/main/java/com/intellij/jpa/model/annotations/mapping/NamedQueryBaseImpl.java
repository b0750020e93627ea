/*
 * Models the JPA @NamedQuery and @NamedNativeQuery annotations as model elements that wrap a
 * single PsiAnnotation and read its name, query text and result class through JAM attribute metas.
 * Both annotation metas share one archetype that declares the name, "query" and "resultClass"
 * attributes. The @NamedQueries and @NamedNativeQueries container metas list the nested
 * annotations under "value" and report each element's POM target, so references can resolve to
 * individual queries. consumePomTarget does the same for annotations placed directly on a member.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamPomTarget;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationAttributeMeta;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.common.persistence.mapping.NamedNativeQuery;
import com.intellij.javaee.model.common.persistence.mapping.NamedQuery;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.persistence.model.PersistenceQueryParam;
import com.intellij.pom.PomTarget;
import com.intellij.pom.references.PomService;
import com.intellij.psi.DelegatePsiTarget;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.util.Consumer;
import com.intellij.util.PairConsumer;
import com.intellij.util.xml.GenericValue;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NamedQueryBaseImpl extends CommonModelElement.PsiBase implements PersistenceQuery, JamElement {

  public static final JamClassAttributeMeta.Single QUERY_RESULT_META = JamAttributeMeta.singleClass("resultClass");
  public static final JamStringAttributeMeta.Single<String> QUERY_VALUE_META = JamAttributeMeta.singleString("query");

  /**
   * One archetype shared by both the named and the native annotation metas, so the two kinds
   * expose the same three attributes.
   */
  public static JamAnnotationArchetype QUERY_ANNO_ARCHETYPE = new JamAnnotationArchetype()
    .addAttribute(JamAttributeMeta.NAME_STRING_VALUE_META)
    .addAttribute(QUERY_VALUE_META)
    .addAttribute(QUERY_RESULT_META);

  public static final JamAnnotationMeta NAMED_QUERY_ANNO_META = new JamAnnotationMeta("javax.persistence.NamedQuery", NamedQueryBaseImpl.QUERY_ANNO_ARCHETYPE);

  public static final JamAnnotationAttributeMeta.Collection<NamedImpl> NAMED_QUERIES_VALUE_META =
    JamAttributeMeta.annoCollection("value", NAMED_QUERY_ANNO_META, NamedImpl.class).addPomTargetProducer(
      new PairConsumer<NamedImpl, Consumer<PomTarget>>() {
        public void consume(final NamedImpl named, final Consumer<PomTarget> pomTargetConsumer) {
          pomTargetConsumer.consume(named.getPomTarget());
        }
      }
    );

  public static final JamAnnotationMeta NAMED_NATIVE_QUERY_ANNO_META = new JamAnnotationMeta("javax.persistence.NamedNativeQuery", NamedQueryBaseImpl.QUERY_ANNO_ARCHETYPE);

  public static final JamAnnotationAttributeMeta.Collection<NativeImpl> NAMED_NATIVE_QUERIES_VALUE_META =
    JamAttributeMeta.annoCollection("value", NAMED_NATIVE_QUERY_ANNO_META, NativeImpl.class).addPomTargetProducer(
      new PairConsumer<NativeImpl, Consumer<PomTarget>>() {
        public void consume(final NativeImpl named, final Consumer<PomTarget> pomTargetConsumer) {
          pomTargetConsumer.consume(named.getPomTarget());
        }
      }
    );

  public static final JamAnnotationMeta NAMED_QUERIES_ANNO_META = new JamAnnotationMeta("javax.persistence.NamedQueries").addAttribute(NAMED_QUERIES_VALUE_META);

  public static final JamAnnotationMeta NAMED_NATIVE_QUERIES_ANNO_META = new JamAnnotationMeta("javax.persistence.NamedNativeQueries").addAttribute(NAMED_NATIVE_QUERIES_VALUE_META);

  @Override
  public PsiElement getIdentifyingPsiElement() {
    // The identifying element is the POM target converted back to PSI, so for a named query it is
    // the name-based target rather than the bare annotation.
    return PomService.convertToPsi(getPsiElement().getProject(), getPomTarget());
  }

  /**
   * Checks the two annotation kinds independently: a member with both yields two targets and a
   * member with neither yields none; container annotations are not looked at here.
   */
  public static void consumePomTarget(final PsiModifierListOwner modifierListOwner, final Consumer<PomTarget> pomTargetConsumer) {
    final PsiAnnotation namedAnno = NAMED_QUERY_ANNO_META.getAnnotation(modifierListOwner);
    if (namedAnno != null) {
      pomTargetConsumer.consume(new NamedImpl(namedAnno)
          .getPomTarget());
    }
    final PsiAnnotation nativeAnno = NAMED_NATIVE_QUERY_ANNO_META.getAnnotation(modifierListOwner);
    if (nativeAnno != null) {
      pomTargetConsumer.consume(new NativeImpl(nativeAnno)
          .getPomTarget());
    }
  }

  /**
   * Adds only the NamedQuery interface; all attribute access is inherited.
   */
  public static class NamedImpl extends NamedQueryBaseImpl implements NamedQuery {

    public NamedImpl(final PsiAnnotation psiAnnotation) {
      super(psiAnnotation);
    }
  }

  public static class NativeImpl extends NamedQueryBaseImpl implements NamedNativeQuery {

    public NativeImpl(final PsiAnnotation psiAnnotation) {
      super(psiAnnotation);
    }
  }

  private final PsiAnnotation myPsiAnnotation;

  public NamedQueryBaseImpl(final PsiAnnotation psiAnnotation) {
    myPsiAnnotation = psiAnnotation;
  }

  public PsiAnnotation getPsiAnnotation() {
    return myPsiAnnotation;
  }

  @NotNull
  public PsiElement getPsiElement() {
    return myPsiAnnotation;
  }

  /**
   * When getPsiLiteral returns null for the name, the whole annotation becomes the target, so even
   * an unnamed query still has a POM target.
   */
  public PomTarget getPomTarget() {
    final JamStringAttributeElement<String> nameValue = getName();
    return nameValue.getPsiLiteral() == null
           ? new DelegatePsiTarget(myPsiAnnotation)
           : new JamPomTarget(this, getName());
  }


  public JamStringAttributeElement<String> getName() {
    // A new attribute element is built on each call from a real reference to the stored
    // annotation, so it reflects the current annotation text.
    return JamAttributeMeta.NAME_STRING_VALUE_META.getJam(PsiElementRef.real(myPsiAnnotation));
  }

  public JamStringAttributeElement<String> getQuery() {
    return QUERY_VALUE_META.getJam(PsiElementRef.real(myPsiAnnotation));
  }

  @NotNull
  public List<? extends PersistenceQueryParam> getQueryParams() {
    // Parameters are derived by JpaUtil from this query element rather than stored here.
    return JpaUtil.getQueryParams(this);
  }

  public GenericValue<PsiClass> getResultClass() {
    return QUERY_RESULT_META.getJam(PsiElementRef.real(myPsiAnnotation));
  }
}
