// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.module.LanguageLevelUtil.
package com.intellij.openapi.module;

public class LanguageLevelUtil {
}
