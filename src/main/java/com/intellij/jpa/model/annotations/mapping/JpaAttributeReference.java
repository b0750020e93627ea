/*
 * Resolves one segment of an attribute path written inside a JPA annotation value to a persistent
 * attribute, and supplies completion variants for it. Each reference sits at an index in an
 * AttributeReferenceSet. Segment 0 starts from the annotated member's own relationship or embedded
 * attribute, or else from the target class. Every later segment first re-resolves the segment
 * before it and walks into that attribute's type. Resolution and completion share one traversal
 * that feeds an AttrProcessor callback, and the set's converter decides whether collections are
 * entered and whether the final attribute is accepted.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixProvider;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.ORMReferencesUtil;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentAttributeType;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.PersistentTransientAttribute;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.persistence.util.JavaTypeInfo;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.ElementManipulator;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Query;
import com.intellij.util.xml.ElementPresentationManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaAttributeReference extends PsiReferenceBase<PsiElement> implements EmptyResolveMessageProvider, LocalQuickFixProvider {
  /**
   * Owning set, shared by all segments of one path; it gives access to sibling segments by index
   * and to the common converter.
   */
  private final AttributeReferenceSet myReferenceSet;
  /**
   * Position of this segment in the set; 0 means there is no preceding segment to resolve first.
   */
  private final int myIndex;

  public JpaAttributeReference(final AttributeReferenceSet attributeReferenceSet, final int index, final TextRange range) {
    // Softness comes from the whole set, so every segment of one path behaves alike when
    // unresolved.
    super(attributeReferenceSet.getElement(), range, attributeReferenceSet.isSoft());
    myReferenceSet = attributeReferenceSet;
    myIndex = index;
  }

  public String getUnresolvedMessagePattern() {
    return JpaMessages.message("cannot.resolve.attribute.0");
  }

  public AttributeReferenceSet getReferenceSet() {
    return myReferenceSet;
  }

  public int getIndex() {
    return myIndex;
  }

  public JamAttributeConverter getConverter() {
    return myReferenceSet.getConverter();
  }

  public LocalQuickFix[] getQuickFixes() {
    return LocalQuickFix.EMPTY_ARRAY;
  }

  public PsiElement resolve() {
    final PersistentAttribute attribute = resolveAttribute();
    return attribute == null? null : attribute.getIdentifyingPsiElement();
  }

  @NotNull
  public Object[] getVariants() {
    // Completion runs the same traversal as resolution, but the callback always returns true, so
    // every reachable attribute and synthetic map component becomes a variant.
    final List<LookupElement> result = new ArrayList<LookupElement>();
    processTargetAttributes(new AttrProcessor() {
      public boolean process(PersistentAttribute attribute, final PersistentAttributeType.AttributeComponent component, final PsiType psiType) {
        result.add(createLookupElementFor(attribute, component, psiType));
        return true;
      }
    }, false);
    addCustomVariants(result);
    return result.toArray();
  }

  /**
   * Extension point for subclasses to append extra variants after the model-derived ones; the base
   * adds none.
   */
  protected void addCustomVariants(final List<LookupElement> result) {
  }

  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    if (element instanceof PsiMember) {
      final String newName = PropertyUtil.getPropertyName((PsiMember)element);

      // The replaced range runs from the start of the first segment to the end of this one, so the
      // whole prefix collapses into a single name. With "owner.address" and this reference at
      // index 1, both segments are replaced by the member's property name.
      final TextRange range =
        new TextRange(getReferenceSet().getReference(0).getRangeInElement().getStartOffset(), getRangeInElement().getEndOffset());
      final ElementManipulator<PsiElement> manipulator = ElementManipulators.getManipulator(getElement());
      return manipulator.handleContentChange(getElement(), range, newName);
    }

    // Only members can supply a property name; any other target is rejected.
    throw new IncorrectOperationException ("cannot bind to element: " + element.getClass().getName());
  }

  @Nullable
  public PersistentAttribute resolveAttribute() {
    final Pair<PersistentAttribute, PersistentAttributeType.AttributeComponent> pair = resolveAttributeInner();
    final PersistentAttribute attribute = pair == null ? null : pair.first;
    // Extra checks apply only to the last segment, because intermediate segments must return their
    // match so the next segment can continue from it. A synthetic "key"/"value" component cannot
    // be the final target, and the converter may still reject the attribute relative to this
    // member's own attribute.
    if (attribute != null && getReferenceSet().getLastReference() == this) {
      if (pair.second != null) {
        return null;
      }
      if (!getConverter().acceptsAttribute(attribute, getThisAttr(), true)) {
        return null;
      }
    }
    return attribute;
  }

  private Pair<PersistentAttribute, PersistentAttributeType.AttributeComponent> resolveAttributeInner() {
    final String value = getValue();
    // The first attribute or component whose name matches wins, and returning false stops the
    // traversal; if nothing matches, the result stays null.
    final Ref<Pair<PersistentAttribute, PersistentAttributeType.AttributeComponent>> resultRef = Ref.create(null);
    processTargetAttributes(new AttrProcessor() {
      public boolean process(final PersistentAttribute attribute, final PersistentAttributeType.AttributeComponent component, final PsiType psiType) {
        // Synthetic map components are matched by the fixed names "key" and "value" instead of an
        // attribute name.
        final String attrName = component != null ? getComponentName(component) : attribute.getName().getValue();
        if (areAttributeNamesEqual(attrName, value)) {
          resultRef.set(Pair.create(attribute, component));
          return false;
        }
        return true;
      }
    }, true);

    return resultRef.get() ;
  }

  /**
   * Hook for subclasses to change name matching; the default is an exact, null-tolerant
   * comparison.
   */
  protected boolean areAttributeNamesEqual(final String attrName, final String refName) {
    return Comparing.equal(attrName, refName);
  }

  @Nullable
  private PersistentAttribute getThisAttr() {
    // Yields a value only when the annotated member maps to a relationship or embedded attribute;
    // see getAttribute.
    return getAttribute(ORMReferencesUtil.getTargetMember(getElement(), false));
  }

  protected PersistenceModelBrowser createBrowser() {
    // The browser is limited to the persistence units of the target member, so lookups ignore
    // other units.
    return PersistenceCommonUtil.createSameUnitsModelBrowser(ORMReferencesUtil.getTargetMember(getElement(), true));
  }

  private void processTargetAttributes(AttrProcessor processor, boolean resolve) {
    // Segment i resolves segment i-1, which resolves i-2, and so on, so every call walks the path
    // again from segment 0.
    if (myIndex == 0) {
      processEmptyContext(createBrowser(), processor, resolve);
    }
    else {
      final Pair<PersistentAttribute, PersistentAttributeType.AttributeComponent> pair = getReferenceSet().getReference(myIndex - 1).resolveAttributeInner();
      // If the previous segment does not resolve, nothing is processed, so this segment gets no
      // variants and cannot resolve.
      if (pair != null) {
        // emptyContext is false here, so a collection-valued previous segment is entered only when
        // the converter traverses collections.
        processTargetAttributes(pair.first, pair.second, createBrowser(), processor, false,
                          getConverter().traverseCollection());
      }
    }
  }

  protected void processEmptyContext(PersistenceModelBrowser browser, AttrProcessor processor, boolean resolve) {
    final PersistentAttribute thisAttr = getThisAttr();
    if (thisAttr != null) {
      // With emptyContext true, a collection-typed member attribute is still walked into even when
      // the converter does not traverse collections.
      processTargetAttributes(thisAttr, null, browser, processor, true, getConverter().traverseCollection());
    }
    else {
      // Used when the member is neither a relationship nor an embedded attribute; the path then
      // starts from the attributes of the target class itself.
      processClassAttributes(ORMReferencesUtil.getTargetClass(getElement()), browser, processor);
    }
  }

  protected static void processClassAttributes(final PsiClass psiClass, final PersistenceModelBrowser browser, final AttrProcessor processor) {
    if (psiClass == null) {
      return;
    }
    for (final PersistentObject object : browser.queryPersistentObjects(psiClass)) {
      for (final PersistentAttribute attribute : browser.queryAttributes(object)) {
        // Transient attributes are never offered or resolved.
        if (!(attribute instanceof PersistentTransientAttribute)) {
          if (!processor.process(attribute, null, null)) {
            return;
          }
        }
      }
    }
  }

  private static void processTargetAttributes(final PersistentAttribute thisAttr, final PersistentAttributeType.AttributeComponent component, final PersistenceModelBrowser browser,
                                              final AttrProcessor processor, final boolean emptyContext, boolean traverseCollection) {
    // When the previous step picked the map key component, type info is taken for the key side, so
    // the walk continues into the key type.
    final JavaTypeInfo typeInfo = JpaUtil.getSubstitutedTypeInfo(thisAttr, browser, component == PersistentAttributeType.AttributeComponent.COLLECTION_VALUE_KEY);
    if (typeInfo == null) {
      return;
    }

    if (JavaContainerType.isCollectionOrMap(typeInfo.containerType)) {
      if (traverseCollection) {
        // For an unselected map such as Map<String, Address>, synthetic "value" (Address) and
        // "key" (String) entries are offered first, then the attributes of Address follow. A next
        // segment "key" then continues into String.
        if (typeInfo.containerType == JavaContainerType.MAP && component == null) {
          if (!processor.process(thisAttr, PersistentAttributeType.AttributeComponent.COLLECTION_VALUE, typeInfo.getValueType())) {
            return;
          }
          if (!processor.process(thisAttr, PersistentAttributeType.AttributeComponent.COLLECTION_VALUE_KEY, typeInfo.getKeyType())) {
            return;
          }
        }
      }
      else if (!emptyContext) {
        return;
      }
    }

    final PsiType type = component == PersistentAttributeType.AttributeComponent.COLLECTION_VALUE_KEY ? typeInfo.getKeyType() : typeInfo.getValueType();
    final Query<PersistentObject> query = browser.queryPersistentObjects(PsiTypesUtil.getPsiClass(type));
    for (PersistentObject persistentObject : query.findAll()) {
      for (PersistentAttribute attribute : browser.queryAttributes(persistentObject)) {
        if (!(attribute instanceof PersistentTransientAttribute)) {
          if (!processor.process(attribute, null, null)) {
            return;
          }
        }
      }
    }
  }

  @Nullable
  public static PersistentAttribute getAttribute(final PsiMember member) {
    if (member == null) return null;

    // Every JAM meta is tried in turn and the first relationship or embedded attribute wins; basic
    // attributes give null.
    for (JamMemberMeta<PsiMember, ? extends JamAttributeBase> meta : AttributeType.getAllJamMetas()) {
      final JamAttributeBase attr = meta.getJamElement(member);
      if (attr instanceof PersistentRelationshipAttribute || attr instanceof PersistentEmbeddedAttribute) {
        return attr;
      }
    }
    return null;
  }

  private static LookupElement createLookupElementFor(@NotNull final PersistentAttribute target, final PersistentAttributeType.AttributeComponent component, final PsiType componentType) {
    final String name = component != null ? getComponentName(component) : target.getName().getValue();
    // notNullize keeps an attribute with no name from producing a null lookup string.
    LookupElementBuilder builder = LookupElementBuilder.create(StringUtil.notNullize(name));
    // Synthetic components are shown bold with the component's type, and real attributes with
    // their icon and declared type.
    if (component != null) {
      builder = builder.setBold();
      if (componentType != null) {
        builder = builder.setTypeText(componentType.getPresentableText());
      }
    }
    else {
      builder = builder.setIcon(ElementPresentationManager.getIcon(target));
      final PsiType type = target.getPsiType();
      if (type != null) {
        builder = builder.setTypeText(type.getPresentableText());
      }
    }
    return builder;
  }

  private static String getComponentName(PersistentAttributeType.AttributeComponent component) {
    switch(component) {
      case COLLECTION_VALUE:
        return "value";
      case COLLECTION_VALUE_KEY:
        return "key";
    }
    // Only the two collection components have names, so callers must never pass any other
    // component.
    throw new AssertionError(component);
  }

  /**
   * Callback for the traversal: returning false stops it at once. The component is non-null only
   * for synthetic map entries, and value is then that entry's type.
   */
  protected static interface AttrProcessor {
    boolean process(PersistentAttribute attribute, final PersistentAttributeType.AttributeComponent component, final PsiType value);
  }

  /**
   * Reference whose first segment lists only id attributes of the annotated member's class; later
   * segments behave as in the base class.
   */
  public static class MappedByIdReference extends JpaAttributeReference {

    public MappedByIdReference(final AttributeReferenceSet attributeReferenceSet, final int index, final TextRange range) {
      super(attributeReferenceSet, index, range);
    }

    protected void processEmptyContext(final PersistenceModelBrowser browser, final AttrProcessor processor, final boolean resolve) {
      final PsiMember psiMember = ORMReferencesUtil.getTargetMember(getElement(), false);
      if (psiMember == null) {
        // Without a target member there is no class to search, so the first segment yields
        // nothing.
        return;
      }
      final PsiClass psiClass = psiMember.getContainingClass();

      for (final PersistentObject object : browser.queryPersistentObjects(psiClass)) {
        for (final PersistentAttribute attribute : browser.queryAttributes(object)) {
          // Relationship attributes are excluded even when they are ids.
          if (attribute instanceof PersistentRelationshipAttribute) {
            continue;
          }
          if (attribute.getAttributeModelHelper().isIdAttribute()) {
            // An embedded id is expanded into the attributes of its embeddable class, and those
            // attributes are not filtered for transience.
            if (attribute instanceof PersistentEmbeddedAttribute) {
              final PsiClass embeddableClass = ((PersistentEmbeddedAttribute)attribute).getTargetEmbeddableClass().getValue();
              for(PersistentObject embeddable: browser.queryPersistentObjects(embeddableClass, PersistenceClassRoleEnum.EMBEDDABLE)) {
                for (PersistentAttribute attr: browser.queryAttributes(embeddable).findAll()) {
                  if (!processor.process(attr, null, null)) {
                    return;
                  }
                }
              }
            }
            else {
              if (!processor.process(attribute, null, null)) {
                return;
              }
            }
          }

        }
      }
    }

  }
}
