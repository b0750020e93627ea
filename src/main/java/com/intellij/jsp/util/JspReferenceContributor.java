/*
 * Registers reference providers that make parts of JSP and JSPX pages resolve as references:
 * attribute values, JSPX comments, taglib tags and directive prefixes. The targets include Java
 * classes, encodings, property keys, tag directories, taglib URIs, page variables and namespace
 * prefixes. Most registrations pair a list of attribute names with a position filter and a
 * provider. The filter is usually a ScopeFilter over a ParentElementFilter at depth 2, so it tests
 * the tag that owns the attribute holding the value (value, then attribute, then tag). Some
 * provider instances are shared by several registrations, so their configured options apply to
 * every attribute they serve.
 */
package com.intellij.jsp.util;

import com.intellij.codeInsight.daemon.impl.analysis.encoding.JspEncodingInAttributeReferenceProvider;
import com.intellij.jsp.impl.JspMetaDataContributor;
import com.intellij.lang.StdLanguages;
import com.intellij.lang.jsp.BaseJspReferenceContributor;
import com.intellij.lang.properties.PropertiesReferenceProvider;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.XmlPatterns;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.ReferenceProviderType;
import com.intellij.psi.filters.AndFilter;
import com.intellij.psi.filters.ClassFilter;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.OrFilter;
import com.intellij.psi.filters.ScopeFilter;
import com.intellij.psi.filters.TextFilter;
import com.intellij.psi.filters.XmlTagFilter;
import com.intellij.psi.filters.position.NamespaceFilter;
import com.intellij.psi.filters.position.ParentElementFilter;
import com.intellij.psi.impl.source.jsp.JspManagerImpl;
import com.intellij.psi.impl.source.jsp.TagdirReferenceProvider;
import com.intellij.psi.impl.source.jsp.el.impl.JspElVariablesProvider;
import com.intellij.psi.impl.source.jsp.jspXml.JspDirective;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReferenceProvider;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JspImportListReferenceProvider;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JspReferencesProvider;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JspUriReferenceProvider;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.TaglibReferenceProvider;
import com.intellij.psi.impl.source.xml.SchemaPrefixReference;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlComment;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;
import com.intellij.xml.util.XmlUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no instance state; everything built in registerReferenceProviders goes straight to the
 * given registrar.
 */
public class JspReferenceContributor extends PsiReferenceContributor {
  /**
   * Exposes the same provider type object held by BaseJspReferenceContributor, so it can be
   * referenced through this class.
   */
  public static final ReferenceProviderType PATH_REFERENCES_PROVIDER = BaseJspReferenceContributor.PATH_REFERENCES_PROVIDER;

  /**
   * Accepts a value whose owning tag is named "message" and belongs to a JSTL format namespace,
   * the Struts bean namespace or the i18n taglib namespace. For example, in <fmt:message
   * key="greeting"/> with fmt bound to a JSTL format URI, the key value's grandparent is the
   * message tag, so it matches.
   */
  public static final ScopeFilter PROPERTIES_ELEMENT_FILTER =
      new ScopeFilter(new ParentElementFilter( new AndFilter(
      new OrFilter(new ElementFilter[] {new NamespaceFilter(XmlUtil.JSTL_FORMAT_URIS), new NamespaceFilter("http://struts.apache.org/tags-bean", "http://jakarta.apache.org/taglibs/i18n-1.0")}),
      new AndFilter(
      XmlTagFilter.INSTANCE,
      new TextFilter("message")
      )
      ) , 2)
      );


  /**
   * Each call below is an independent registration. The three JavaClassReferenceProvider instances
   * are configured differently, so moving an attribute to another instance changes how its class
   * names resolve.
   */
  public void registerReferenceProviders(final PsiReferenceRegistrar _registrar) {
    // Gives encoding references to contentType and pageEncoding values on any tag in the JSP page
    // namespace.
    XmlUtil.registerXmlAttributeValueReferenceProvider(_registrar, new String[]{"contentType", "pageEncoding"},
                                                       new ScopeFilter(new ParentElementFilter(new NamespaceFilter("http://java.sun.com/JSP/Page"), 2)),
                                                       true,
                                                       new JspEncodingInAttributeReferenceProvider()
                                                       );
    // Registered for every XmlComment, while the check inside limits real results to comments
    // whose parent is in JSPX.
    _registrar.registerReferenceProvider(PlatformPatterns.psiElement(XmlComment.class), new PsiReferenceProvider() {
      @NotNull
      public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {
        // Compares the parent's language by identity with the JSPX language. Comments in JSP or
        // plain XML fall through to the empty array, which keeps the @NotNull contract instead of
        // returning null.
        if (element.getParent().getLanguage() == StdLanguages.JSPX) {
          return JspElVariablesProvider.getReferencesFromComment((XmlComment)element);
        }
        return PsiReference.EMPTY_ARRAY;
      }
    });
    // A separate instance, so ADVANCED_RESOLVE is enabled only for the extends attribute and does
    // not reach the other class attributes.
    final JavaClassReferenceProvider referenceProvider = new JavaClassReferenceProvider();
    referenceProvider.setOption(JavaClassReferenceProvider.ADVANCED_RESOLVE, Boolean.TRUE);
    // The filter accepts both spellings of the page directive: the JSPX tag <jsp:directive.page
    // extends="..."/>, matched as an XmlTag named directive.page, and <%@ page extends="..." %>,
    // matched as a JspDirective named page. Both must be in the JSP namespace.
    XmlUtil.registerXmlAttributeValueReferenceProvider(_registrar, new String[]{"extends"},
                                              new ScopeFilter(new ParentElementFilter(new AndFilter(new OrFilter(
                                                new ElementFilter[]{new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("directive.page")),
                                                  new AndFilter(new ClassFilter(JspDirective.class), new TextFilter("page"))}),
                                                                                                    new NamespaceFilter(new String[]{
                                                                                                      "http://java.sun.com/JSP/Page"}))
                                                                                             , 2)), referenceProvider
    );

    // Left with default options and shared by useBean class, attribute-directive type and
    // variable-class.
    final JavaClassReferenceProvider referenceProvider1 = new JavaClassReferenceProvider();
    // Used only for useBean type. It resolves qualified class names and rejects names containing a
    // dollar sign.
    final JavaClassReferenceProvider referenceProvider2 = new JavaClassReferenceProvider();
    referenceProvider2.setOption(JavaClassReferenceProvider.RESOLVE_QUALIFIED_CLASS_NAME, Boolean.TRUE);
    referenceProvider2.setOption(JavaClassReferenceProvider.ALLOW_DOLLAR_NAMES, Boolean.FALSE);
    // useBean type and class use the same filter but different providers. So in <jsp:useBean
    // id="b" class="a.B" type="a.I"/>, "a.I" goes through referenceProvider2 and "a.B" through
    // referenceProvider1.
    XmlUtil.registerXmlAttributeValueReferenceProvider(_registrar, new String[]{"type"},
                                              new ScopeFilter(new ParentElementFilter(new AndFilter(new TextFilter("useBean"), new NamespaceFilter("http://java.sun.com/JSP/Page")), 2)),
                                                       referenceProvider2
                                                       );

    XmlUtil.registerXmlAttributeValueReferenceProvider(_registrar, new String[]{"class"},
                                                       new ScopeFilter(new ParentElementFilter(new AndFilter(new TextFilter("useBean"), new NamespaceFilter("http://java.sun.com/JSP/Page")), 2)),
                                                       referenceProvider1
    );
    // The type attribute of the attribute directive, in either its tag form (directive.attribute)
    // or its directive form (attribute).
    XmlUtil.registerXmlAttributeValueReferenceProvider(_registrar, new String[]{"type"},
        new ScopeFilter(new ParentElementFilter(new AndFilter(
                                                                                               new OrFilter(new ElementFilter[] {new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("directive.attribute")),
            new AndFilter(new ClassFilter(JspDirective.class), new TextFilter("attribute"))}),
                                                                                               new NamespaceFilter(new String[]{
                                                                                                 "http://java.sun.com/JSP/Page"}))
                                                                                        , 2)),
                                                       referenceProvider1
    );

    // The variable-class attribute of the variable directive, matched in the same two forms as the
    // attribute directive above.
    XmlUtil.registerXmlAttributeValueReferenceProvider(_registrar, new String[]{"variable-class"},
        new ScopeFilter(new ParentElementFilter(new AndFilter(
                                                                                               new OrFilter(new ElementFilter[] {
                                                                                                 new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("directive.variable")),
                                                                                                 new AndFilter(new ClassFilter(JspDirective.class), new TextFilter("variable"))}),
                                                                                               new NamespaceFilter(new String[]{
                                                                                                 "http://java.sun.com/JSP/Page"}))
                                                                                        , 2)),
                                                       referenceProvider1
    );

    // Page-directive import values go to the import-list provider rather than to a class provider,
    // with the same two-form page filter used for extends.
    XmlUtil.registerXmlAttributeValueReferenceProvider(_registrar, new String[]{"import"},
                                                       new ScopeFilter(new ParentElementFilter(new AndFilter(new OrFilter(new ElementFilter[] {new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("directive.page")),
                                                                           new AndFilter(new ClassFilter(JspDirective.class), new TextFilter("page"))}),
                                                                                               new NamespaceFilter(new String[]{
                                                                                                 "http://java.sun.com/JSP/Page"}))
                                                                                        , 2)),
                                                       new JspImportListReferenceProvider()
    );

    // Kept in a local variable and handed to the registrar for the key attribute on the message
    // tags selected by PROPERTIES_ELEMENT_FILTER.
    final PsiReferenceProvider provider = new PropertiesReferenceProvider(true);
    XmlUtil.registerXmlAttributeValueReferenceProvider(_registrar, new String[]{"key"}, PROPERTIES_ELEMENT_FILTER,
                                                       provider
    );
    // Unlike the page filters, this accepts only the JspDirective form named taglib, with no
    // XmlTag alternative, and requires the JSP namespace.
    XmlUtil.registerXmlAttributeValueReferenceProvider(_registrar, new String[]{"tagdir"},
                                                       new ScopeFilter(new ParentElementFilter(new AndFilter(new NamespaceFilter("http://java.sun.com/JSP/Page"),
                                                                                                             new AndFilter(
                                                                                                               new ClassFilter(JspDirective.class),
                                                                                                               new TextFilter("taglib")
                                                                                                             )), 2)),
                                                       new TagdirReferenceProvider()
    );
    // Uses the same taglib-directive filter as tagdir, but resolves the uri value with the URI
    // provider.
    XmlUtil.registerXmlAttributeValueReferenceProvider(_registrar, new String[]{"uri"},
                                                       new ScopeFilter(new ParentElementFilter(new AndFilter(new NamespaceFilter("http://java.sun.com/JSP/Page"),
                                                                                                             new AndFilter(
                                                                                                               new ClassFilter(JspDirective.class),
                                                                                                               new TextFilter("taglib")
                                                                                                             )), 2)),
                                                       new JspUriReferenceProvider()
    );

    // One instance serves the name-like attributes, var and varStatus, and scope registrations
    // below.
    final JspReferencesProvider jspReferencesProvider = new JspReferencesProvider();
    // Applies to these attribute names on any tag in the JSP namespace or the Struts bean and
    // logic namespaces, e.g. the id of jsp:useBean or the name of a Struts bean tag.
    XmlUtil.registerXmlAttributeValueReferenceProvider(_registrar, new String[]{"fragment", "name", "property", "id", "name-given", "dynamic-attributes","name-from-attribute"},
                    new ScopeFilter(new ParentElementFilter(new AndFilter(XmlTagFilter.INSTANCE, new NamespaceFilter("http://java.sun.com/JSP/Page", "http://struts.apache.org/tags-bean", "http://struts.apache.org/tags-logic")),2)), jspReferencesProvider);

    // var and varStatus are accepted on tags from any prefixed taglib, as long as the page is a
    // JSP or JSPX file, since taglibs declaring such variables are not enumerated here.
    XmlUtil.registerXmlAttributeValueReferenceProvider(_registrar, new String[]{"var", "varStatus"},
        new ScopeFilter(new ParentElementFilter(new AndFilter(
                                                                                               XmlTagFilter.INSTANCE,
                                                                                               new ElementFilter() {
                                                                                                 // Receives the tag two levels above the value and
                                                                                                 // casts it directly to XmlTag.
                                                                                                 public boolean isAcceptable(final Object element, final PsiElement context) {
                                                                                                   final XmlTag xmlTag = (XmlTag)element;
                                                                                                   // An empty prefix rejects the tag whatever the file
                                                                                                   // type. For example, <c:forEach var="i"> has prefix
                                                                                                   // "c" of length 1 and passes when its file is JSP or
                                                                                                   // JSPX, while an unprefixed <forEach var="i">
                                                                                                   // returns false.
                                                                                                   if (xmlTag.getNamespacePrefix().length() > 0) {
                                                                                                     final PsiFile file = xmlTag.getContainingFile();
                                                                                                     // The file type is compared by identity with the two
                                                                                                     // standard JSP file types; tags in other files are
                                                                                                     // rejected even with a prefix.
                                                                                                     return file.getFileType() == StdFileTypes.JSP ||
                                                                                                            file.getFileType() == StdFileTypes.JSPX;
                                                                                                   }
                                                                                                   return false;
                                                                                                 }

                                                                                                 // Accepts every class, leaving all narrowing to
                                                                                                 // isAcceptable and the XmlTagFilter beside it.
                                                                                                 public boolean isClassAcceptable(final Class hintClass) {
                                                                                                   return true;
                                                                                                 }
                                                                                               }
                                                                                        ), 2)),
                                                       jspReferencesProvider);

    // Unlike every other attribute registration in this method, no position filter is passed for
    // scope.
    XmlUtil.registerXmlAttributeValueReferenceProvider(_registrar, new String[]{"scope"},  null, jspReferencesProvider);

    // Adds tag references for the tag names listed in JspManagerImpl.myTagLibProviderNames, only
    // when the tag's namespace is one of JspMetaDataContributor.TAGLIB_URIS.
    XmlUtil.registerXmlTagReferenceProvider(_registrar, JspManagerImpl.myTagLibProviderNames,
                                            new NamespaceFilter(JspMetaDataContributor.TAGLIB_URIS),
                                            true, new TaglibReferenceProvider()
    );

    // Matches a prefix attribute value whose grandparent is a JspDirective, such as the "c" in <%@
    // taglib prefix="c" uri="..." %>.
    _registrar.registerReferenceProvider(XmlPatterns.xmlAttributeValue().
                                          withLocalName("prefix").withSuperParent(2, JspDirective.class),
                                          new PsiReferenceProvider() {
                                          @NotNull
                                          public PsiReference[] getReferencesByElement(@NotNull PsiElement element,
                                                                                       @NotNull ProcessingContext context) {
                                            final XmlAttributeValue attributeValue = (XmlAttributeValue)element;
                                            // Returns exactly one reference whose range is the
                                            // value text without quotes and whose name is the
                                            // value itself. For prefix="c", that is the single
                                            // character c.
                                            return new PsiReference[] {new SchemaPrefixReference(attributeValue, ElementManipulators.getValueTextRange(element), attributeValue.getValue(), null)};
                                          }
                                        })

    ;
  }
}
