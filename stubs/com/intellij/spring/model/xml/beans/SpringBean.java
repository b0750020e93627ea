// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.xml.beans.SpringBean.
package com.intellij.spring.model.xml.beans;

public interface SpringBean extends com.intellij.spring.model.xml.DomSpringBean {
}
