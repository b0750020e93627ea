package com.intellij.javaee.module.view.dataSource;

public interface LocalDataSource {
}
