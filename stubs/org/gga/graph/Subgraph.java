// Stand-in for outside code that can't be had: the org.gga.graph graph library.
package org.gga.graph;

public interface Subgraph {
}
