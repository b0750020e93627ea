package com.intellij.persistence.model.presentation;

public interface PersistentAttributePresentation {
}
