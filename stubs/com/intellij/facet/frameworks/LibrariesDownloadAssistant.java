// Stand-in for the host IDE (not rebuilt): com.intellij.facet.frameworks.LibrariesDownloadAssistant.
package com.intellij.facet.frameworks;

public interface LibrariesDownloadAssistant {
}
