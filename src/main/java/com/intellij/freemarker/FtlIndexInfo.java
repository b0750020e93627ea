/*
 * Mutable holder for what the index records about one template file.
 */
package com.intellij.freemarker;

import java.util.List;
import java.util.Set;

public class FtlIndexInfo {
    public List<String> includes;
    public Set<String> macros;
    public Set<String> functions;
    public Set<String> roots;
}
