/*
 * Gives the value of a url attribute, once the base provider has accepted it, path references
 * built by the web module's dynamic path provider.
 */
package com.intellij.jsf.references;

import com.intellij.j2ee.web.WebReferenceContributor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JsfUrlXmlAttributeReferencesProvider extends JsfXmlAttributeReferencesProvider {
  @NonNls private static final String URL_ATTR_NAME = "url";

  public String [] getAttributeNames() {
    return new String[] {URL_ATTR_NAME};
  }

  /**
   * Fetched once per provider instance, when the instance is constructed.
   */
  final PsiReferenceProvider myReferenceProvider = WebReferenceContributor.DYNAMIC_PATH_REFERENCES_PROVIDER.getProvider();

  protected PsiReference[] createReferences(@NotNull XmlAttributeValue element, ProcessingContext context){
    // Passes the element and context straight through, so every reference comes from the delegate.
    return myReferenceProvider.getReferencesByElement(element,context);
  }
}
