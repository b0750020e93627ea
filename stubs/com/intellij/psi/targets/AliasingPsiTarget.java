// Stand-in for the host IDE (not rebuilt): com.intellij.psi.targets.AliasingPsiTarget.
package com.intellij.psi.targets;

public class AliasingPsiTarget {
}
