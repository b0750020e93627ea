/*
 * Intention that opens a linter's settings page from the editor. It is offered for every file and
 * caret position and marked high priority. It shows the options icon, is labelled with the
 * configurable's display name, and is grouped under the shared linters family name.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.intention.HighPriorityAction;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.Iconable;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JSLinterEditSettingsAction implements IntentionAction, Iconable, HighPriorityAction {

  /**
   * Loaded once and shared by every instance; getIcon ignores its flags.
   */
  private static final Icon ICON = IconLoader.getIcon("/general/ideOptions.png");

  private final JSLinterConfigurable myLinterConfigurable;

  public JSLinterEditSettingsAction(@NotNull JSLinterConfigurable linterConfigurable) {
    myLinterConfigurable = linterConfigurable;
  }

  @Override
  public Icon getIcon(@IconFlags int flags) {
    return ICON;
  }

  @NotNull
  @Override
  public String getText() {
    // For a configurable whose display name is Foo, the text reads "Edit Foo options".
    return "Edit " + myLinterConfigurable.getDisplayName() + " options";
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return JSBundle.message("settings.javascript.linters.configurable.name");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    return true;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    ShowSettingsUtil settingsUtil = ShowSettingsUtil.getInstance();
    // Shows this configurable's settings dialog for the project; the editor and file are not used.
    settingsUtil.editConfigurable(project, myLinterConfigurable);
  }

  @Override
  public boolean startInWriteAction() {
    // The action only opens a dialog and changes no document, so it runs outside a write action.
    return false;
  }
}
