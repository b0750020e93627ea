// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.ExportableUserDataHolderBase.
package com.intellij.openapi.compiler;

public class ExportableUserDataHolderBase {
}
