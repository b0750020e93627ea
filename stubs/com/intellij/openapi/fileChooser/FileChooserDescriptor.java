// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileChooser.FileChooserDescriptor.
package com.intellij.openapi.fileChooser;

public class FileChooserDescriptor {
  private final boolean myChooseFiles;
  private final boolean myChooseFolders;
  private final boolean myChooseJars;
  private final boolean myChooseJarsAsFiles;
  private final boolean myChooseJarContents;
  private final boolean myChooseMultiple;
  private String myTitle;
  private java.util.List<com.intellij.openapi.vfs.VirtualFile> myRoots = new java.util.ArrayList<com.intellij.openapi.vfs.VirtualFile>();

  public FileChooserDescriptor(boolean chooseFiles, boolean chooseFolders, boolean chooseJars, boolean chooseJarsAsFiles,
                               boolean chooseJarContents, boolean chooseMultiple) {
    myChooseFiles = chooseFiles;
    myChooseFolders = chooseFolders;
    myChooseJars = chooseJars;
    myChooseJarsAsFiles = chooseJarsAsFiles;
    myChooseJarContents = chooseJarContents;
    myChooseMultiple = chooseMultiple;
  }

  public boolean isChooseMultiple() {
    return myChooseMultiple;
  }

  /** Hidden files (names starting with a dot) are shown only when asked for. */
  public boolean isFileVisible(com.intellij.openapi.vfs.VirtualFile file, boolean showHiddenFiles) {
    return showHiddenFiles || !file.getName().startsWith(".");
  }

  public boolean isFileSelectable(com.intellij.openapi.vfs.VirtualFile file) {
    if (file.isDirectory()) return myChooseFolders;
    final boolean jar = file.getName().endsWith(".jar") || file.getName().endsWith(".zip");
    return jar ? myChooseJars || myChooseJarsAsFiles || myChooseFiles : myChooseFiles;
  }

  public void setRoots(java.util.List<com.intellij.openapi.vfs.VirtualFile> roots) {
    myRoots = new java.util.ArrayList<com.intellij.openapi.vfs.VirtualFile>(roots);
  }

  public java.util.List<com.intellij.openapi.vfs.VirtualFile> getRoots() {
    return myRoots;
  }

  public String getTitle() {
    return myTitle;
  }

  /**
   * Ignores the flag, unlike IntelliJ, which keeps it for the chooser's tree.
   */
  public void setIsTreeRootVisible(boolean p0) { }
  public void setTitle(java.lang.String p0) { myTitle = p0; }
  private String myDescription;
  public void setDescription(String description) { myDescription = description; }
  public String getDescription() { return myDescription; }
  public void setRoots(com.intellij.openapi.vfs.VirtualFile... roots) { setRoots(java.util.Arrays.asList(roots)); }
  /**
   * Stores nothing, unlike IntelliJ, which keeps the value under the key.
   */
  public <T> void putUserData(com.intellij.openapi.actionSystem.DataKey<T> key, T value) { }
}
