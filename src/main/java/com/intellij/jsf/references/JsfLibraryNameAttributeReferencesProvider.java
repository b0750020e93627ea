/*
 * Resolves the name attribute of outputScript and outputStylesheet tags in the JSF html namespace
 * to resources. A name containing a slash is treated as a path and split into path references by
 * JsfCommonUtils; any other non-blank name gets one simple resource reference.
 */
package com.intellij.jsf.references;

import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiReference;
import com.intellij.psi.filters.AndFilter;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.TextFilter;
import com.intellij.psi.filters.XmlTagFilter;
import com.intellij.psi.filters.position.NamespaceFilter;
import com.intellij.psi.filters.position.ParentElementFilter;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JsfLibraryNameAttributeReferencesProvider extends JsfXmlAttributeReferencesProvider {

  @NonNls
  private static final String JSF_LIBRARY_NAME_ATTR_NAME = "name";

  public String[] getAttributeNames() {
    return new String[]{ JSF_LIBRARY_NAME_ATTR_NAME };
  }

  protected PsiReference[] createReferences(@NotNull final XmlAttributeValue xmlAttributeValue, final ProcessingContext context) {
    final String value = xmlAttributeValue.getValue();

    // Blank names yield no references, so nothing is resolved or completed for them.
    if (StringUtil.isEmptyOrSpaces(value)) {
      return PsiReference.EMPTY_ARRAY;
    }
    // Example: "js/app.js" contains '/' and gets absolute-path references, while "app.js" gets a
    // single JsfXmlAttributeSimpleResourceReference.
    return
      value.contains("/") ?
      JsfCommonUtils.createAbsolutePathResourceReferences(value, xmlAttributeValue) :
      new PsiReference[] { new JsfXmlAttributeSimpleResourceReference(xmlAttributeValue) };
  }

  public ElementFilter getElementFilter () {
    // Tag name and namespace are both checked on the tag two levels above the attribute value, so
    // a name attribute on any other tag or in any other namespace is ignored.
    return new ParentElementFilter (
      new AndFilter(
        new AndFilter(
          XmlTagFilter.INSTANCE, new TextFilter("outputScript", "outputStylesheet")
        ),
        new NamespaceFilter("http://java.sun.com/jsf/html")
      ),
      2
    );
  }
}
