package com.intellij.lang.aspectj.psi.tree;

public class InterTypeClassElement {
}
