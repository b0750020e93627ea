// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.xml.context.SpringBeansPackagesScan.
package com.intellij.spring.model.xml.context;

public interface SpringBeansPackagesScan {
}
