// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.module.ModuleComponent.
package com.intellij.openapi.module;

public interface ModuleComponent {
}
