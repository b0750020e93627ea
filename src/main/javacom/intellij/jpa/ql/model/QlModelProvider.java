package com.intellij.jpa.ql.model;

public interface QlModelProvider {
}
