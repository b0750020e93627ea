/*
 * Checks that the registered JSP documentation provider documents tag-library tags from their
 * description sub tag, and that tags of other XML files are left to the XML documentation. The
 * provider is found through its plugin descriptor entry and created by reflection from the class
 * named there. Tags come from tag with a parent chain, so the provider can tell a tag inside
 * taglib from one inside web-app.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.javaee.module.Dom;
import com.intellij.jsf.Descriptor;
import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

class JspDocumentationProviderTest {
  /** A tag named localName under parent, with a description sub tag of the text when it is not null. */
  private static XmlTag tag(String localName, XmlTag parent, String description) {
    // With a null description there is no sub tag, and the find function then gives null even when
    // asked for description.
    final XmlTag descriptionTag = description == null ? null
      : Dom.of(XmlTag.class, Map.of("getValue", Dom.of(XmlTagValue.class, Map.of("getTrimmedText", description))));
    // Only the name description is answered. Any other sub tag name gives null.
    final Function<Object[], Object> find = args -> "description".equals(args[0]) ? descriptionTag : null;
    // A root tag's map has no getParentTag entry, so only nested tags name a parent.
    return parent == null ? Dom.of(XmlTag.class, Map.of("getLocalName", localName, "findFirstSubTag", find))
                          : Dom.of(XmlTag.class, Map.of("getLocalName", localName, "findFirstSubTag", find, "getParentTag", parent));
  }

  @Test
  void customTagsAreDocumentedByTheirTldDescription() throws Exception {
    // The entry must declare the language JSP. Its implementationClass attribute names the class
    // that is then created through its no-argument constructor.
    final Element entry = Descriptor.entryOf("lang.documentationProvider", "implementationClass", JspDocumentationProvider.class);
    assertEquals("JSP", entry.getAttribute("language"));
    final DocumentationProvider provider =
      (DocumentationProvider)Class.forName(entry.getAttribute("implementationClass")).getDeclaredConstructor().newInstance();

    final XmlTag out = tag("tag", tag("taglib", null, null), "Like &lt;%= ... %&gt;, evaluates an expression");
    // The expected doc is the trimmed description text exactly as written, so entities such as
    // &lt; are neither unescaped nor escaped again.
    assertEquals("Like &lt;%= ... %&gt;, evaluates an expression", provider.generateDoc(out, null));
    final PsiMetaData descriptor = Dom.of(PsiMetaData.class, Map.of("getDeclaration", out));
    // A lookup item's documentation element is the declaring tag itself, taken from the metadata's
    // getDeclaration.
    assertSame(out, provider.getDocumentationElementForLookupItem(null, descriptor, null));

    // a tag of another XML file is left to the XML documentation
    final XmlTag servlet = tag("servlet", tag("web-app", null, null), "The front controller");
    // Under a web-app parent, both the doc and the lookup element come back null.
    assertNull(new JspXmlDocumentationProvider().generateDoc(servlet, null));
    assertNull(new JspXmlDocumentationProvider().getDocumentationElementForLookupItem(null, Dom.of(PsiMetaData.class, Map.of("getDeclaration", servlet)), null));
  }
}
