// Stand-in for the host IDE (not rebuilt): com.intellij.psi.augment.PsiAugmentProvider.
package com.intellij.psi.augment;

public class PsiAugmentProvider {
}
