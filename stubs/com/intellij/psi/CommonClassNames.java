// Stand-in for the host IDE (not rebuilt): com.intellij.psi.CommonClassNames.
package com.intellij.psi;

public interface CommonClassNames {
}
