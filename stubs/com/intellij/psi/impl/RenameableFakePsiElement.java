// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.RenameableFakePsiElement.
package com.intellij.psi.impl;

public class RenameableFakePsiElement {
}
