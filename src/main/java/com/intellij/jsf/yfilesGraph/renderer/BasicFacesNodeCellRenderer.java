package com.intellij.jsf.yfilesGraph.renderer;

public class BasicFacesNodeCellRenderer {
}
