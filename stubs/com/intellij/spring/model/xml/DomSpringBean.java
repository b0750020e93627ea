// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.xml.DomSpringBean.
package com.intellij.spring.model.xml;

import com.intellij.util.xml.DomElement;

public interface DomSpringBean extends CommonSpringBean, DomElement {
}
