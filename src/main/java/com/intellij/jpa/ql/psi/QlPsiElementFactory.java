/*
 * Used where an element must be replaced by freshly parsed text, as QlReferenceImpl does on
 * rename; each builder puts the text after a fixed query prefix, parses it as JPQL and returns the
 * first node of the wanted type in the resulting tree.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes single PSI elements by parsing a small query around them.
 */
public class QlPsiElementFactory {
  private QlPsiElementFactory() {
  }

  @Nullable
  public static QlIdentifier createIdentifier(@NotNull String name, @NotNull Project project) {
    // The name is parsed as the alias after FROM a, so text that does not yield an alias
    // definition makes the method return null.
    final QlAliasDefinition alias = PsiTreeUtil.findChildOfType(createFile("SELECT a FROM a " + name, project), QlAliasDefinition.class);
    return alias == null ? null : alias.getIdentifier();
  }

  @Nullable
  public static QlInputParameter createInputParameter(@NotNull String text, @NotNull Project project) {
    // The text is parsed as the right side of a comparison in a where clause; null when no input
    // parameter results.
    return PsiTreeUtil.findChildOfType(createFile("SELECT a FROM a WHERE a = " + text, project), QlInputParameter.class);
  }

  @Nullable
  private static PsiFile createFile(String text, Project project) {
    // Parses the text as JPQL into a file that is not part of the project.
    return PsiFileFactory.getInstance(project).createFileFromText("dummy.ql", JpqlLanguage.JPQL, text);
  }
}
