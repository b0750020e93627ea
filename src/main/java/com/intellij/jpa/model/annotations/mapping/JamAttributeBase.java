package com.intellij.jpa.model.annotations.mapping;

public interface JamAttributeBase {
}
