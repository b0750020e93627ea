package com.intellij.jpa;

public class JpaMessages {
}
