// Stand-in for the host IDE (not rebuilt): com.intellij.spring.java.SpringJavaClassInfo.
package com.intellij.spring.java;

public interface SpringJavaClassInfo {
}
