package com.intellij.jpa.actions;

public interface GenerateJpaMappingAction {
}
