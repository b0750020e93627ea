package com.intellij.jsf.generation.ui;

public class FacesGenerateDialog {
}
