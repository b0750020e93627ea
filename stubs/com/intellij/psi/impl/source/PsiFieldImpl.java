// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.PsiFieldImpl.
package com.intellij.psi.impl.source;

public class PsiFieldImpl extends com.intellij.extapi.psi.ASTWrapperPsiElement implements com.intellij.psi.PsiField {
  private final com.intellij.psi.impl.java.stubs.PsiFieldStub myStub;

  public PsiFieldImpl(com.intellij.lang.ASTNode node) {
    super(node);
    myStub = null;
  }

  public PsiFieldImpl(com.intellij.psi.impl.java.stubs.PsiFieldStub stub, com.intellij.psi.tree.IElementType type) {
    super(null);
    myStub = stub;
  }

  public com.intellij.psi.impl.java.stubs.PsiFieldStub getStub() {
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

  public com.intellij.psi.PsiClass getContainingClass() {
    final com.intellij.psi.PsiElement parent = getParent();
    return parent instanceof com.intellij.psi.PsiClass ? (com.intellij.psi.PsiClass)parent : null;
  }

  public void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof com.intellij.psi.JavaElementVisitor) ((com.intellij.psi.JavaElementVisitor)visitor).visitField(this);
    else visitor.visitElement(this);
  }

  public boolean processDeclarations(com.intellij.psi.scope.PsiScopeProcessor processor, com.intellij.psi.ResolveState state,
                                     com.intellij.psi.PsiElement lastParent, com.intellij.psi.PsiElement place) {
    return true;
  }

  public com.intellij.psi.PsiElement setName(String name) throws com.intellij.util.IncorrectOperationException {
    throw new com.intellij.util.IncorrectOperationException("The stand-in's PSI is not writable");
  }
  /**
   * Not read from the tree here, so the type is null and there is no initializer even when the
   * source declares them, unlike the IDE.
   */
  public com.intellij.psi.PsiType getType() { return null; }
  public com.intellij.psi.PsiExpression getInitializer() { return null; }
  public boolean hasInitializer() { return false; }
}
