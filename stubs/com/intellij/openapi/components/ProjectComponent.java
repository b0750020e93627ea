// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.components.ProjectComponent.
package com.intellij.openapi.components;

public interface ProjectComponent {
}
