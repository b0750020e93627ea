// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.project.ModuleListener.
package com.intellij.openapi.project;

public abstract class ModuleListener {
}
