// Stand-in for the host IDE (not rebuilt): com.intellij.ide.projectView.PresentationData.
package com.intellij.ide.projectView;

public interface PresentationData {
}
