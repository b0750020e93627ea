/*
 * PSI node for a class-level declaration statement in JSP Java, mapping each child to a numeric
 * role by its element type. getChildRole and findChildByRole work as a pair: role 7, the doc
 * comment, is looked up through PsiImplUtil.findDocComment, while other roles go to the superclass
 * lookup. Java visitors see the node as a plain statement. Its resolution context is the enclosing
 * JspClassImpl rather than the direct parent.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.lang.ASTNode;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.PsiImplUtil;
import com.intellij.psi.impl.source.Constants;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.impl.source.tree.JavaDocElementType;
import com.intellij.psi.jsp.JspElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class JspClassLevelDeclarationStatementImpl extends CompositePsiElement implements JspClassLevelDeclarationStatement {
  public JspClassLevelDeclarationStatementImpl() {
    super(JspElementType.JSP_CLASS_LEVEL_DECLARATION_STATEMENT);
  }

  public String toString() {
    return "JspClassLevelDeclarationStatement";
  }

  public void accept(@NotNull PsiElementVisitor visitor){
    if (visitor instanceof JavaElementVisitor) {
      ((JavaElementVisitor)visitor).visitStatement(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  // Role ids: 3 class, 4 field, 5 method, 6 class initializer, 7 doc comment, 0 none
  @Override
  public int getChildRole(ASTNode child) {
    // Only direct children may be asked about; the assertion fails for a node whose tree parent is
    // something else.
    assert child.getTreeParent() == this;
    IElementType elementType = child.getElementType();
    if (elementType == Constants.CLASS) {
      return 3;
    }
    else if (elementType == Constants.FIELD) {
      return 4;
    }
    else if (elementType == Constants.METHOD || elementType == Constants.ANNOTATION_METHOD) {
      return 5;
    }
    else if (elementType == Constants.CLASS_INITIALIZER) {
      return 6;
    }
    else if (elementType == JavaDocElementType.DOC_COMMENT) {
      // Doc comments are not given 7 outright but go through the two-argument getChildRole
      // overload with 7 as the role to check.
      return getChildRole(child, 7);
    }
    else {
      return 0;
    }
  }

  @Override
  public ASTNode findChildByRole(int role) {
    switch (role) {
      case 7:
        return PsiImplUtil.findDocComment(this);

      default:
        return super.findChildByRole(role);
    }
  }

  /**
   * The nearest ancestor of type JspClassImpl, skipping any intermediate parents, or null when
   * there is none.
   */
  public PsiElement getContext() {
      return PsiTreeUtil.getParentOfType(this, JspClassImpl.class);
  }
}
