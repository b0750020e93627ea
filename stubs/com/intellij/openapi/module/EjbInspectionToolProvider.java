// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.module.EjbInspectionToolProvider.
package com.intellij.openapi.module;

public class EjbInspectionToolProvider {
}
