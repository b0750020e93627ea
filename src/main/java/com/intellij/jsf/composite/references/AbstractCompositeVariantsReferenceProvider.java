/*
 * Builds one reference for an XML attribute value that resolves to a name declared in a composite
 * component's interface, and offers those names for completion. Subclasses give the composite
 * component file through getCompositeComponentXmlFile and pass one or more functions to the
 * constructor. Each function maps interface names to the value element of their name attribute. On
 * every resolve and completion request the functions run again against the file and their maps are
 * merged, so nothing is cached between calls.
 */
package com.intellij.jsf.composite.references;

import com.intellij.jsf.composite.CompositeUtil;
import com.intellij.jsf.references.JsfXmlAttributeReferencesProvider;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ProcessingContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractCompositeVariantsReferenceProvider extends JsfXmlAttributeReferencesProvider {

  /**
   * Holds one function per kind of interface tag, applied in array order by getVariansMap.
   */
  private final Function<XmlFile, Map<String, PsiElement>> [] myVariantsMapFunction;

  /**
   * Maps value holder names of the composite component interface to their name attribute values.
   */
  protected static final Function<XmlFile, Map<String, PsiElement>> VALUE_HOLDERS_FUNCTION = new Function<XmlFile, Map<String, PsiElement>>() {
    public Map<String, PsiElement> fun(XmlFile xmlFile) {
      return AbstractCompositeVariantsReferenceProvider.getValueHoldersByNameMap(xmlFile);
    }
  };

  /**
   * Does the same as VALUE_HOLDERS_FUNCTION, but collects the action-source interface tags instead
   * of the value-holder ones.
   */
  protected static final Function<XmlFile, Map<String, PsiElement>> ACTION_SOURCE_HOLDERS_FUNCTION = new Function<XmlFile, Map<String, PsiElement>>() {
    public Map<String, PsiElement> fun(XmlFile xmlFile) {
      return AbstractCompositeVariantsReferenceProvider.getActionSourcesByNameMap(xmlFile);
    }
  };

  /**
   * Keeps the varargs array as given. With no functions, every lookup sees an empty map, so
   * resolve returns null and completion offers nothing.
   */
  protected AbstractCompositeVariantsReferenceProvider(Function<XmlFile, Map<String, PsiElement>>... variantsMap) {
    myVariantsMapFunction = variantsMap;
  }

  /**
   * {@inheritDoc}
   *
   */
  @Override
  protected PsiReference[] createReferences(@NotNull XmlAttributeValue xmlAttributeValue, ProcessingContext context) {
    // Always returns exactly one reference, and it covers the whole attribute value.
    return new PsiReference[] { createCompositeComponentValueHolderReference(xmlAttributeValue, context) };
  }

  private PsiReference createCompositeComponentValueHolderReference(final XmlAttributeValue xmlAttributeValue,
                                                                    final ProcessingContext context) {
    return new PsiReferenceBase<PsiElement>(xmlAttributeValue) {
      // A blank or whitespace-only value resolves to null before the file is looked up. Otherwise
      // an exact, case-sensitive key lookup is made: value "input" returns the value element of
      // the interface tag whose name attribute is "input".
      public PsiElement resolve() {
        String value = xmlAttributeValue.getValue();
        if (StringUtil.isEmptyOrSpaces(value)) {
          return null;
        }
        XmlFile file = getCompositeComponentXmlFile(xmlAttributeValue);
        if (file == null) {
          return null;
        }
        return getVariansMap(file).get(value);
      }

      // Delegates to the default rename, which replaces the reference's text range with the new
      // name.
      public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
        return super.handleElementRename(newElementName);
      }

      @NotNull
      public Object[] getVariants() {
        // Completion lists the merged map's keys as strings, or an empty array when no composite
        // component file is found.
        XmlFile file = getCompositeComponentXmlFile(xmlAttributeValue);
        if (file == null) {
          return ArrayUtil.EMPTY_OBJECT_ARRAY;
        }
        Set<String> set = getVariansMap(file).keySet();
        return ArrayUtil.toStringArray(set);
      }

      // Reference softness comes from an overridable hook, so a subclass can change it without
      // re-creating the reference class.
      public boolean isSoft() {
        return isSoftRefrence();
      }
    };
  }

  /**
   * Builds a fresh map on each call. Because putAll overwrites, a name present in two functions'
   * maps keeps the element from the function that comes later in the constructor arguments.
   */
  @NotNull
  private Map<String, PsiElement> getVariansMap(@NotNull XmlFile file) {
    Map<String, PsiElement> results = new HashMap<String, PsiElement>();
    for (Function<XmlFile, Map<String, PsiElement>> xmlFileMapFunction : myVariantsMapFunction) {
      results.putAll(xmlFileMapFunction.fun(file));
    }
    return results;
  }

  /**
   * Returns false here, so references are not soft unless a subclass overrides this.
   */
  protected boolean isSoftRefrence() {
    return false;
  }

  /**
   * Returns null when no composite component file applies. resolve and getVariants then yield null
   * and an empty array.
   */
  @Nullable
  protected abstract XmlFile getCompositeComponentXmlFile(PsiElement xmlAttributeValue);

  /**
   * Only interface tags with a non-blank name attribute are kept. If two tags share a name, the
   * one the set yields last wins.
   */
  @NotNull
  private static Map<String, PsiElement> getValueHoldersByNameMap(@NotNull XmlFile file) {
    Map<String, PsiElement> map = new HashMap<String, PsiElement>();

    Set<XmlTag> tags = CompositeUtil.getValueHolderCompositeComponentInterfaceTags(file);
    for (XmlTag tag : tags) {
      XmlAttribute attribute = tag.getAttribute(NAME_ATTRIBUTE);
      if (attribute != null) {
        String value = attribute.getValue();
        if (!StringUtil.isEmptyOrSpaces(value)) {
          map.put(value, attribute.getValueElement());
        }
      }
    }
    return map;
  }

  /**
   * Uses the same name-collection rules as getValueHoldersByNameMap, applied to action-source
   * interface tags.
   */
  @NotNull
  private static Map<String, PsiElement> getActionSourcesByNameMap(@NotNull XmlFile file) {
    Map<String, PsiElement> map = new HashMap<String, PsiElement>();

    Set<XmlTag> tags = CompositeUtil.getActionSourceCompositeComponentInterfaceTags(file);
    for (XmlTag tag : tags) {
      XmlAttribute attribute = tag.getAttribute(NAME_ATTRIBUTE);
      if (attribute != null) {
        String value = attribute.getValue();
        if (!StringUtil.isEmptyOrSpaces(value)) {
          map.put(value, attribute.getValueElement());
        }
      }
    }
    return map;
  }


  private static final String NAME_ATTRIBUTE = "name";
}
