/*
 * Dialog that renames a servlet declared in the deployment descriptor, splitting its name into
 * prefix, raw name and suffix taken from the code-style settings. The raw name at opening is saved
 * so that, on confirm, the servlet class can be added to the same rename with its name changed
 * from the old raw name to the new one. The rename then runs through a single rename processor,
 * with usage preview if the user asked for it.
 */
package com.intellij.javaee.module.view.web.servlet;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.JavaeeCodeStyleSettings;
import com.intellij.javaee.model.annotations.JavaeeRefactoringSupport;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.module.view.PrefixNameSuffixPanel;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.psi.PsiClass;
import com.intellij.refactoring.rename.RenameProcessor;
import com.intellij.refactoring.ui.RefactoringDialog;

import java.util.Arrays;
import java.util.Collection;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ServletRenameDialog extends RefactoringDialog {
  private final PrefixNameSuffixPanel myPanel;
  private final String myOldRawName;
  private final Servlet myServlet;

  public ServletRenameDialog(final Servlet servlet) {
    super(servlet.getManager().getProject(), true);
    myServlet = servlet;
    myPanel = new PrefixNameSuffixPanel(J2EEBundle.message("label.rename.servlet.name"), getProject()) {
      @NotNull
      protected String correctRawName(String rawName) {
        // The typed raw name is used unchanged.
        return rawName;
      }

      protected Collection getExistingElements() {
        return servlet.getParent().getServlets();
      }

      protected String getPrefix(JavaeeCodeStyleSettings settings) {
        return settings.SERVLET_DD_PREFIX;
      }

      protected String getSuffix(JavaeeCodeStyleSettings settings) {
        return settings.SERVLET_DD_SUFFIX;
      }

      // Nothing needs updating while the name is typed.
      public void nameChanged() {
      }

      public void codeStyleChanged() {
        resetPrefixSuffixAndUpdate();
      }
    };
    // Loads the current name, so the raw name read on the next line is the name before any user
    // edit.
    myPanel.setFullNameAndUpdate(servlet.getServletName().getValue());
    myOldRawName = myPanel.getIdentifierCompatibleRawName();


    setTitle(J2EEBundle.message("dialog.title.rename.servlet"));
    // The title is set before init() builds the dialog.
    init();
    setResizable(false);
  }

  @Nullable
  protected JComponent createCenterPanel() {
    return myPanel.getComponent();
  }

  public JComponent getPreferredFocusedComponent() {
    return myPanel.getPreferredFocusedComponent();
  }

  protected void doAction() {
    // The dialog closes before the refactoring runs, so no preview or processing happens under it.
    close(DialogWrapper.OK_EXIT_CODE);
    String newName = myPanel.getFullName();
    
    RenameProcessor renameProcessor = new RenameProcessor(getProject(), myServlet.getIdentifyingPsiElement(), newName, false, false);
    renameProcessor.setPreviewUsages(isPreviewUsages());

    // Gives the helper the old and new raw names so it can add the servlet class to the rename; if
    // it returns false, nothing is renamed.
    if (!JavaeeRefactoringSupport.addPsiClasses(myServlet, Arrays.asList(new PsiClass[]{myServlet.getServletClass().getValue()}), myOldRawName, myPanel.getIdentifierCompatibleRawName(), renameProcessor)) return;
    
    renameProcessor.run();
  }
}
