/*
 * Registers the JSF reference providers with the platform registrar. They cover tag values in
 * web.xml, faces-config and Facelets files, attribute values in JSF pages, string literals passed
 * to ELResolver methods, and attributes that component-library extensions describe. Each
 * registration pairs a provider with a filter on tag names, attribute names or the namespace of
 * the owning tag; many filters look two levels above the attribute value, at its tag.
 * registerReferenceProviders runs the four groups in a fixed order.
 */
package com.intellij.jsf.references;

import com.intellij.j2ee.web.WebReferenceContributor;
import com.intellij.jsf.JsfApplicationComponent;
import com.intellij.jsf.composite.references.CompositeActionSourceForAttributeReferenceProvider;
import com.intellij.jsf.composite.references.CompositeURIReferenceProvider;
import com.intellij.jsf.composite.references.CompositeValueHolderForAttributeReferenceProvider;
import com.intellij.jsf.composite.references.CompositeValueHolderTargetsReferenceProvider;
import com.intellij.jsf.facelets.providers.FaceletsUiDefineReferenceProvider;
import com.intellij.jsf.providers.ELResolverManagedBeanReferenceProvider;
import com.intellij.jsf.providers.FaceletLabrariesPathListProvider;
import com.intellij.jsf.providers.FacesConfigWebPathProvider;
import com.intellij.jsf.references.libraries.JsfComponentLibraryReferenceProvider;
import com.intellij.jsf.references.libraries.beans.XmlAttrValueReferenceProviderBeanInfo;
import com.intellij.jsf.references.libraries.providers.DoubleReferenceProvider;
import com.intellij.jsf.references.libraries.providers.FloatReferenceProvider;
import com.intellij.jsf.references.libraries.providers.IntegerReferenceProvider;
import com.intellij.jsf.references.libraries.providers.JsfWrappingPathReferenceProvider;
import com.intellij.jsf.references.libraries.providers.ReferenceProviderCustomDataHolder;
import com.intellij.openapi.util.TextRange;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.filters.AndFilter;
import com.intellij.psi.filters.PsiMethodCallFilter;
import com.intellij.psi.filters.ScopeFilter;
import com.intellij.psi.filters.TextFilter;
import com.intellij.psi.filters.XmlTagFilter;
import com.intellij.psi.filters.position.FilterPattern;
import com.intellij.psi.filters.position.NamespaceFilter;
import com.intellij.psi.filters.position.ParentElementFilter;
import com.intellij.psi.impl.source.jsp.JspManagerImpl;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.TaglibReferenceProvider;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;
import com.intellij.xml.util.XmlTagUtil;
import com.intellij.xml.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JsfReferenceContributor extends PsiReferenceContributor {
  @NonNls private static final String JSF_URI  = "http://java.sun.com/dtd/web-facesconfig_1_0.dtd";
  @NonNls private static final String JSF_URI2 = "http://java.sun.com/dtd/web-facesconfig_1_1.dtd";

  /**
   * faces-config files get JsfXmlTagReferencesProvider references only when they declare one of
   * these two DTD URIs.
   */
  @NonNls
  private static final String[] JSF_URIS = {
    JSF_URI,
    JSF_URI2
  };

  /**
   * Tag, attribute and Java providers are registered first and component-library providers last,
   * so a library with an unknown provider name fails only after the built-in providers are in
   * place.
   */
  public void registerReferenceProviders(final PsiReferenceRegistrar psiReferenceRegistrar) {

    registerXmlTagReferenceProviders(psiReferenceRegistrar);
    registerXmlAttributesProviders(psiReferenceRegistrar);
    registerJavaCodeReferenceProviders(psiReferenceRegistrar);
    // Library descriptions are read from the extension point once, when this method runs.
    registerComponentLibrariesProviders(psiReferenceRegistrar, JsfComponentLibraryReferenceProvider.EP_NAME.getExtensions());
  }

  /**
   * Each attribute that a component library describes gets, on its tag in the library's namespace,
   * the references of the provider it names.
   */
  static void registerComponentLibrariesProviders(final PsiReferenceRegistrar psiReferenceRegistrar, final JsfComponentLibraryReferenceProvider[] libraries) {
    // Each bean info gets its own provider lookup. An unknown provider name throws, which ends
    // this loop and skips the remaining registrations.
    for (JsfComponentLibraryReferenceProvider library : libraries) {
      for (XmlAttrValueReferenceProviderBeanInfo info : library.getXmlAttrValueProviders()) {
        final PsiReferenceProvider provider = createLibraryReferenceProvider(info.getProviderName());
        // Only providers that hold custom data receive the bean's custom data; for the others it
        // is dropped.
        if (provider instanceof ReferenceProviderCustomDataHolder) {
          ((ReferenceProviderCustomDataHolder)provider).putUserData(info.getCustomData());
        }
        // The tag must match both the exact tag name and the namespace from the bean, and both are
        // checked on the tag two levels above the attribute value, inside a ScopeFilter.
        XmlUtil.registerXmlAttributeValueReferenceProvider(
          psiReferenceRegistrar,
          new String[]{info.getAttributeName()},
          new ScopeFilter(
            new ParentElementFilter(
              new AndFilter(new AndFilter(XmlTagFilter.INSTANCE, new TextFilter(info.getTagName())), new NamespaceFilter(info.getNamespace())),
              2
            )
          ),
          true,
          provider
        );
      }
    }
  }

  /**
   * Maps a provider name from a library description to an instance. The path provider is created
   * anew on each call, while the integer, float and double providers come from their getInstance
   * methods; for example, IntegerReferenceProvider.NAME gives
   * IntegerReferenceProvider.getInstance().
   */
  private static PsiReferenceProvider createLibraryReferenceProvider(final String name) {
    if (JsfWrappingPathReferenceProvider.getProviderName().equals(name)) return new JsfWrappingPathReferenceProvider();
    if (IntegerReferenceProvider.NAME.equals(name)) return IntegerReferenceProvider.getInstance();
    if (FloatReferenceProvider.NAME.equals(name)) return FloatReferenceProvider.getInstance();
    if (DoubleReferenceProvider.NAME.equals(name)) return DoubleReferenceProvider.getInstance();
    throw new IllegalStateException("no reference provider named " + name);
  }

  private static void registerXmlTagReferenceProviders(final PsiReferenceRegistrar psiReferenceRegistrar) {
    // This and the next registration both target param-value tags in the web.xml namespaces, so
    // such a tag can get references from both providers.
    XmlUtil.registerXmlTagReferenceProvider(
      psiReferenceRegistrar,
      new String[]{"param-value"},
      new NamespaceFilter(XmlUtil.WEB_XML_URIS),
      false,
      new FacesConfigWebPathProvider()
    );

    XmlUtil.registerXmlTagReferenceProvider(
      psiReferenceRegistrar,
      new String[]{"param-value"},
      new NamespaceFilter(XmlUtil.WEB_XML_URIS),
      false,
      new FaceletLabrariesPathListProvider()
    );
    // The provider supplies its own tag names, so the registered tag list always matches what it
    // handles.
    final JsfXmlTagReferencesProvider jsfTagProvider = new JsfXmlTagReferencesProvider();

    XmlUtil.registerXmlTagReferenceProvider(
      psiReferenceRegistrar, jsfTagProvider.getTagNames(), new NamespaceFilter(JSF_URIS), true,
      jsfTagProvider
    );

    // Tags named in JspManagerImpl.myTagLibProviderNames, in files accepted by FACELETS_FILTER,
    // get taglib references; a new TaglibReferenceProvider is created for each call.
    XmlUtil.registerXmlTagReferenceProvider(
      psiReferenceRegistrar,
      JspManagerImpl.myTagLibProviderNames,
      JsfApplicationComponent.FACELETS_FILTER,
      true,
      new PsiReferenceProvider() {
        @NotNull
        public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
          return new TaglibReferenceProvider().getReferencesByElement(element, context);
        }
      }
    );

    // No filter object is passed here; selection is by the tag name composite-library-name.
    XmlUtil.registerXmlTagReferenceProvider(
      psiReferenceRegistrar,
      new String[] { "composite-library-name" },
      null,
      false,
      new PsiReferenceProvider() {
        @NotNull
        public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {
          if (element instanceof XmlTag) {
            final XmlTag tag = (XmlTag)element;
            // The trimmed range is in the tag's own text coordinates, so it serves both to cut out
            // the value and as the reference offset. Example: for <composite-library-name>
            // comp/lib</composite-library-name> the range starts at 25 and the substring comp/lib
            // is split at '/'.
            final TextRange textRange = XmlTagUtil.getTrimmedValueRange(tag);

            final PsiReference[] psiReferences = new JsfResourcesLibraryReferenceSet(
              tag, textRange.substring(tag.getText()), '/', textRange.getStartOffset()
            ).getPsiReferences();

            assert psiReferences != null;
            return psiReferences;
          }

          // Any element that is not a tag gets no references.
          final PsiReference[] references = PsiReference.EMPTY_ARRAY;
          assert references != null;
          return references;
        }
      }
    );
  }

  private static void registerXmlAttributesProviders(final PsiReferenceRegistrar psiReferenceRegistrar) {
    // No attribute-name list is passed, so CompositeURIReferenceProvider.ELEMENT_FILTER decides
    // which attribute values this provider serves.
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      psiReferenceRegistrar,
      null,
      CompositeURIReferenceProvider.ELEMENT_FILTER,
      true,
      new CompositeURIReferenceProvider()
    );

    // Each provider contributes its own attribute names and element filter and is registered with
    // priority 101.
    for (JsfXmlAttributeReferencesProvider xmlAttrProvider : getXmlAttrProviders()) {
      XmlUtil.registerXmlAttributeValueReferenceProvider(
        psiReferenceRegistrar,
        xmlAttrProvider.getAttributeNames(),
        xmlAttrProvider.getElementFilter(),
        true,
        xmlAttrProvider,
        101
      );
    }

    // The template and src attributes of the Facelets decorate, composition and include tags get
    // the shared dynamic path references; tag and namespace are checked on the owning tag two
    // levels up.
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      psiReferenceRegistrar,
      new String[]{"template", "src"},
      new ScopeFilter(
        new ParentElementFilter(
          new AndFilter(
            new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("decorate", "composition", "include")),
            new NamespaceFilter("http://java.sun.com/jsf/facelets")
          ),
          2
        )
      ) ,
      WebReferenceContributor.DYNAMIC_PATH_REFERENCES_PROVIDER.getProvider()
    );
  }

  /**
   * Builds a fresh list of new provider instances on each call; the list order is the registration
   * order.
   */
  private static List<JsfXmlAttributeReferencesProvider> getXmlAttrProviders() {
    final List<JsfXmlAttributeReferencesProvider> myXmlAttrProviders = new ArrayList<JsfXmlAttributeReferencesProvider>();

    myXmlAttrProviders.add(new JsfActionXmlAttributeReferencesProvider());
    myXmlAttrProviders.add(new JsfcIdXmlAttributeReferencesProvider());
    myXmlAttrProviders.add(new JsfUrlXmlAttributeReferencesProvider());
    myXmlAttrProviders.add(new JsfLibraryAttributeReferencesProvider());
    myXmlAttrProviders.add(new JsfConverterIdXmlAttributeReferencesProvider());
    myXmlAttrProviders.add(new JsfLibraryNameAttributeReferencesProvider());
    myXmlAttrProviders.add(new CompositeValueHolderForAttributeReferenceProvider());
    myXmlAttrProviders.add(new CompositeValueHolderTargetsReferenceProvider());
    myXmlAttrProviders.add(new CompositeActionSourceForAttributeReferenceProvider());
    myXmlAttrProviders.add(new FaceletsUiDefineReferenceProvider());
    return myXmlAttrProviders;
  }

  private static void registerJavaCodeReferenceProviders(final PsiReferenceRegistrar psiReferenceRegistrar) {

    // Matches a literal whose grandparent is a call, on javax.el.ELResolver, of one of
    // ELResolverManagedBeanReferenceProvider.METHODS. For a direct argument the parent is the
    // argument list and the grandparent is the call. It is registered with priority 100.
    psiReferenceRegistrar.registerReferenceProvider(
      PsiJavaPatterns.literalExpression().and(
        new FilterPattern(
          new ParentElementFilter(
            new PsiMethodCallFilter("javax.el.ELResolver", ELResolverManagedBeanReferenceProvider.METHODS),
            2
          )
        )
      ),
      new ELResolverManagedBeanReferenceProvider(),
      100
    );
  }
}
