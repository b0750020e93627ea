// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.PsiClassImpl.
package com.intellij.psi.impl.source;

/**
 * Built from a stub, the class has no tree node, so its identifier, modifier list, methods, fields
 * and inner classes come out null or empty; only the name and qualified name are read from the
 * stub, and getStubOrPsiChildren reads the tree alone. Many answers are fixed whatever the source
 * says, unlike the IDE. Every class is reported as not an interface, enum or annotation type, with
 * no supertypes, constructors, type parameters or inheritors. findMethodsByName finds nothing even
 * for declared methods. processDeclarations offers no members, and setName throws instead of
 * renaming.
 */
public class PsiClassImpl extends com.intellij.extapi.psi.ASTWrapperPsiElement implements com.intellij.psi.PsiClass {
  private final com.intellij.psi.impl.java.stubs.PsiClassStub myStub;

  public PsiClassImpl(com.intellij.lang.ASTNode node) {
    super(node);
    myStub = null;
  }

  public PsiClassImpl(com.intellij.psi.impl.java.stubs.PsiClassStub stub, com.intellij.psi.tree.IElementType type) {
    super(null);
    myStub = stub;
  }

  public com.intellij.psi.impl.java.stubs.PsiClassStub getStub() {
    return myStub;
  }

  @SuppressWarnings("unchecked")
  protected <T> T[] getStubOrPsiChildren(com.intellij.psi.tree.TokenSet filter, com.intellij.util.ArrayFactory<T> factory) {
    final java.util.List<T> result = new java.util.ArrayList<T>();
    if (getNode() != null) {
      for (com.intellij.lang.ASTNode child : getNode().getChildren(filter)) result.add((T)child.getPsi());
    }
    return result.toArray(factory.create(result.size()));
  }

  public String getName() {
    if (myStub != null) return myStub.getName();
    final com.intellij.psi.PsiIdentifier identifier = getNameIdentifier();
    return identifier == null ? null : identifier.getText();
  }

  public String getQualifiedName() {
    if (myStub != null) return myStub.getQualifiedName();
    final String name = getName();
    final com.intellij.psi.PsiElement parent = getParent();
    if (name == null) return null;
    if (parent instanceof com.intellij.psi.PsiJavaFile) {
      final String packageName = ((com.intellij.psi.PsiJavaFile)parent).getPackageName();
      return packageName == null || packageName.length() == 0 ? name : packageName + "." + name;
    }
    if (parent instanceof com.intellij.psi.PsiClass) {
      final String outer = ((com.intellij.psi.PsiClass)parent).getQualifiedName();
      return outer == null ? null : outer + "." + name;
    }
    return null;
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

  public com.intellij.psi.PsiMethod[] getMethods() {
    return getNode() == null ? com.intellij.psi.PsiMethod.EMPTY_ARRAY : findChildrenByClass(com.intellij.psi.PsiMethod.class);
  }

  public com.intellij.psi.PsiField[] getFields() {
    return getNode() == null ? com.intellij.psi.PsiField.EMPTY_ARRAY : findChildrenByClass(com.intellij.psi.PsiField.class);
  }

  public com.intellij.psi.PsiClass[] getInnerClasses() {
    return getNode() == null ? com.intellij.psi.PsiClass.EMPTY_ARRAY : findChildrenByClass(com.intellij.psi.PsiClass.class);
  }

  public com.intellij.psi.PsiClass getContainingClass() {
    final com.intellij.psi.PsiElement parent = getParent();
    return parent instanceof com.intellij.psi.PsiClass ? (com.intellij.psi.PsiClass)parent : null;
  }

  public void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof com.intellij.psi.JavaElementVisitor) ((com.intellij.psi.JavaElementVisitor)visitor).visitClass(this);
    else visitor.visitElement(this);
  }

  public boolean processDeclarations(com.intellij.psi.scope.PsiScopeProcessor processor, com.intellij.psi.ResolveState state,
                                     com.intellij.psi.PsiElement lastParent, com.intellij.psi.PsiElement place) {
    return true;
  }

  public com.intellij.psi.PsiElement setName(String name) throws com.intellij.util.IncorrectOperationException {
    throw new com.intellij.util.IncorrectOperationException("The stand-in's PSI is not writable");
  }
  public boolean isInterface() { return false; }
  public boolean isEnum() { return false; }
  public com.intellij.psi.PsiMethod[] getConstructors() { return new com.intellij.psi.PsiMethod[0]; }
  public boolean isAnnotationType() { return false; }
  public com.intellij.psi.PsiReferenceList getExtendsList() { return null; }
  public com.intellij.psi.PsiReferenceList getImplementsList() { return null; }
  public com.intellij.psi.PsiClass getSuperClass() { return null; }
  public com.intellij.psi.PsiClass[] getSupers() { return new com.intellij.psi.PsiClass[0]; }
  public com.intellij.psi.PsiClassType[] getSuperTypes() { return new com.intellij.psi.PsiClassType[0]; }
  public com.intellij.psi.PsiMethod[] getAllMethods() { return new com.intellij.psi.PsiMethod[0]; }
  public com.intellij.psi.PsiField[] getAllFields() { return new com.intellij.psi.PsiField[0]; }
  public com.intellij.psi.PsiMethod[] findMethodsByName(java.lang.String p0, boolean p1) { return new com.intellij.psi.PsiMethod[0]; }
  public com.intellij.psi.PsiField findFieldByName(java.lang.String p0, boolean p1) { return null; }
  public boolean isInheritor(com.intellij.psi.PsiClass p0, boolean p1) { return false; }
  public com.intellij.psi.PsiTypeParameter[] getTypeParameters() { return new com.intellij.psi.PsiTypeParameter[0]; }
  public boolean hasTypeParameters() { return false; }
}
