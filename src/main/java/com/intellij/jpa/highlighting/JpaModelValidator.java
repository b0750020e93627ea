package com.intellij.jpa.highlighting;

public class JpaModelValidator {
}
