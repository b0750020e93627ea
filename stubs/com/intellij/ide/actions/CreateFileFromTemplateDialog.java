// Stand-in for the host IDE (not rebuilt): com.intellij.ide.actions.CreateFileFromTemplateDialog.
package com.intellij.ide.actions;

public interface CreateFileFromTemplateDialog {
}
