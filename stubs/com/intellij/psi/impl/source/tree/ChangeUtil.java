// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.ChangeUtil.
package com.intellij.psi.impl.source.tree;

public class ChangeUtil {
}
