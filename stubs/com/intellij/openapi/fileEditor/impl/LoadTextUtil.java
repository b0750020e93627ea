// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.impl.LoadTextUtil.
package com.intellij.openapi.fileEditor.impl;

public class LoadTextUtil {
}
