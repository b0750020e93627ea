// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.frameworkSupport.FrameworkSupportProviderBase.
package com.intellij.ide.util.frameworkSupport;

public interface FrameworkSupportProviderBase {
}
