package com.intellij.jpa.model.annotations.mapping;

public class EmbeddableImpl {
}
