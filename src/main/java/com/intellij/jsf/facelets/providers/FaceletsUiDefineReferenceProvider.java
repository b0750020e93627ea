/*
 * Adds references from the name attribute of a facelets define tag to the insert tags of the
 * template that the enclosing composition tag names. getElementFilter and getAttributeNames choose
 * which attribute values get references, and createReferences builds one soft reference per value.
 * Resolving and completion both go through getTemplateInserts. That method climbs to the nearest
 * composition ancestor, follows its template attribute to a file, and reads a name-to-element map
 * of that file's insert tags, cached on the template file.
 */
package com.intellij.jsf.facelets.providers;

import com.intellij.jsf.references.JsfXmlAttributeReferencesProvider;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.XmlRecursiveElementVisitor;
import com.intellij.psi.filters.AndFilter;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.TextFilter;
import com.intellij.psi.filters.XmlTagFilter;
import com.intellij.psi.filters.position.NamespaceFilter;
import com.intellij.psi.filters.position.ParentElementFilter;
import com.intellij.psi.impl.source.DummyHolderElement;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceUtil;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ProcessingContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FaceletsUiDefineReferenceProvider extends JsfXmlAttributeReferencesProvider {
  /**
   * Reference attribute on define tags, and also the attribute read from insert tags in the
   * template.
   */
  private static String ATTRIBUTE_NAME = "name";
  public static String DEFINE_TAG_NAME = "define";
  public static String COMPOSITION_TAG_NAME = "composition";
  /**
   * User-data key under which each template file keeps its cached map from insert name to the
   * insert's name attribute value.
   */
  private static final Key<CachedValue<Map<String, PsiElement>>> TEMPLATE_INSERT_CACHE = Key.create("TEMPLATE_INSERT_CACHE");
  public static String INSERT_TAG_NAME = "insert";

  public ElementFilter getElementFilter() {
    // Level 2 tests the grandparent of the attribute value, which is the tag owning the attribute:
    // it must be an XmlTag named define in the facelets namespace.
    return new ParentElementFilter(
        new AndFilter(
            new AndFilter(
                XmlTagFilter.INSTANCE,
                new TextFilter(DEFINE_TAG_NAME)
            ),
            new NamespaceFilter(new String[] {"http://java.sun.com/jsf/facelets"})
        ),
        2
    );
  }

  public String[] getAttributeNames() {
    return new String[] {ATTRIBUTE_NAME};
  }

  protected PsiReference[] createReferences(@NotNull final XmlAttributeValue xmlAttributeValue, ProcessingContext context) {
    return new PsiReference[] {
      new PsiReferenceBase<PsiElement>(xmlAttributeValue) {
        // A blank name resolves to the attribute value itself rather than to null. Any other name
        // is looked up in the template's insert map, so an unknown name or a missing template
        // gives null.
        public PsiElement resolve() {
          final String value = getValue();
          if (StringUtil.isEmptyOrSpaces(value)) {
            return xmlAttributeValue;
          }
          return getTemplateInserts(xmlAttributeValue).get(value);
        }

        @NotNull
        public Object[] getVariants() {
          // Completion offers every insert name found in the template, in the map's hash order.
          final Set<String> templateInserts = getTemplateInserts((XmlAttributeValue)getElement()).keySet();

          final String[] ss = ArrayUtil.toStringArray(templateInserts);
          return ss;
        }

        // Soft, so a name with no matching insert in the template is not reported as an unresolved
        // reference.
        public boolean isSoft() {
          return true;
        }
      }
    };
  }

  @NotNull
  private static Map<String, PsiElement> getTemplateInserts(@NotNull final XmlAttributeValue xmlAttributeValue) {
    // Fresh empty map returned when there is no composition ancestor or its template does not
    // resolve to an XML file.
    Map<String, PsiElement> map = new HashMap<String, PsiElement>();

    XmlTag compositionTag = getUiCompositionTag(xmlAttributeValue);
    if (compositionTag != null) {
      final XmlFile templateFile = getTemplateFile(compositionTag);

      if (templateFile == null) {
        return map;
      }
      CachedValue<Map<String, PsiElement>> cacheValue = templateFile.getUserData(
          TEMPLATE_INSERT_CACHE
      );
      // The cached value is created once per template file and stored in its user data. Later
      // calls from any define tag that uses the same template reuse it.
      if (cacheValue == null) {
        cacheValue =
        CachedValuesManager.getManager(templateFile.getProject()).createCachedValue(
            new CachedValueProvider<Map<String, PsiElement>>() {
              public Result<Map<String, PsiElement>> compute() {
                final Map<String, PsiElement> templateDefinesMap = new HashMap<String, PsiElement>();

                templateFile.accept(
                    new XmlRecursiveElementVisitor() {
                      public void visitXmlTag(final XmlTag tag) {
                        final PsiFile psiFile = tag.getContainingFile();
                        // Tags whose containing file is a DummyHolderElement are skipped together
                        // with their whole subtree, because super is not called.
                        if (psiFile instanceof DummyHolderElement) {
                          return;
                        }

                        // Children are visited before this tag is checked, so nested inserts are
                        // recorded first. For a duplicate name the tag finished last overwrites
                        // earlier entries: with two inserts named content, the later one in
                        // traversal order wins.
                        super.visitXmlTag(tag);

                        if (INSERT_TAG_NAME.equals(tag.getLocalName()) &&
                            "http://java.sun.com/jsf/facelets".equals(tag.getNamespace())) {

                          final XmlAttribute attribute = tag.getAttribute(ATTRIBUTE_NAME);

                          if (attribute != null && attribute.getValueElement() != null) {
                            String name = tag.getAttributeValue(ATTRIBUTE_NAME);

                            // Inserts whose name is blank are left out, which matches resolve
                            // treating blank names as self-references.
                            if (!StringUtil.isEmptyOrSpaces(name)) {
                              templateDefinesMap.put(name, attribute.getValueElement());
                            }
                          }
                        }
                      }
                    }
                );

                // The map depends only on the template file, so it is recomputed after that file
                // changes.
                return Result.create(templateDefinesMap, new Object[] {templateFile});
              }
            }, false
        );

        templateFile.putUserData(TEMPLATE_INSERT_CACHE, cacheValue);
      }

      final Map<String, PsiElement> value = cacheValue.getValue();

      return value;
    }

    return map;
  }

  @Nullable
  private static XmlFile getTemplateFile(XmlTag compositionTag) {
    final XmlAttribute templateAttr = compositionTag.getAttribute("template");

    if (templateAttr != null) {
      // Resolves the template attribute's value as a file reference. A missing attribute, an
      // unresolved path or a non-XML target all give null.
      final PsiElement psiElement = FileReferenceUtil.findFile(templateAttr.getValueElement());

      if (psiElement instanceof XmlFile) {
        return (XmlFile)psiElement;
      }
    }
    return null;
  }

  @Nullable
  private static XmlTag getUiCompositionTag(@NotNull XmlAttributeValue xmlAttributeValue) {
    // getParentOfType skips the element itself, so the search starts at the define tag and moves
    // outward. The nearest composition tag in the facelets namespace is the one used.
    XmlTag rootTag = PsiTreeUtil.getParentOfType(xmlAttributeValue, XmlTag.class);

    while(rootTag != null) {
      if (COMPOSITION_TAG_NAME.equals(rootTag.getLocalName()) &&
          "http://java.sun.com/jsf/facelets".equals(rootTag.getNamespace())
      ) {
        return rootTag;
      }

      rootTag = PsiTreeUtil.getParentOfType(rootTag, XmlTag.class);
    }

    return null;
  }
}
