// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.progress.util.ProgressIndicatorBase.
package com.intellij.openapi.progress.util;

public class ProgressIndicatorBase {
}
