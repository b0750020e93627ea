/*
 * Registers reference providers that link values in web XML and JSP-style tags to files and
 * property keys. Path references go on taglib-location and icon tags in web.xml namespaces. JSTL
 * core url, import and redirect tags get web path references, and Wicket message keys get
 * property-key references. Each registration pairs a tag or attribute name with a filter that
 * tests where the element sits.
 */
package com.intellij.j2ee.web;

import com.intellij.jsp.util.JspReferenceContributor;
import com.intellij.psi.CommonReferenceProviderTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.ReferenceProviderType;
import com.intellij.psi.filters.AndFilter;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.OrFilter;
import com.intellij.psi.filters.ScopeFilter;
import com.intellij.psi.filters.TextFilter;
import com.intellij.psi.filters.XmlTagFilter;
import com.intellij.psi.filters.position.NamespaceFilter;
import com.intellij.psi.filters.position.ParentElementFilter;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.CustomizableReferenceProvider;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.CustomizingReferenceProvider;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.WebPathReferenceProvider;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.util.XmlUtil;

public class WebReferenceContributor extends PsiReferenceContributor {
  /**
   * Public handle for a provider type; the static block binds it in the global registry when the
   * class is initialized.
   */
  public static final ReferenceProviderType DYNAMIC_PATH_REFERENCES_PROVIDER = new ReferenceProviderType("Dynamic Path References Provider");

  static {
    // web paths that may be relative to the page and end in a slash
    ReferenceProvidersRegistry.getInstance().registerTypeWithProvider(DYNAMIC_PATH_REFERENCES_PROVIDER, new WebPathReferenceProvider(false, false, true));
  }

  public void registerReferenceProviders(PsiReferenceRegistrar registrar) {

    // Starts from the shared JSP path provider; the cast below needs it to be a
    // CustomizableReferenceProvider and throws ClassCastException otherwise.
    PsiReferenceProvider pathReferenceProvider = JspReferenceContributor.PATH_REFERENCES_PROVIDER.getProvider();
    // The absolute top-level path customization goes on this wrapper, which is used only for
    // taglib-location; the icon tags get the unwrapped provider.
    CustomizingReferenceProvider webXmlPathReferenceProvider =
      new CustomizingReferenceProvider((CustomizableReferenceProvider)pathReferenceProvider);

    webXmlPathReferenceProvider.addCustomization(
      FileReferenceSet.DEFAULT_PATH_EVALUATOR_OPTION,
      FileReferenceSet.ABSOLUTE_TOP_LEVEL
    );

    // Limits the two tag registrations below to documents in the namespaces listed in
    // XmlUtil.WEB_XML_URIS.
    NamespaceFilter webAppNSFilter = new NamespaceFilter(XmlUtil.WEB_XML_URIS);


    XmlUtil.registerXmlTagReferenceProvider(
      registrar,
      new String[] { "taglib-location" },
      webAppNSFilter,
      true,
      webXmlPathReferenceProvider
    );


    // Icon paths use the plain path provider without the absolute top-level option.
    XmlUtil.registerXmlTagReferenceProvider(
      registrar,
      new String[] { "small-icon", "large-icon" },
      webAppNSFilter,
      true,
      pathReferenceProvider
    );

    // Built with the same arguments as the provider in the static block; the url and
    // import/redirect registrations share this one instance.
    final PsiReferenceProvider dynamicPathReferenceProviderNoEmptyFileReferencesAtEnd = new WebPathReferenceProvider(false, false, true);

    // ParentElementFilter with 2 checks the element two levels up from the attribute value, which
    // is the owning tag; it must be a JSTL core tag named url.
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[] { "value" },
      new ScopeFilter(
        new ParentElementFilter(
          new AndFilter(
            new NamespaceFilter(XmlUtil.JSTL_CORE_URIS),
            new AndFilter(XmlTagFilter.INSTANCE,new TextFilter("url"))
          )
          ,2
        )
      ),
      dynamicPathReferenceProviderNoEmptyFileReferencesAtEnd
    );

    // Same position check as for value, but the owning tag may be named import or redirect.
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[] { "url" },
      new ScopeFilter(
          new ParentElementFilter(
              new AndFilter(
                  new NamespaceFilter(XmlUtil.JSTL_CORE_URIS),
                  new AndFilter(
                    XmlTagFilter.INSTANCE,
                    new OrFilter(
                      new TextFilter("import"),
                      new TextFilter("redirect")
                    )
                  )
              )
              ,2
          )
      ),
      dynamicPathReferenceProviderNoEmptyFileReferencesAtEnd
    );

    // key attributes on a message tag get property-key references when the tag is in the Wicket
    // namespace or just uses the wicket prefix, so either way of declaring it matches.
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[] { "key" },
      new ScopeFilter(
        new ParentElementFilter(
          new AndFilter(new AndFilter(XmlTagFilter.INSTANCE,new TextFilter("message")), new OrFilter(new ElementFilter[]{
            new NamespaceFilter(new String[]{"http://wicket.apache.org/"}),
            new ElementFilter() {
              // The cast expects an XmlTag, which the XmlTagFilter earlier in the enclosing
              // AndFilter checks for.
              public boolean isAcceptable(Object element, PsiElement context) {
                return "wicket".equals(((XmlTag)element).getNamespacePrefix());
              }

              // Accepts every hint class, leaving the decision to isAcceptable.
              public boolean isClassAcceptable(Class hintClass) {
                return true;
              }
            }
          })),
          2)
      ),
      CommonReferenceProviderTypes.PROPERTIES_FILE_KEY_PROVIDER.getProvider()
    );
  }
}
