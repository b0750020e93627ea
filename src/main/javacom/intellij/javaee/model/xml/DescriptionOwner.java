package com.intellij.javaee.model.xml;

public interface DescriptionOwner {
}
