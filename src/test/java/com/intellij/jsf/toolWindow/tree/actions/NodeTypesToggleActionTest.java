/*
 * Checks that NodeTypesToggleAction reads and writes whether one node type is shown in a
 * JsfNodesConfig and asks the tree builder for an update on each change.
 */
package com.intellij.jsf.toolWindow.tree.actions;

import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.jsf.toolWindow.tree.nodes.JsfNodeTypes;
import com.intellij.jsf.toolWindow.tree.nodes.JsfNodesConfig;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NodeTypesToggleActionTest {
  @Test
  void togglingShowsOrHidesTheNodeTypeAndRebuildsTheTree() {
    final AtomicInteger updates = new AtomicInteger();
    // The builder is a proxy that counts queueUpdate calls and answers null to every call.
    final AbstractTreeBuilder builder = (AbstractTreeBuilder)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AbstractTreeBuilder.class},
      (proxy, method, args) -> {
        if (method.getName().equals("queueUpdate")) updates.incrementAndGet();
        return null;
      });
    final JsfNodesConfig config = new JsfNodesConfig();
    final NodeTypesToggleAction action = new NodeTypesToggleAction(builder, config, JsfNodeTypes.VALIDATOR, "Show Validators", null);

    // A fresh config does not show validators, and a null event is enough for isSelected and
    // setSelected.
    assertFalse(action.isSelected(null));
    action.setSelected(null, true);
    assertTrue(config.isShow(JsfNodeTypes.VALIDATOR));
    action.setSelected(null, false);
    assertFalse(action.isSelected(null));
    // Two setSelected calls, two queued updates: one per change.
    assertEquals(2, updates.get());
  }
}
