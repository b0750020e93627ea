// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.move.moveMembers.MoveMemberHandler.
package com.intellij.refactoring.move.moveMembers;

public interface MoveMemberHandler {
  com.intellij.lang.LanguageExtension<MoveMemberHandler> EP_NAME = new com.intellij.lang.LanguageExtension<MoveMemberHandler>("com.intellij.refactoring.moveMemberHandler");

  com.intellij.psi.PsiElement getAnchor(com.intellij.psi.PsiMember member, com.intellij.psi.PsiClass targetClass);

  com.intellij.psi.PsiMember doMove(MoveMembersOptions options, com.intellij.psi.PsiMember member, com.intellij.psi.PsiElement anchor,
                                    com.intellij.psi.PsiClass targetClass);

  void checkConflictsOnMember(com.intellij.psi.PsiMember member, String newVisibility, com.intellij.psi.PsiModifierList modifierListCopy,
                              com.intellij.psi.PsiClass targetClass, java.util.Set<com.intellij.psi.PsiMember> membersToMove,
                              com.intellij.util.containers.MultiMap<com.intellij.psi.PsiElement, String> conflicts);
}
