// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.actions.patterns.frameworks.FrameworkSupportProvider.
package com.intellij.spring.model.actions.patterns.frameworks;

/**
 * A framework whose Spring beans can be generated into a Spring XML file.
 */
public interface FrameworkSupportProvider {
  /** The XML text of each bean definition the framework needs, in the order they are inserted. */
  String[] getBeans();
}
