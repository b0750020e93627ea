/*
 * Checks that the JSP manager picks its actions schema and directive descriptors by the page's JSP
 * version. The project's PsiManager answers each findFile call by passing the requested schema
 * file to schema, which builds an XmlFile from that file's text. The descriptors the manager
 * returns therefore come from element declarations found in the schema text.
 */
package com.intellij.lang.jsp;

import com.intellij.javaee.module.Dom;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.jsp.JspManager;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.impl.schema.XmlElementDescriptorImpl;
import com.intellij.xml.impl.schema.XmlNSDescriptorImpl;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

class BaseJspManagerTest {
  /** The schema file as the host's XML support gives it: its descriptor declares the elements the file declares. */
  private static XmlFile schema(VirtualFile file) {
    // The whole file is read once as UTF-8. Element lookups search this string. An I/O failure
    // surfaces as an unchecked exception from inside the findFile call.
    final String text;
    try {
      text = new String(file.contentsToByteArray(), StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    // The one-slot array lets the document's getContainingFile answer the XmlFile, even though
    // that file is only built after the document, which closes the file-document cycle.
    final XmlFile[] xmlFile = new XmlFile[1];
    final XmlNSDescriptorImpl descriptor = new XmlNSDescriptorImpl() {
      public XmlElementDescriptor getElementDescriptor(String localName, String namespace) {
        // An element is declared only when the text holds the literal `<xsd:element name="`
        // followed by the name and a closing quote, so a different prefix or single quotes give
        // null. The returned descriptor's tag maps getAttributeValue to a function that returns
        // localName.
        return text.contains("<xsd:element name=\"" + localName + "\"")
               ? new XmlElementDescriptorImpl(Dom.of(XmlTag.class, Map.of("getAttributeValue", (Function<Object[], Object>)args -> localName))) : null;
      }
    };
    // The slot is read when called, not when built, so the document sees the file once it is
    // assigned below.
    final Function<Object[], Object> inFile = args -> xmlFile[0];
    final XmlDocument document = Dom.of(XmlDocument.class, Map.of("getMetaData", descriptor, "getContainingFile", inFile));
    // The descriptor is initialised with the same document that returns it as metadata, so each
    // refers to the other.
    descriptor.init(document);
    xmlFile[0] = Dom.of(XmlFile.class, Map.of("getDocument", document, "getVirtualFile", file));
    return xmlFile[0];
  }

  @Test
  void actionsAndDirectivesComeFromTheSchemaOfThePagesJspVersion() {
    // Each findFile call builds a new XmlFile from the file passed, so two lookups of one schema
    // give two distinct objects.
    final PsiManager psiManager = Dom.of(PsiManager.class, Map.of("findFile", (Function<Object[], Object>)args -> schema((VirtualFile)args[0])));
    // getComponent answers the PsiManager only when the class asked for is exactly
    // PsiManager.class. Any other component is null.
    final Project project = Dom.of(Project.class, Map.of("getComponent", (Function<Object[], Object>)args -> args[0] == PsiManager.class ? psiManager : null));

    // a page outside any web facet is a JSP 2.0 page
    final PsiFile page = Dom.of(PsiFile.class, Map.of("getProject", project));
    final JspManager jspManager = JspManager.getInstance(project);
    // The page overload reaches the manager's schema through the page's project alone, and the
    // name of the descriptor file's virtual file shows which schema was chosen.
    assertEquals("jspxml2.xsd", jspManager.getActionsLibrary(page).getDescriptorFile().getVirtualFile().getName());
    assertEquals("directive.tag", jspManager.getDirectiveDescriptorByName("tag", page).getName());

    final BaseJspManager manager = BaseJspManager.getInstance(project);
    // The version overloads skip the page and project lookup and choose the schema straight from
    // the JspVersion.
    assertEquals("jspxml2_1.xsd", manager.getActionsLibrary(JspVersion.JSP_2_2).getDescriptorFile().getVirtualFile().getName());
    assertEquals("jspxml.xsd", manager.getActionsLibrary(JspVersion.JSP_1_2).getDescriptorFile().getVirtualFile().getName());
    assertEquals("directive.page", manager.getDirectiveDescriptorByName("page", JspVersion.JSP_1_2).getName());
    // JSP 1.2's schema has no tag directive, so the test expects null here rather than an
    // exception.
    assertNull(manager.getDirectiveDescriptorByName("tag", JspVersion.JSP_1_2));
  }
}
