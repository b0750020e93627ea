package com.intellij.jsf.model.xml.renderKits;

public interface Renderer {
}
