// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.generic.VirtualFileWithDependenciesState.
package com.intellij.openapi.compiler.generic;

public class VirtualFileWithDependenciesState {
  /**
   * Null in this stub, unlike the host, where EXTERNALIZER is a working externalizer that reads
   * and writes this state.
   */
  public static final com.intellij.util.io.DataExternalizer<VirtualFileWithDependenciesState> EXTERNALIZER = null;
  private final long myRootTimestamp;
  private final java.util.Map<String, Long> myDependencies = new java.util.LinkedHashMap<String, Long>();

  public VirtualFileWithDependenciesState(long rootTimestamp) {
    myRootTimestamp = rootTimestamp;
  }

  public void addDependency(com.intellij.openapi.vfs.VirtualFile file) {
    myDependencies.put(file.getUrl(), file.getTimeStamp());
  }

  public boolean isUpToDate(com.intellij.openapi.vfs.VirtualFile file) {
    if (file.getTimeStamp() != myRootTimestamp) return false;
    final com.intellij.openapi.vfs.VirtualFileManager manager = com.intellij.openapi.vfs.VirtualFileManager.getInstance();
    for (java.util.Map.Entry<String, Long> entry : myDependencies.entrySet()) {
      final com.intellij.openapi.vfs.VirtualFile dependency = manager.findFileByUrl(entry.getKey());
      if (dependency == null || dependency.getTimeStamp() != entry.getValue()) return false;
    }
    return true;
  }
}
