package com.intellij.jsf.model.xml;

public interface FacesPresentationElement {
}
