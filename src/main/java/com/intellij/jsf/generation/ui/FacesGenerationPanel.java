package com.intellij.jsf.generation.ui;

public interface FacesGenerationPanel {
}
