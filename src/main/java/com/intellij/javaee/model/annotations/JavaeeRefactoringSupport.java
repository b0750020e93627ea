package com.intellij.javaee.model.annotations;

public class JavaeeRefactoringSupport<T, U> {
}
