package com.intellij.dsm.model;

public interface DsmUserDataKeys {
}
