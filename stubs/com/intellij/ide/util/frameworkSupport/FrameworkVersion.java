// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.frameworkSupport.FrameworkVersion.
package com.intellij.ide.util.frameworkSupport;

public class FrameworkVersion {
}
