// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.frameworkSupport.FrameworkSupportProvider.
package com.intellij.ide.util.frameworkSupport;

public class FrameworkSupportProvider {
}
