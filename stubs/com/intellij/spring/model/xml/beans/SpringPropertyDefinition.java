// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.xml.beans.SpringPropertyDefinition.
package com.intellij.spring.model.xml.beans;

public interface SpringPropertyDefinition {
}
