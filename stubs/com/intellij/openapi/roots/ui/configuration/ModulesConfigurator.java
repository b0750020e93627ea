// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.ModulesConfigurator.
package com.intellij.openapi.roots.ui.configuration;

public interface ModulesConfigurator {
}
