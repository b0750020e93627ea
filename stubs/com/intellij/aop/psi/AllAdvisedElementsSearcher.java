// Stand-in for the host IDE (not rebuilt): com.intellij.aop.psi.AllAdvisedElementsSearcher.
package com.intellij.aop.psi;

public class AllAdvisedElementsSearcher {
}
