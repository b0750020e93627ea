// Stand-in for the host IDE (not rebuilt): com.intellij.ide.actions.CreateFileFromTemplateDialog.
package com.intellij.ide.actions;

public interface CreateFileFromTemplateDialog {
  /** Collects the dialog's title and the kinds of file it offers. */
  interface Builder {
    Builder setTitle(String title);

    Builder addKind(String kind, javax.swing.Icon icon, String templateName);
  }
}
