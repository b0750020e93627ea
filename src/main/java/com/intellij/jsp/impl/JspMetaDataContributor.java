/*
 * Tells a metadata registrar which descriptor class describes each kind of element in JSP pages,
 * tag files and tag library descriptor files. Each registration pairs a position filter, mostly an
 * XML-tag check combined with a namespace check against TAGLIB_URIS and a tag-name match, with the
 * descriptor class for matching elements. The two public URI arrays hold the identifiers that mark
 * JSP documents and tag library files. The class keeps no state beyond these constant arrays.
 */
package com.intellij.jsp.impl;

import com.intellij.psi.filters.AndFilter;
import com.intellij.psi.filters.ClassFilter;
import com.intellij.psi.filters.OrFilter;
import com.intellij.psi.filters.TextFilter;
import com.intellij.psi.filters.XmlTagFilter;
import com.intellij.psi.filters.position.NamespaceFilter;
import com.intellij.psi.filters.position.RootTagFilter;
import com.intellij.psi.filters.position.TargetNamespaceFilter;
import com.intellij.psi.impl.source.jsp.el.impl.JspElVariablesProvider;
import com.intellij.psi.impl.source.jsp.el.impl.JspImplicitVarDescriptor;
import com.intellij.psi.impl.source.jsp.jspXml.JspDirective;
import com.intellij.psi.meta.MetaDataContributor;
import com.intellij.psi.meta.MetaDataRegistrar;
import com.intellij.psi.xml.XmlDocument;

import org.jetbrains.annotations.NonNls;

public class JspMetaDataContributor implements MetaDataContributor{
  /**
   * Namespaces and schema or DTD locations that mark a document as a JSP document; the final
   * registration matches a document's target namespace against them.
   */
  @NonNls public static final String JSP_URIS[] = new String[]{ "http://java.sun.com/JSP/Page",
                                                                "http://java.sun.com/products/jsp/dtd/jsp_1_0.dtd",
                                                                "http://java.sun.com/xml/ns/j2ee/jsp_2_0.xsd",
                                                                "http://java.sun.com/dtd/jspxml.xsd",
                                                                "http://java.sun.com/dtd/jspxml.dtd"
  };

  @NonNls private static final String TAGLIB_1_1_URI = "http://java.sun.com/j2ee/dtds/web-jsptaglibrary_1_1.dtd";
  @NonNls private static final String TAGLIB_1_2_a_URI = "http://java.sun.com/j2ee/dtds/web-jsptaglibrary_1_2.dtd";
  @NonNls private static final String TAGLIB_1_2_b_URI = "http://java.sun.com/JSP/TagLibraryDescriptor";
  @NonNls private static final String TAGLIB_2_0_URI = "http://java.sun.com/xml/ns/j2ee";
  @NonNls private static final String TAGLIB_2_1_URI = "http://java.sun.com/xml/ns/javaee";

  /**
   * Mixes DTD public identifiers, DTD system locations and namespace URIs from tag library
   * versions 1.1 to 2.1, so a NamespaceFilter built on it accepts descriptor tags written against
   * any of them.
   */
  @NonNls public static final String TAGLIB_URIS[] = new String[]{
    "-//Sun Microsystems, Inc.//DTD JSP Tag Library 1.1//EN","-//Sun Microsystems, Inc.//DTD JSP Tag Library 1.2//EN",TAGLIB_1_1_URI,TAGLIB_1_2_a_URI,"http://java.sun.com/dtd/web-jsptaglibrary_1_2.dtd",
    TAGLIB_2_0_URI,
    TAGLIB_1_2_b_URI,
    TAGLIB_2_1_URI
  };

  /**
   * Makes nine registrations; several repeat the same namespace and tag-name pattern and differ
   * only in the tag name and the descriptor class.
   */
  public void contributeMetaData(final MetaDataRegistrar registrar){

    registrar.registerMetaData(
      new AndFilter(
        XmlTagFilter.INSTANCE,
        new NamespaceFilter(TAGLIB_URIS),
        new TextFilter("function")
      ),
      FunctionDescriptorImpl.class
    );

    // Covers an attribute tag in a tag library and also attribute directives in tag files, written
    // either as a directive.attribute XML tag, which gets no namespace check, or as a JspDirective
    // element named attribute.
    registrar.registerMetaData(
      new OrFilter(
        new AndFilter(
          XmlTagFilter.INSTANCE,
          new NamespaceFilter(TAGLIB_URIS),
          new TextFilter("attribute")
        ),
        new OrFilter(
          new AndFilter(
              XmlTagFilter.INSTANCE,new TextFilter("directive.attribute")

          ),
          new AndFilter(
            new ClassFilter(JspDirective.class),
            new TextFilter("attribute")
          )
        )
      ),
      TldAttributeDescriptorImpl.class
    );

    // Uses the filter built by JspElVariablesProvider instead of composing one here.
    registrar.registerMetaData(
      JspElVariablesProvider.getImplicitVarDescriptor(),
      JspImplicitVarDescriptor.class
    );

    registrar.registerMetaData(
      new AndFilter(
        XmlTagFilter.INSTANCE,
        new NamespaceFilter(TAGLIB_URIS),
        new TextFilter("taglib")
      ),
      TldDescriptorImpl.class
    );

    // Repeats the taglib match inside RootTagFilter, which applies it to the document's root tag,
    // so the descriptor file as a whole also gets a TldDescriptorImpl.
    registrar.registerMetaData(
      new RootTagFilter(
        new AndFilter(
          XmlTagFilter.INSTANCE,
          new NamespaceFilter(TAGLIB_URIS),
          new TextFilter("taglib")
        )
      ),
      TldDescriptorImpl.class
    );

    registrar.registerMetaData(
      new AndFilter(
        XmlTagFilter.INSTANCE,
        new NamespaceFilter(TAGLIB_URIS),
        new TextFilter("tag")
      ),
      TldTagDescriptorImpl.class
    );

    registrar.registerMetaData(
        new AndFilter(
          XmlTagFilter.INSTANCE,
          new NamespaceFilter(TAGLIB_URIS),
          new TextFilter("tag-file")
        ),
        TldTagFileDescriptorImpl.class
    );

    // Follows the same three-way pattern as the attribute registration, with variable in place of
    // attribute.
    registrar.registerMetaData(
      new OrFilter (
        new AndFilter(
          XmlTagFilter.INSTANCE,
          new NamespaceFilter(TAGLIB_URIS),
          new TextFilter("variable")
        ),
        new OrFilter(
          new AndFilter(
            XmlTagFilter.INSTANCE,
            new TextFilter("directive.variable")
          ),
          new AndFilter(
            new ClassFilter(JspDirective.class),
            new TextFilter("variable")
           )
        )
      ),
      TldVariableDescriptor.class
    );

    // Works at document level: an XmlDocument whose target namespace is one of JSP_URIS is
    // described by JspNsDescriptorImpl.
    registrar.registerMetaData(
      new AndFilter (
        new ClassFilter(XmlDocument.class),
        new TargetNamespaceFilter(JSP_URIS)
      ),
      JspNsDescriptorImpl.class
    );
  }
}
