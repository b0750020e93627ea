// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.frameworkSupport.FrameworkSupportConfigurable.
package com.intellij.ide.util.frameworkSupport;

public class FrameworkSupportConfigurable {
}
