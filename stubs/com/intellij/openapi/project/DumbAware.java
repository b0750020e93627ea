// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.project.DumbAware.
package com.intellij.openapi.project;

public interface DumbAware {
}
