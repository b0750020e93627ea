package com.intellij.dsm.model.classes;

public interface DsmPsiNode {
}
