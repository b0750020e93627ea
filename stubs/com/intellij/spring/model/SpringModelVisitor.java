// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.SpringModelVisitor.
package com.intellij.spring.model;

public abstract class SpringModelVisitor {
}
