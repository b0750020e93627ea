// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.actions.patterns.frameworks.FrameworkSupportProvider.
package com.intellij.spring.model.actions.patterns.frameworks;

public interface FrameworkSupportProvider {
}
