// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.generation.GenerateMembersHandlerBase.
package com.intellij.codeInsight.generation;

public abstract class GenerateMembersHandlerBase {
  private final String myChooserTitle;

  public GenerateMembersHandlerBase(String chooserTitle) {
    myChooserTitle = chooserTitle;
  }

  protected abstract ClassMember[] getAllOriginalMembers(com.intellij.psi.PsiClass aClass);

  protected abstract GenerationInfo[] generateMemberPrototypes(com.intellij.psi.PsiClass aClass, ClassMember originalMember)
    throws com.intellij.util.IncorrectOperationException;
}
