// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.PersistenceConsoleProvider.
package com.intellij.persistence;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.psi.PsiElement;

import java.util.List;

import javax.swing.Icon;

/**
 * Offers the consoles that can run a selected persistence unit or a query under the caret.
 */
public abstract class PersistenceConsoleProvider {
  public abstract boolean hasRunners(DataContext dataContext);

  public abstract boolean hasRunners(PsiElement element, Editor editor);

  public abstract List<Runner> getRunners(DataContext dataContext);

  public abstract List<Runner> getRunners(PsiElement element, Editor editor);

  public interface Runner {
    String getDisplayName();

    Icon getIcon();

    boolean isAlreadyRunning();

    PopupStep<?> getOptionsStep();

    void run();
  }
}
