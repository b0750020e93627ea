package com.intellij.jpa.generation.ui;

public class ImportMappingsDialog {
}
