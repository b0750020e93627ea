// Stand-in for the host IDE (not rebuilt): com.intellij.util.LogicalRootsManager.
package com.intellij.util;

import com.intellij.openapi.module.Module;
import com.intellij.util.messages.Topic;

import java.util.List;

/**
 * The logical roots of modules (web roots and the like), given by registered providers.
 */
public interface LogicalRootsManager {
  Topic<LogicalRootListener> LOGICAL_ROOTS = new Topic<LogicalRootListener>("logical root changes", LogicalRootListener.class);

  static LogicalRootsManager getLogicalRootsManager(com.intellij.openapi.project.Project project) {
    // The project is ignored here; the IDE looks the manager up as a service of that project.
    return com.intellij.openapi.components.impl.EmptyServices.create(LogicalRootsManager.class);
  }

  <T> void registerLogicalRootProvider(LogicalRootType<T> rootType, NotNullFunction<Module, List<T>> provider);

  interface LogicalRootListener {
    void logicalRootsChanged();
  }

  /**
   * A kind of logical root.
   */
  final class LogicalRootType<T> {
    private final String myName;

    private LogicalRootType(String name) {
      myName = name;
    }

    public static <T> LogicalRootType<T> create(String name) {
      return new LogicalRootType<T>(name);
    }

    public String toString() {
      return myName;
    }
  }
}
