package com.intellij.jpa.remote.impl;

public interface QueryResult {
}
