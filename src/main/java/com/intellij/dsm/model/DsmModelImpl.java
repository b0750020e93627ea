/*
 * Keeps a dependency graph together with its row tree and an optional colorer. The node count is
 * taken from the graph's vertex count.
 */
package com.intellij.dsm.model;

import com.intellij.openapi.util.UserDataHolderBase;

import org.gga.graph.maps.DataGraph;

public class DsmModelImpl<T> extends UserDataHolderBase implements DsmModel<T> {
  private final DataGraph<T, Integer> myGraph;
  private final DsmTreeStructure<T> myTreeStructure;
  /**
   * Null until setColorer is called, so getColorer may return null.
   */
  private Colorer myColorer;

  public DsmModelImpl(DataGraph<T, Integer> graph, DsmTreeStructure<T> treeStructure, Class<T> nodeClass) {
    myGraph = graph;
    myTreeStructure = treeStructure;
  }

  public DataGraph<T, Integer> getGraph() {
    return myGraph;
  }

  public DsmTreeStructure<T> getTreeStructure() {
    return myTreeStructure;
  }

  public int getSize() {
    // Read from the graph on each call, so it follows the graph.
    return myGraph.V();
  }

  public Colorer getColorer() {
    return myColorer;
  }

  public void setColorer(Colorer colorer) {
    myColorer = colorer;
  }
}
