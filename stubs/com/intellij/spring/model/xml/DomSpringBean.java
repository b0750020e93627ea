// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.xml.DomSpringBean.
package com.intellij.spring.model.xml;

public interface DomSpringBean {
}
