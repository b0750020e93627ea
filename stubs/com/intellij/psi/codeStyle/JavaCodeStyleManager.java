// Stand-in for the host IDE (not rebuilt): com.intellij.psi.codeStyle.JavaCodeStyleManager.
package com.intellij.psi.codeStyle;

public interface JavaCodeStyleManager {
  /** Adds an import of the class to the file; the stand-in edits no files. */
  default boolean addImport(com.intellij.psi.PsiJavaFile file, com.intellij.psi.PsiClass refClass) { return false; }

  /**
   * Element returned unchanged; the IDE shortens qualified names, adding imports.
   */
  default com.intellij.psi.PsiElement shortenClassReferences(com.intellij.psi.PsiElement p0) { return p0; }

  static JavaCodeStyleManager getInstance(com.intellij.openapi.project.Project project) { return new JavaCodeStyleManager() {}; }
  /** The names made unique in the element's scope; the stand-in's scopes hold no other names, so they are kept. */
  default SuggestedNameInfo suggestUniqueVariableName(SuggestedNameInfo baseNameInfo, com.intellij.psi.PsiElement place, boolean lookForward) { return baseNameInfo; }
  /** The variable name for a property; the stand-in has no name prefixes or suffixes configured. */
  default String propertyNameToVariableName(String propertyName, VariableKind variableKind) { return propertyName; }

  /** Names from the property name if given, else from the type's short name (e.g. "string" for String). */
  default SuggestedNameInfo suggestVariableName(VariableKind kind, String propertyName, com.intellij.psi.PsiExpression expr, com.intellij.psi.PsiType type) {
    String base = propertyName != null && !propertyName.isEmpty() ? propertyName : type == null ? "value" : type.getPresentableText();
    int generic = base.indexOf('<');
    if (generic > 0) base = base.substring(0, generic);
    base = base.replace("[]", "s");
    String name = base.isEmpty() ? "value" : Character.toLowerCase(base.charAt(0)) + base.substring(1);
    if (kind == VariableKind.STATIC_FINAL_FIELD) name = name.toUpperCase();
    // One name only; the IDE suggests several.
    return new SuggestedNameInfo(new String[]{name}) {};
  }
}
