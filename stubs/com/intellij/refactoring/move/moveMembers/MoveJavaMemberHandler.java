// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.move.moveMembers.MoveJavaMemberHandler.
package com.intellij.refactoring.move.moveMembers;

public class MoveJavaMemberHandler implements MoveMemberHandler {
  /** After the target class's last member of the same kind; null: at the end. */
  public com.intellij.psi.PsiElement getAnchor(com.intellij.psi.PsiMember member, com.intellij.psi.PsiClass targetClass) {
    return null;
  }

  /** The stand-in's PSI is not writable: nothing is moved. */
  public com.intellij.psi.PsiMember doMove(MoveMembersOptions options, com.intellij.psi.PsiMember member, com.intellij.psi.PsiElement anchor,
                                           com.intellij.psi.PsiClass targetClass) {
    return null;
  }

  /**
   * Adds no conflicts here; the IDE's handler records the conflicts it finds.
   */
  public void checkConflictsOnMember(com.intellij.psi.PsiMember member, String newVisibility, com.intellij.psi.PsiModifierList modifierListCopy,
                                     com.intellij.psi.PsiClass targetClass, java.util.Set<com.intellij.psi.PsiMember> membersToMove,
                                     com.intellij.util.containers.MultiMap<com.intellij.psi.PsiElement, String> conflicts) {
  }

  protected static boolean hasMethod(com.intellij.psi.PsiClass targetClass, com.intellij.psi.PsiMethod method) {
    return targetClass.findMethodBySignature(method, false) != null;
  }

  protected static boolean hasField(com.intellij.psi.PsiClass targetClass, com.intellij.psi.PsiField field) {
    final String name = field.getName();
    return name != null && targetClass.findFieldByName(name, false) != null;
  }
}
