package com.intellij.javaee;

public interface UserResponse {
}
