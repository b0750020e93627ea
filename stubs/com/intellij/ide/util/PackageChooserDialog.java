// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.PackageChooserDialog.
package com.intellij.ide.util;

/** A dialog choosing a package of the project; the empty project has no packages, so none is chosen. */
public class PackageChooserDialog extends com.intellij.openapi.ui.DialogWrapper {
  private String myPackageToSelect;

  public PackageChooserDialog(String title, com.intellij.openapi.project.Project project) {
    super(project, true);
    setTitle(title);
  }

  protected javax.swing.JComponent createCenterPanel() {
    return new javax.swing.JPanel();
  }

  public void selectPackage(String qualifiedName) {
    myPackageToSelect = qualifiedName;
  }

  public com.intellij.psi.PsiPackage getSelectedPackage() {
    return null;
  }
}
