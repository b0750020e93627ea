// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.LocalInspectionTool.
package com.intellij.codeInspection;

public class LocalInspectionTool {
  /**
   * Gives a visitor that reports nothing, unlike IntelliJ, whose default visitor runs checkFile.
   */
  public com.intellij.psi.PsiElementVisitor buildVisitor(ProblemsHolder holder, boolean isOnTheFly) {
    return new com.intellij.psi.PsiElementVisitor();
  }
  public String getDisplayName() { return ""; }
  public String getGroupDisplayName() { return ""; }
  public String getShortName() { final String name = getClass().getSimpleName(); return name.endsWith("Inspection") ? name.substring(0, name.length() - "Inspection".length()) : name; }
  public com.intellij.codeHighlighting.HighlightDisplayLevel getDefaultLevel() { return com.intellij.codeHighlighting.HighlightDisplayLevel.WARNING; }
  public boolean isEnabledByDefault() { return false; }
  public String getID() { return getShortName(); }
  public String getStaticDescription() { return null; }
}
