/*
 * Resolves the targets attribute of composite-namespace tags. The value is split on spaces into
 * targets, and each target is split on ':' into component id segments. The first segment is looked
 * up among id-carrying tags under the implementation tag of the same file. Each later segment is
 * looked up under the tag that owns the id matched by the segment before it. Lookups are redone on
 * every resolve or completion call.
 */
package com.intellij.jsf.composite.references;

import com.intellij.jsf.composite.CompositeUtil;
import com.intellij.jsf.references.JsfXmlAttributeReferencesProvider;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.XmlRecursiveElementVisitor;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.position.NamespaceFilter;
import com.intellij.psi.filters.position.ParentElementFilter;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.ReferenceSetBase;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ProcessingContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * References in the targets attribute of composite tags.
 */
public class CompositeValueHolderTargetsReferenceProvider extends JsfXmlAttributeReferencesProvider {

  /**
   * {@inheritDoc}
   */
  public ElementFilter getElementFilter() {
    // The namespace check is applied two levels above the context, which for an attribute value is
    // the tag that owns the attribute.
    return new ParentElementFilter(new NamespaceFilter(new String[] {"http://java.sun.com/jsf/composite"}), 2);
  }

  /**
   * {@inheritDoc}
   */
  public String[] getAttributeNames() {
    return new String[] { TARGETS_ATTRIBUTE_NAME };
  }

  /**
   * {@inheritDoc}
   *
   */
  @Override
  protected PsiReference[] createReferences(@NotNull XmlAttributeValue xmlAttributeValue, ProcessingContext context) {

    // Returns the references of all targets as one flat array.
    ReferenceSetBase referenceSetBase = new TargetsComponentsReferenceSet(xmlAttributeValue);
    return referenceSetBase.getPsiReferences();
  }

  private static class TargetsComponentsReferenceSet extends ReferenceSetBase<PsiReference> {
    private final XmlAttributeValue myXmlAttributeValue;

    public TargetsComponentsReferenceSet(XmlAttributeValue xmlAttributeValue) {
      // Start offset 1 skips the opening quote, and each space marks the boundary between two
      // targets.
      super(xmlAttributeValue.getValue(), xmlAttributeValue, 1, ' ');
      myXmlAttributeValue = xmlAttributeValue;
    }

    @NotNull
    @Override
    protected List<PsiReference> createReferences(final TextRange range, int index) {
      final PsiElement element = getElement();
      String s = getText(range, element);
      // each space-separated target is split into ':'-separated component ids
      ReferenceSetBase<PsiReference> referenceSet = new ReferenceSetBase<PsiReference>(s, element, range.getStartOffset(), ':') {
        @Override
        protected PsiReference createReference(TextRange range, int index) {
          return new ComponentIdiReference(element, range, this, index);
        }
      };
      List<PsiReference> references = referenceSet.getReferences();
      return references;
    }

    /**
     * The range is measured against the element text, which includes the quotes.
     */
    private static String getText(@NotNull TextRange range, @NotNull PsiElement element) {
      return range.substring(element.getText());
    }

    private static class ComponentIdiReference extends PsiReferenceBase<PsiElement> {
      private final ReferenceSetBase<PsiReference> myReferenceSetBase;
      /**
       * Position of this segment within its ':' chain, used to find the tag it is looked up under.
       */
      private final int myIndex;

      public ComponentIdiReference(PsiElement element, TextRange range, ReferenceSetBase<PsiReference> referenceSetBase, int index) {
        super(element, range, false);
        myReferenceSetBase = referenceSetBase;
        myIndex = index;
      }

      @Nullable
      private XmlTag getParentTag(int index) {
        if (index == 0) {
          return findImplementationTag();
        }
        PsiReference previousReference = myReferenceSetBase.getReference(index - 1);
        PsiElement psiElement = previousReference.resolve();
        if (psiElement != null) {
          return PsiTreeUtil.getParentOfType(psiElement, XmlTag.class, false);
        }
        return null;
      }

      @Nullable
      private XmlTag findImplementationTag() {
        // Casts the containing file to XmlFile.
        return CompositeUtil.findImplementationTag((XmlFile) getElement().getContainingFile());
      }

      public PsiElement resolve() {
        // A blank segment resolves to a non-null placeholder whose parent is this reference's
        // element, so it is not treated as unresolved.
        if (StringUtil.isEmptyOrSpaces(getValue())) {
          return new FakePsiElement() {
            @Override
            public PsiElement getParent() {
              return ComponentIdiReference.this.getElement();
            }
          };
        }
        XmlTag parentTag = getParentTag(myIndex);
        if (parentTag == null) {
          return null;
        }
        // Exact lookup of the segment among ids found under the parent tag, returning the id
        // attribute's value element.
        XmlAttribute xmlAttribute = findChildrenComponents(parentTag).get(getValue());
        return xmlAttribute == null ? null : xmlAttribute.getValueElement();
      }

      @NotNull
      private static Map<String, XmlAttribute> findChildrenComponents(@NotNull XmlTag parentComponentTag) {
        final Map<String, XmlAttribute> map = new HashMap<String, XmlAttribute>();
        parentComponentTag.acceptChildren(new XmlRecursiveElementVisitor() {
          @Override
          public void visitXmlTag(XmlTag tag) {
            XmlAttribute attribute = tag.getAttribute("id");
            if (attribute != null) {
              String value = attribute.getValue();
              if (!StringUtil.isEmptyOrSpaces(value)) {
                map.put(value, attribute);
              }
            } else {
              super.visitXmlTag(tag);
            }
          }
        });

        return map;
      }

      @NotNull
      public Object[] getVariants() {
        XmlTag parentTag = getParentTag(myIndex);
        if (parentTag == null) {
          return ArrayUtil.EMPTY_OBJECT_ARRAY;
        }
        Set<String> variants = findChildrenComponents(parentTag).keySet();
        return ArrayUtil.toObjectArray(variants);
      }
    }
  }

  private static String TARGETS_ATTRIBUTE_NAME = "targets";
}
