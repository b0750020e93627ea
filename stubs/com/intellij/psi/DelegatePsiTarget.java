// Stand-in for the host IDE (not rebuilt): com.intellij.psi.DelegatePsiTarget.
package com.intellij.psi;

public class DelegatePsiTarget {
}
