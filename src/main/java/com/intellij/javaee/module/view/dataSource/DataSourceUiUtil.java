package com.intellij.javaee.module.view.dataSource;

public class DataSourceUiUtil {
}
