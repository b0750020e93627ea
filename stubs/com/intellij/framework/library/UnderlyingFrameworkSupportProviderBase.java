// Stand-in for the host IDE (not rebuilt): com.intellij.framework.library.UnderlyingFrameworkSupportProviderBase.
package com.intellij.framework.library;

public class UnderlyingFrameworkSupportProviderBase {
}
