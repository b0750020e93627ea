/*
 * Static import entry: its text begins with "static ", which is stripped to get the qualified
 * name. Wildcard entries resolve to a package or a class, and single entries resolve to a member.
 * Member results are wrapped in a light member reference; other results fall back to the
 * superclass. resolveTargetClass maps a member to its containing class, and copy rebuilds the text
 * as a Java import static statement.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiImportStaticStatement;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.impl.light.LightMemberReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReference;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspxStaticImportStatement extends JspxImportStatementImpl implements PsiImportStaticStatement{
  private static final Logger LOG = Logger.getInstance("#com.intellij.psi.impl.source.jsp.jspJava.JspxStaticImportStatement");

  public JspxStaticImportStatement(@NotNull JspxImportList importList, @NotNull JspxImportListAttribute importListAttribute,  @NotNull TextRange textRange) {
    super(importList, importListAttribute, textRange);
  }

  /**
   * Returns import target class:
   * the resolved class, or the containing class if the import resolves to a member.
   * @return resolved target class or null if cannot resolve import
   */
  @Nullable
  public PsiClass resolveTargetClass() {
    PsiElement ref = resolve();
    if (ref instanceof PsiClass) return (PsiClass)ref;
    if (ref instanceof PsiMember) {
      PsiMember member = (PsiMember)ref;
      return member.getContainingClass();
    }
    return null;
  }

  /**
   * Returns referenced member name. For on-demand import returns null
   */
  @Nullable
  public String getReferenceName() {
    if (isOnDemand()) return null;
    String fqn = getQualifiedName();
    int i = fqn.lastIndexOf('.');
    // With no dot the whole name is returned; e.g. "java.lang.Math.max" gives "max".
    return i == -1 ? fqn : fqn.substring(i+1);
  }

  @NotNull
  public String getQualifiedName() {
    String text = getText();
    // Not cached, unlike the superclass. The text is expected to start with the seven-character
    // "static " prefix, e.g. "static java.lang.Math.*" gives "java.lang.Math".
    text = text.substring("static ".length());
    return StringUtil.trimEnd(text, ".*");
  }

  protected PsiJavaCodeReferenceElement getResolvingReference(PsiElement element) {
    // Members get a light member reference with an empty substitutor; packages and classes are
    // wrapped by the superclass.
    if (element instanceof PsiMember) {
      return new LightMemberReference(getManager(), (PsiMember)element, PsiSubstitutor.EMPTY);
    }
    else{
      return super.getResolvingReference(element);
    }
  }

  @Override
  public PsiElement resolve() {
    if(isOnDemand()){
      JavaPsiFacade facade = JavaPsiFacade.getInstance(getProject());
      // Here the package is tried before the class, the reverse of the superclass order.
      final PsiPackage aPackage = facade.findPackage(getQualifiedName());
      if(aPackage != null) return aPackage;

      return facade.findClass(getQualifiedName(), getResolveScope());
    }else{
      String fqn = getQualifiedName();
      // A single static import passes the full class-plus-member name to
      // JavaClassReference.resolveMember.
      return JavaClassReference.resolveMember(fqn, getManager(), getResolveScope());
    }
  }

  public void accept(@NotNull PsiElementVisitor visitor){
  if (visitor instanceof JavaElementVisitor){
      ((JavaElementVisitor)visitor).visitImportStaticStatement(this);
  } else{
      visitor.visitElement(this);
  }
  }

  public String toString(){
    return "Jspx static import " + getQualifiedName();
  }

  public boolean equals(Object object) {
    if (!(object instanceof JspxStaticImportStatement)) return false;
    JspxStaticImportStatement other = (JspxStaticImportStatement)object;
    PsiFile otherFile = other.getContainingFile();
    PsiFile file = getContainingFile();
    // Only another static import can be equal; hashCode is inherited and uses this class's
    // qualified name.
    return file == otherFile && isOnDemand() == other.isOnDemand() &&
         Comparing.strEqual(getQualifiedName(), other.getQualifiedName());
  }

  public PsiElement copy() {
    try {
      // Builds "import static X" or "import static X.*" and parses it with this statement as
      // context; a parse failure is logged and null is returned.
      return JavaPsiFacade.getInstance(getProject()).getElementFactory().createStatementFromText("import static "+getQualifiedName()+(isOnDemand()?".*":""), this);
    }
    catch (IncorrectOperationException e) {
      LOG.error(e);
      return null;
    }
  }
}
