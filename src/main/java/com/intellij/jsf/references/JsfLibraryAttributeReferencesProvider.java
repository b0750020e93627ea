/*
 * Feeds the value of each attribute named library into a resources-library reference set and
 * declares no element filter of its own.
 */
package com.intellij.jsf.references;

import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JsfLibraryAttributeReferencesProvider extends JsfXmlAttributeReferencesProvider {

  @NonNls
  private static final String JSF_LIBRARY_ATTR_NAME = "library";

  public String[] getAttributeNames() {
    return new String[]{ JSF_LIBRARY_ATTR_NAME };
  }

  /**
   * The reference set, not this provider, turns the value text into references, so an empty value
   * is passed through unchecked.
   */
  protected PsiReference[] createReferences(@NotNull final XmlAttributeValue xmlAttributeValue, final ProcessingContext context) {
    return new JsfResourcesLibraryReferenceSet(
      xmlAttributeValue,
      xmlAttributeValue.getValue()
    ).getPsiReferences();
  }
}
