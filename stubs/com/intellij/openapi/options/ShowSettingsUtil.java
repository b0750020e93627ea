// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.options.ShowSettingsUtil.
package com.intellij.openapi.options;

public class ShowSettingsUtil {
}
