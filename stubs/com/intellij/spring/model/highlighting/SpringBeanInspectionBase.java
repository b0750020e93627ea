// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.highlighting.SpringBeanInspectionBase.
package com.intellij.spring.model.highlighting;

public class SpringBeanInspectionBase {
}
