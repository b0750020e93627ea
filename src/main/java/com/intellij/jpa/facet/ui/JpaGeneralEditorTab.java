package com.intellij.jpa.facet.ui;

public class JpaGeneralEditorTab {
}
