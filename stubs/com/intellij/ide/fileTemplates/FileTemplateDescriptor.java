// Stand-in for the host IDE (not rebuilt): com.intellij.ide.fileTemplates.FileTemplateDescriptor.
package com.intellij.ide.fileTemplates;

public class FileTemplateDescriptor {
  private final String myFileName;
  private final javax.swing.Icon myIcon;

  public FileTemplateDescriptor(String fileName, javax.swing.Icon icon) {
    myFileName = fileName;
    myIcon = icon;
  }

  public String getFileName() {
    return myFileName;
  }

  public javax.swing.Icon getIcon() {
    return myIcon;
  }
  public FileTemplateDescriptor(String fileName) {
    this(fileName, null);
  }
}
