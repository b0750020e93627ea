/*
 * Contract for a DSM table view: its Swing component, the model, the dependency graph over tree
 * nodes, the selection model, and flags for cycle display and gradient painting. It extends
 * DataProvider so it can supply context data to actions.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmModel;
import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.openapi.actionSystem.DataProvider;

import javax.swing.JComponent;

import org.gga.graph.maps.DataGraph;

public interface DsmTable<N> extends DataProvider {

  JComponent getComponent();

  DsmModel<N> getModel();

  boolean isDisplayCycles();

  void setDisplayCycles(boolean display);

  DataGraph<DsmTreeStructure.TreeNode<N>, Integer> getGraph();

  DsmSelectionModel<N> getSelectionModel();

  void setUseGradient(boolean useGradient);

  boolean isUseGradient();
}
