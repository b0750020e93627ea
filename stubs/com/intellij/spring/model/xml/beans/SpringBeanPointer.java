// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.xml.beans.SpringBeanPointer.
package com.intellij.spring.model.xml.beans;

public interface SpringBeanPointer {
}
