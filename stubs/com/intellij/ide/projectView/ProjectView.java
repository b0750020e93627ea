// Stand-in for the host IDE (not rebuilt): com.intellij.ide.projectView.ProjectView.
package com.intellij.ide.projectView;

public interface ProjectView {
}
