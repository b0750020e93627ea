// Stand-in for the host IDE (not rebuilt): com.intellij.spring.SpringBeansExtensions.
package com.intellij.spring;

public interface SpringBeansExtensions {
}
