package com.intellij.dsm.model;

public class DsmModelImpl<T> {
}
