package com.intellij.javaee.model.enums;

public interface SessionType {
}
