/*
 * Checks which AST nodes the JSP white-space strategy counts as white space. Blank JSP XML text
 * and blank XML data characters count. Text holding a letter does not, and neither does a blank
 * scriptlet, whose token type is not a text type.
 */
package com.intellij.lang.jsp;

import com.intellij.lang.ASTNode;
import com.intellij.psi.jsp.BaseJspElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTokenType;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;

import static org.junit.jupiter.api.Assertions.*;

class JspWhiteSpaceFormattingStrategyTest {
  private static ASTNode node(IElementType type, String text) {
    // Only getElementType and getText get answers, and every other ASTNode method returns null.
    // The strategy must therefore decide from the node's type and text alone.
    return (ASTNode)Proxy.newProxyInstance(ASTNode.class.getClassLoader(), new Class<?>[]{ASTNode.class}, (proxy, method, args) ->
      "getElementType".equals(method.getName()) ? type : "getText".equals(method.getName()) ? text : null);
  }

  @Test
  void onlyBlankTextTokensAreWhiteSpace() {
    JspWhiteSpaceFormattingStrategy strategy = new JspWhiteSpaceFormattingStrategy();
    assertTrue(strategy.containsWhitespacesOnly(node(BaseJspElementType.JSP_XML_TEXT, " \n\t")));
    assertTrue(strategy.containsWhitespacesOnly(node(XmlTokenType.XML_DATA_CHARACTERS, "  ")));
    assertFalse(strategy.containsWhitespacesOnly(node(BaseJspElementType.JSP_XML_TEXT, " a ")));
    assertFalse(strategy.containsWhitespacesOnly(node(BaseJspElementType.JSP_SCRIPTLET, "  ")));
  }
}
