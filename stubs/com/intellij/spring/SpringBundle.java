// Stand-in for the host IDE (not rebuilt): com.intellij.spring.SpringBundle.
package com.intellij.spring;

public class SpringBundle {
}
