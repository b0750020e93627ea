/*
 * Attaches one soft reference to each converter-id attribute value. The reference resolves by
 * scanning the JSF converters of the value's module for an equal id, and offers those converters
 * as completion variants. getAttributeNames and getElementFilter limit the provider to tags in the
 * standard JSF html and core namespaces or in any namespace of four component libraries.
 * Resolution and completion each query the converter list afresh, so nothing is cached between
 * calls.
 */
package com.intellij.jsf.references;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.jsf.model.common.JsfCommonConverter;
import com.intellij.jsf.references.libraries.extensions.iceFaces.IceFacesProvider;
import com.intellij.jsf.references.libraries.extensions.openfaces.OpenFacesProvider;
import com.intellij.jsf.references.libraries.extensions.primeFaces.PrimeFacesProvider;
import com.intellij.jsf.references.libraries.extensions.richFaces.RichFacesProvider;
import com.intellij.jsf.ui.FacesIcons;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.position.NamespaceFilter;
import com.intellij.psi.filters.position.ParentElementFilter;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.BasicAttributeValueReference;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.HashSet;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Resolves the converter id given in the "converter" and "converterId" attributes of JSF UI components
 * to the declaring converter.
 */
public class JsfConverterIdXmlAttributeReferencesProvider extends JsfXmlAttributeReferencesProvider {

  @NonNls
  private static final String CONVERTER_ATTR_NAME        = "converter";
  @NonNls
  private static final String CONVERTER_ID_ATTR_NAME     = "converterId";

  public String[] getAttributeNames() {
    return new String[]{ CONVERTER_ATTR_NAME, CONVERTER_ID_ATTR_NAME };
  }

  protected PsiReference[] createReferences (@NotNull final XmlAttributeValue element, final ProcessingContext context) {

    // A single reference spans the attribute value, and its text is the converter id; the
    // anonymous subclass supplies only resolution, completion and softness.
    return new PsiReference[] { new BasicAttributeValueReference(element) {

      @Nullable
      public PsiElement resolve() {

        final String converterId = getCanonicalText();

        // Blank ids, whether empty or whitespace only, resolve to nothing without looking up any
        // converter.
        if (StringUtil.isEmptyOrSpaces(converterId)) return null;

        // Linear scan: with duplicate ids the first converter in the returned order wins, and its
        // identifying element becomes the target.
        for (JsfCommonConverter converter : JsfCommonUtils.getJsfConverters(ModuleUtil.findModuleForPsiElement(myElement))) {

          if (converterId.equals(converter.getConverterId())) return converter.getIdentifyingElement();
        }

        return null;
      }

      @NotNull
      public Object[] getVariants () {

        // mapNotNull drops converters that have a blank id or no identifying element, so every
        // variant can navigate. Each lookup shows the id with the converter icon and carries the
        // PSI element as its object.
        final List<LookupElement> elements =
          ContainerUtil.mapNotNull(
            JsfCommonUtils.getJsfConverters(ModuleUtil.findModuleForPsiElement(myElement)), new Function<JsfCommonConverter, LookupElement>() {

              public LookupElement fun(JsfCommonConverter converter) {
                final PsiElement psiElement = converter.getIdentifyingElement();
                final String converterId = converter.getConverterId();

                if (StringUtil.isEmptyOrSpaces(converterId) || psiElement == null) {
                  return null;
                }

                return LookupElementBuilder.create(psiElement, converterId).setIcon(FacesIcons.CONVERTER_ICON);
              }
            }
          );

        final Object[] variants = ArrayUtil.toObjectArray(elements);
        assert variants != null;

        return variants;
      }

      // Soft, so an id that matches no converter is not reported as an error.
      public boolean isSoft () {
        return true;
      }

    }};
  }

  /**
   * The namespace set is rebuilt on each call, and the HashSet merges any URI that more than one
   * library lists.
   */
  public ElementFilter  getElementFilter() {

    final Set<String> namespaces = new HashSet<String>();

    namespaces.add("http://java.sun.com/jsf/html");
    namespaces.add("http://java.sun.com/jsf/core");

    namespaces.addAll(Arrays.asList(RichFacesProvider.NAMESPACES));
    namespaces.addAll(Arrays.asList(OpenFacesProvider.NAMESPACES));
    namespaces.addAll(Arrays.asList(PrimeFacesProvider.NAMESPACES));
    namespaces.addAll(Arrays.asList(IceFacesProvider.NAMESPACES));

    // Depth 2 applies the namespace test to the grandparent of the attribute value, which is the
    // tag that owns the attribute.
    return new ParentElementFilter (new NamespaceFilter(ArrayUtil.toStringArray(namespaces)), 2);
  }
}
