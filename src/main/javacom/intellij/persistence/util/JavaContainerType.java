package com.intellij.persistence.util;

public enum JavaContainerType {
}
