// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.module.ModuleUtil.
package com.intellij.openapi.module;

public class ModuleUtil {
}
