// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.xml.beans.SpringBaseBeanPointer.
package com.intellij.spring.model.xml.beans;

public interface SpringBaseBeanPointer extends SpringBeanPointer {
}
