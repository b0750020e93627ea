package com.intellij.lang.aspectj.psi;

public class AjRecursiveWalkingElementVisitor {
}
