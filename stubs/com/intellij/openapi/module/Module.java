// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.module.Module.
package com.intellij.openapi.module;

public interface Module {
}
