// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.xml.beans.JamSpringBeanPointer.
package com.intellij.spring.model.xml.beans;

public interface JamSpringBeanPointer extends SpringBaseBeanPointer {
}
