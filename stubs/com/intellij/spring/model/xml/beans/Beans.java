// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.xml.beans.Beans.
package com.intellij.spring.model.xml.beans;

public interface Beans extends com.intellij.util.xml.DomElement {
}
