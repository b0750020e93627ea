package com.intellij.jpa.ql.model;

public abstract class QlElement {
}
