// Stand-in for the host IDE (not rebuilt): com.intellij.ide.projectView.impl.ProjectRootsUtil.
package com.intellij.ide.projectView.impl;

public class ProjectRootsUtil {
}
