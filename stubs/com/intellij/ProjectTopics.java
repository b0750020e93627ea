// Stand-in for the host IDE (not rebuilt): com.intellij.ProjectTopics.
package com.intellij;

public interface ProjectTopics {
  com.intellij.util.messages.Topic<com.intellij.openapi.roots.ModuleRootListener> PROJECT_ROOTS = new com.intellij.util.messages.Topic<com.intellij.openapi.roots.ModuleRootListener>("project root changes", com.intellij.openapi.roots.ModuleRootListener.class);
  com.intellij.util.messages.Topic<com.intellij.openapi.project.ModuleListener> MODULES = new com.intellij.util.messages.Topic<com.intellij.openapi.project.ModuleListener>("modules added or removed", com.intellij.openapi.project.ModuleListener.class);
}
