/*
 * Checks two parts of the JSP Java view: that composite nodes made from the JSP element types link
 * up, with a block statement finding its code block child and the SPI mapping a kind to its
 * element type; and that deleting one entry of a jsp:directive.page import attribute rewrites the
 * attribute's text.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.javaee.module.Dom;
import com.intellij.lang.ASTNode;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.jsp.BaseJspElementType;
import com.intellij.psi.jsp.JspElementType;
import com.intellij.psi.jsp.JspElementTypeEx;
import com.intellij.psi.jsp.JspSpiUtil;
import com.intellij.psi.tree.ICompositeElementType;
import com.intellij.psi.xml.XmlAttribute;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class JspJavaViewElementTypesTest {
  @Test
  void nodesOfTheJavaViewFindEachOtherThroughTheKindsTheRegisteredSpiMaps() {
    JspBlockStatement statement = (JspBlockStatement)((ICompositeElementType)JspElementTypeEx.JSP_BLOCK_STATEMENT).createCompositeNode();
    ASTNode block = ((ICompositeElementType)JspElementTypeEx.JSP_CODE_BLOCK).createCompositeNode();
    // The code block must be a child of the statement before getCodeBlock can return it.
    statement.rawAddChildren((TreeElement)block);

    assertSame(JspElementTypeEx.JSP_BLOCK_STATEMENT, statement.getElementType());
    assertSame(block, statement.getCodeBlock());
    assertSame(BaseJspElementType.JSP_EXPRESSION, JspSpiUtil.getJspElementType(JspElementType.Kind.JSP_EXPRESSION));
  }

  /** {@code <jsp:directive.page import="static java.lang.Math.max, java.util.List, java.util.Map"/>}: deleting the List import. */
  @Test
  void deletingAnImportThatFollowsAStaticImportCutsOutThatImport() {
    XmlAttribute attribute = Dom.value(XmlAttribute.class, "static java.lang.Math.max, java.util.List, java.util.Map");
    JspxImportListAttribute imports = new JspxImportListAttribute(attribute, Dom.of(JspxImportList.class, Map.of()));
    // Index 0 is the List import and not the static Math.max entry, so the static import does not
    // count among the import statements.
    imports.getImportStatements()[0].delete();
    assertEquals("static java.lang.Math.max, java.util.Map", attribute.getValue());
  }
}
