// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.xml.CommonSpringBean.
package com.intellij.spring.model.xml;

public interface CommonSpringBean {
}
