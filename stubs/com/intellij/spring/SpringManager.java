// Stand-in for the host IDE (not rebuilt): com.intellij.spring.SpringManager.
package com.intellij.spring;

public interface SpringManager {
}
