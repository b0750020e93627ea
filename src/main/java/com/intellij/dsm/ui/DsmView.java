/*
 * Hosts the matrix table in a scroll pane, with the table's row header view as the pane's row
 * header. Wheel events go to the table first, so Alt+wheel zooms. The pane scrolls only if the
 * table leaves the event unconsumed. Blit scroll mode copies already-painted pixels when
 * scrolling.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmModel;
import com.intellij.ui.components.JBScrollPane;

import java.awt.BorderLayout;
import java.awt.event.MouseWheelEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class DsmView<N> extends JPanel {

  private final DsmTableImpl<N> myTable;

  public DsmView(final DsmModel<N> model) {
    setLayout(new BorderLayout());

    putClientProperty("DSM", "DsmView");

    myTable = new DsmTableImpl<N>(model);

    JScrollPane scp = new JBScrollPane(myTable) {
      @Override
      protected void processMouseWheelEvent(MouseWheelEvent e) {
        myTable.processMouseWheelEventFromScrollPane(e);
        if (!e.isConsumed()) {
          super.processMouseWheelEvent(e);
        }
      }
    };
    scp.setRowHeaderView(myTable.getRowHeaderView());

    add(scp, BorderLayout.CENTER);

    scp.getViewport().setScrollMode(JViewport.BLIT_SCROLL_MODE);
  }

  public DsmTable getTable() {
    return myTable;
  }

}
