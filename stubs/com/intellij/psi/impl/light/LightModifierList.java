// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.light.LightModifierList.
package com.intellij.psi.impl.light;

public class LightModifierList extends LightElement implements com.intellij.psi.PsiModifierList {
  private final java.util.Set<String> myModifiers = new java.util.HashSet<String>();

  public LightModifierList(com.intellij.psi.PsiManager manager) {
    super(manager, com.intellij.lang.StdLanguages.JAVA);
  }

  public LightModifierList(com.intellij.psi.PsiManager manager, com.intellij.lang.Language language, String... modifiers) {
    super(manager, language);
    myModifiers.addAll(java.util.Arrays.asList(modifiers));
  }

  /** The modifiers the owner has. */
  public LightModifierList(com.intellij.psi.PsiModifierListOwner owner) {
    super(owner.getManager(), owner.getLanguage());
    for (String modifier : com.intellij.psi.PsiModifier.MODIFIERS) {
      if (owner.hasModifierProperty(modifier)) myModifiers.add(modifier);
    }
  }

  public void addModifier(String modifier) {
    myModifiers.add(modifier);
  }

  public boolean hasModifierProperty(String name) {
    return myModifiers.contains(name);
  }

  public boolean hasExplicitModifier(String name) {
    return myModifiers.contains(name);
  }

  /**
   * This stub edits the set, unlike the host's light modifier list, which throws
   * IncorrectOperationException here.
   */
  public void setModifierProperty(String name, boolean value) {
    if (value) myModifiers.add(name); else myModifiers.remove(name);
  }

  public com.intellij.psi.PsiAnnotation findAnnotation(String qualifiedName) {
    return null;
  }

  public com.intellij.psi.PsiAnnotation[] getAnnotations() {
    return new com.intellij.psi.PsiAnnotation[0];
  }

  public com.intellij.psi.PsiAnnotation addAnnotation(String qualifiedName) {
    throw new com.intellij.util.IncorrectOperationException("light modifier list");
  }

  public String getText() {
    return String.join(" ", myModifiers);
  }
}
