// Stand-in for the host IDE (not rebuilt): com.intellij.ProjectTopics.
package com.intellij;

public interface ProjectTopics {
}
