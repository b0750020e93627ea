/*
 * Synthetic extends list for a JSP page's generated class, holding exactly one reference built
 * from a fully qualified class name. One constructor reads the name from an XML attribute. The
 * other picks a default supertype depending on whether the page is a tag file. Both list getters
 * wrap that single reference in a fresh one-element array.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReferenceList;
import com.intellij.psi.impl.source.PsiClassReferenceType;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlAttribute;

import org.jetbrains.annotations.NotNull;

public class JspExtendsList extends CompositePsiElement implements PsiReferenceList {
  private final PsiJavaCodeReferenceElement myReference;

  protected JspExtendsList(XmlAttribute attribute) {
    super(JavaElementType.EXTENDS_LIST);
    String qName = attribute.getValue();
    // A missing attribute value becomes an empty name, and the reference resolves in the
    // attribute's own resolve scope.
    myReference = JavaPsiFacade.getInstance(attribute.getProject()).getElementFactory().createReferenceElementByFQClassName(qName == null ? "" : qName, attribute.getResolveScope());
  }

  protected JspExtendsList(PsiManager manager, boolean isTagPage) {
    super(JavaElementType.EXTENDS_LIST);
    // A tag page defaults to SimpleTag, and any other page to HttpJspPage.
    final String defaultSuperClass = isTagPage ? "javax.servlet.jsp.tagext.SimpleTag" : "javax.servlet.jsp.HttpJspPage";
    // Default supertypes resolve in the project's all scope, which covers libraries as well as
    // project sources.
    myReference = JavaPsiFacade.getInstance(manager.getProject()).getElementFactory().createReferenceElementByFQClassName(defaultSuperClass, GlobalSearchScope.allScope(manager.getProject()));
  }

  @NotNull
  public PsiJavaCodeReferenceElement[] getReferenceElements() {
    return new PsiJavaCodeReferenceElement[] { myReference };
  }

  @NotNull
  public PsiClassType[] getReferencedTypes() {
    // Each call wraps the stored reference in a new PsiClassReferenceType rather than reusing one.
    return new PsiClassType[] { new PsiClassReferenceType(myReference, null) };
  }

  public PsiReferenceList.Role getRole() {
    return PsiReferenceList.Role.EXTENDS_LIST;
  }
}
