/*
 * Checks how ExtractTagHandler.getHandler picks the extract-tag handler for a page, and what each
 * handler produces. A JSPX page gets a handler that writes a .tagx file, wrapping the selected
 * text in a jsp:root that declares the namespaces the selection uses. The same handler declares a
 * tag directory's prefix on the page's root tag. A page whose view provider is the Facelets one
 * gets the composite-component handler instead.
 */
package com.intellij.refactoring.lang.jsp.extractTag;

import com.intellij.javaee.module.Dom;
import com.intellij.jsf.composite.ExtractFaceletsComponentHandler;
import com.intellij.jsf.facelets.lang.FaceletsFileViewProvider;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.xml.XmlTag;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

/** The extract-tag handlers registered under javaee.jsp.extractTagHandler, as ExtractJspTagAction finds them. */
class ExtractTagHandlersTest {
  private static final String CORE = "http://java.sun.com/jsp/jstl/core";

  @Test
  void jspxPageGetsATagxFileAndTheTagDirectoryDeclared() {
    // the page: <jsp:root xmlns:c="...core"> <c:out/> </jsp:root>, the selection covering <c:out/>
    final Map<String, Object> declared = new HashMap<>(Map.of(CORE, "c"));
    // The root tag reads and writes one shared map, so a prefix that setAttribute declares is the
    // one getPrefixByNamespace returns afterwards: setAttribute("xmlns:ui", dir) stores dir mapped
    // to ui.
    final XmlTag root = Dom.of(XmlTag.class, Map.of(
      "getPrefixByNamespace", (Function<Object[], Object>)args -> declared.get(args[0]),
      "setAttribute", (Function<Object[], Object>)args -> declared.put((String)args[1], ((String)args[0]).substring("xmlns:".length()))));
    final XmlTag out = Dom.of(XmlTag.class, Map.of("getNamespace", CORE, "getParent", root));
    // findElementAt answers the c:out tag whatever offset the handler asks about.
    final BaseJspFile page = Dom.of(BaseJspFile.class, Map.of("getLanguage", StdLanguages.JSPX, "findElementAt", out, "getRootTag", root));
    // Offsets 10 to 18 span the eight characters of <c:out/>.
    final SelectionModel selection = Dom.of(SelectionModel.class, Map.of("getSelectionStart", 10, "getSelectionEnd", 18, "getSelectedText", "<c:out/>"));
    final Editor editor = Dom.of(Editor.class, Map.of("getSelectionModel", selection));

    final ExtractTagHandler handler = ExtractTagHandler.getHandler(page);
    assertInstanceOf(ExtractJspxTagHandler.class, handler);
    assertEquals("tagx", handler.getTagExtension());
    assertEquals("<jsp:root xmlns:jsp=\"http://java.sun.com/JSP/Page\" xmlns:c=\"" + CORE + "\" version=\"2.0\">\n<c:out/>\n</jsp:root>\n",
                 handler.getTagFileText(editor, page));

    // as ExtractJspTagAction.doCreateTag does: the tag directory's namespace is declared once, then its prefix reused
    assertEquals(null, handler.getExistingPrefix(page, "/WEB-INF/tags/ui"));
    // addDeclaration reaches the root's setAttribute, which records the prefix ui for the
    // directory path in the shared map.
    handler.addDeclaration(root, page, "ui", "/WEB-INF/tags/ui");
    assertEquals("ui", handler.getExistingPrefix(page, "/WEB-INF/tags/ui"));
  }

  @Test
  void faceletsPageGetsACompositeComponent() {
    // The language alone is JSPX here, so the Facelets view provider is what decides the handler,
    // and it wins over the JSPX handler.
    final BaseJspFile page = Dom.of(BaseJspFile.class, Map.of("getLanguage", StdLanguages.JSPX,
                                                              "getViewProvider", new FaceletsFileViewProvider(null, null, false)));
    final ExtractTagHandler handler = ExtractTagHandler.getHandler(page);
    assertInstanceOf(ExtractFaceletsComponentHandler.class, handler);
    assertEquals("Extract Composite Component", handler.getActionName());
  }
}
