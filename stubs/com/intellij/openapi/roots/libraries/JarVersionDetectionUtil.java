// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.JarVersionDetectionUtil.
package com.intellij.openapi.roots.libraries;

public class JarVersionDetectionUtil {
}
