// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.ui.RootDetector.
package com.intellij.openapi.roots.libraries.ui;

/**
 * The jar-directory flag is stored here but has no getter, unlike IntelliJ's detector, which
 * exposes it.
 */
public abstract class RootDetector {
  private final com.intellij.openapi.roots.OrderRootType myRootType;
  private final boolean myJarDirectory;
  private final String myPresentableRootTypeName;

  protected RootDetector(com.intellij.openapi.roots.OrderRootType rootType, boolean jarDirectory, String presentableRootTypeName) {
    myRootType = rootType;
    myJarDirectory = jarDirectory;
    myPresentableRootTypeName = presentableRootTypeName;
  }

  public com.intellij.openapi.roots.OrderRootType getRootType() {
    return myRootType;
  }

  public String getPresentableRootTypeName() {
    return myPresentableRootTypeName;
  }

  public abstract java.util.Collection<com.intellij.openapi.vfs.VirtualFile> detectRoots(com.intellij.openapi.vfs.VirtualFile rootCandidate,
                                                                                       com.intellij.openapi.progress.ProgressIndicator progressIndicator);
}
