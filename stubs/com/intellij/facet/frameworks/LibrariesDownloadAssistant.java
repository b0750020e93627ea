// Stand-in for the host IDE (not rebuilt): com.intellij.facet.frameworks.LibrariesDownloadAssistant.
package com.intellij.facet.frameworks;

public interface LibrariesDownloadAssistant {
  /** The libraries a version entry of a library list names: none, the stand-in host downloads no libraries. */
  static com.intellij.facet.ui.libraries.LibraryInfo[] getLibraryInfos(java.net.URL url, String version) { return new com.intellij.facet.ui.libraries.LibraryInfo[0]; }
}
