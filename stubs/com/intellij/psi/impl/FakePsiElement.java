// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.FakePsiElement.
package com.intellij.psi.impl;

public abstract class FakePsiElement {
}
