// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.ManifestFileUtil.
package com.intellij.packaging.impl.elements;

public class ManifestFileUtil {
    public static final String MANIFEST_DIR_NAME = "META-INF";
    public static final String MANIFEST_FILE_NAME = "MANIFEST.MF";
}
