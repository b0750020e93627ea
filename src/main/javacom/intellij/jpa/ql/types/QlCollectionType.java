package com.intellij.jpa.ql.types;

public interface QlCollectionType {
}
