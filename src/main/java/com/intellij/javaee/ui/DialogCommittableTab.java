package com.intellij.javaee.ui;

public interface DialogCommittableTab<T> {
}
