// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.frameworkSupport.FrameworkSupportConfigurableBase.
package com.intellij.ide.util.frameworkSupport;

public class FrameworkSupportConfigurableBase {
}
