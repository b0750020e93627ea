/*
 * Provides EL-specific hooks for the extended tag insert handler it extends. The hooks find which
 * namespaces declare a function of the completed name, decide whether the call already carries a
 * resolvable prefix, and insert "prefix:" before a bare function name. When none of that applies,
 * the default action runs the plain EL function insert handler, which adds parentheses or a colon.
 */
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.jsp.JspManager;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.el.ELFunctionCallExpression;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlNSDescriptor;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class ExtendedELFunctionInsertHandler extends ExtendedTagInsertHandler {
  public ExtendedELFunctionInsertHandler(String name, String namespace, @Nullable String namespacePrefix) {
    super(name, namespace, namespacePrefix);
  }


  /**
   * Asks the JSP manager for the namespaces that declare a function named myElementName, using the
   * JSP view of the XML file.
   */
  protected Set<String> getNamespaces(XmlFile file) {
    final JspFile jspFile = JspPsiUtil.getJspFile(file);
    JspManager spiManager = JspManager.getInstance( file.getProject() );
    return spiManager.getNamespacesByFunctionName(myElementName, jspFile, false);
  }

  /**
   * Returns true only when the element is the name inside a function call whose namespace prefix
   * has a descriptor on the enclosing tag. An unqualified call, a missing tag, or an unresolved
   * prefix all give false.
   */
  protected boolean isNamespaceBound(PsiElement psiElement) {
    final PsiElement parent = psiElement.getParent();
    final PsiElement grandParent = parent.getParent();
    if (grandParent instanceof ELFunctionCallExpression) {
      ELVariable namespace = ((ELFunctionCallExpression)grandParent).getNamespace();

      if (namespace != null) {
        final XmlTag tag = PsiTreeUtil.getParentOfType(grandParent, XmlTag.class);
        if (tag == null) return false;
        final String namespaceByPrefix = tag.getNamespaceByPrefix(namespace.getText());
        XmlNSDescriptor nsDescriptor = tag.getNSDescriptor(namespaceByPrefix, true);

        return nsDescriptor != null;
      }
    }
    return false;
  }

  /**
   * Delegating here means the default path gets the same parenthesis template or colon insertion
   * as plain EL completion.
   */
  protected void doDefault(InsertionContext context, LookupElement item) {
    new ELFunctionInsertHandler().handleInsert(context, item);
  }

  /**
   * Only a name that is not yet inside a call expression is qualified, so "fn" becomes
   * "prefix:fn". A name already inside a call gets nothing inserted.
   */
  protected void qualifyWithPrefix(String namespacePrefix, final PsiElement psiElement, final Document document) {
    PsiElement parent = psiElement.getParent();
    PsiElement grandParent = parent.getParent();
    if (!(grandParent instanceof ELFunctionCallExpression)) {
      // inserting "prefix:" before the function name
      int offset = psiElement.getTextOffset();
      document.insertString(offset, namespacePrefix + ":");
    }
  }
}
