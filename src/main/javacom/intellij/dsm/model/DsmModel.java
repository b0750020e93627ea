package com.intellij.dsm.model;

public interface DsmModel<T> {
}
