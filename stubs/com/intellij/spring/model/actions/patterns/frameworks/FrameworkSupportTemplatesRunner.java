// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.actions.patterns.frameworks.FrameworkSupportTemplatesRunner.
package com.intellij.spring.model.actions.patterns.frameworks;

public interface FrameworkSupportTemplatesRunner {
}
