// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.highlighting.jam.AbstractSpringJavaConfigInspection.
package com.intellij.spring.model.highlighting.jam;

public class AbstractSpringJavaConfigInspection {
}
