// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil.
package com.intellij.psi.impl.source.tree.injected;

public class InjectedLanguageUtil {
}
