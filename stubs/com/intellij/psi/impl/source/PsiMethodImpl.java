// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.PsiMethodImpl.
package com.intellij.psi.impl.source;

public class PsiMethodImpl extends com.intellij.extapi.psi.ASTWrapperPsiElement implements com.intellij.psi.PsiMethod {
  private final com.intellij.psi.impl.java.stubs.PsiMethodStub myStub;

  public PsiMethodImpl(com.intellij.lang.ASTNode node) {
    super(node);
    myStub = null;
  }

  public PsiMethodImpl(com.intellij.psi.impl.java.stubs.PsiMethodStub stub, com.intellij.psi.tree.IElementType type) {
    super(null);
    myStub = stub;
  }

  public com.intellij.psi.impl.java.stubs.PsiMethodStub getStub() {
    return myStub;
  }

  public com.intellij.navigation.ItemPresentation getPresentation() {
    return new com.intellij.navigation.ItemPresentation() {
      public String getPresentableText() {
        return getName();
      }

      public String getLocationString() {
        return null;
      }

      public javax.swing.Icon getIcon(boolean open) {
        return null;
      }
    };
  }

  public String getName() {
    if (myStub != null) return myStub.getName();
    final com.intellij.psi.PsiIdentifier identifier = getNameIdentifier();
    return identifier == null ? null : identifier.getText();
  }

  public com.intellij.psi.PsiIdentifier getNameIdentifier() {
    return getNode() == null ? null : findChildByClass(com.intellij.psi.PsiIdentifier.class);
  }

  public com.intellij.psi.PsiModifierList getModifierList() {
    return getNode() == null ? null : findChildByClass(com.intellij.psi.PsiModifierList.class);
  }

  public boolean hasModifierProperty(String name) {
    final com.intellij.psi.PsiModifierList list = getModifierList();
    return list != null && list.hasModifierProperty(name);
  }

  public com.intellij.psi.PsiParameterList getParameterList() {
    return getNode() == null ? null : findChildByClass(com.intellij.psi.PsiParameterList.class);
  }

  public com.intellij.psi.PsiCodeBlock getBody() {
    return getNode() == null ? null : findChildByClass(com.intellij.psi.PsiCodeBlock.class);
  }

  public com.intellij.psi.PsiClass getContainingClass() {
    final com.intellij.psi.PsiElement parent = getParent();
    return parent instanceof com.intellij.psi.PsiClass ? (com.intellij.psi.PsiClass)parent : null;
  }

  public void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof com.intellij.psi.JavaElementVisitor) ((com.intellij.psi.JavaElementVisitor)visitor).visitMethod(this);
    else visitor.visitElement(this);
  }

  /**
   * Offers nothing to the processor, so a method's parameters and type parameters are never found
   * by resolving inside its body, whereas the IDE offers them.
   */
  public boolean processDeclarations(com.intellij.psi.scope.PsiScopeProcessor processor, com.intellij.psi.ResolveState state,
                                     com.intellij.psi.PsiElement lastParent, com.intellij.psi.PsiElement place) {
    return true;
  }

  public com.intellij.psi.PsiElement setName(String name) throws com.intellij.util.IncorrectOperationException {
    throw new com.intellij.util.IncorrectOperationException("The stand-in's PSI is not writable");
  }
  /**
   * These answers are fixed whatever the source says: there is no return type, no method is a
   * constructor or varargs, and there is no throws list, unlike the IDE, which reads them from the
   * method.
   */
  public com.intellij.psi.PsiType getReturnType() { return null; }
  public boolean isConstructor() { return false; }
  public boolean isVarArgs() { return false; }
  public com.intellij.psi.PsiReferenceList getThrowsList() { return null; }
  public com.intellij.psi.PsiTypeParameter[] getTypeParameters() { return new com.intellij.psi.PsiTypeParameter[0]; }
  public boolean hasTypeParameters() { return false; }
}
