package com.intellij.jsf.ui.forms;

import com.intellij.openapi.ui.Splitter;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.panels.Wrapper;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomEventListener;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.events.DomEvent;
import com.intellij.util.xml.reflect.DomCollectionChildDescription;
import com.intellij.util.xml.reflect.DomFixedChildDescription;
import com.intellij.util.xml.ui.BasicDomElementComponent;
import com.intellij.util.xml.ui.ChildGenericValueColumnInfo;
import com.intellij.util.xml.ui.CommittablePanel;
import com.intellij.util.xml.ui.DomCollectionControl;
import com.intellij.util.xml.ui.DomTableView;
import com.intellij.util.xml.ui.StringColumnInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class BasicTableWithPropertiesComponent<T extends DomElement> extends BasicDomElementComponent<T>
{
  private CommittablePanel myPropertyPane;
  private final Wrapper       myPropertyPaneWrapper;
  protected Splitter          mySplitter;
  protected float    mySplitterProportion;
  protected int      mySplitterDividerSize;
  private JPanel                 myRootPanel;
  private JPanel                 myComponentsPanel;
  private DomCollectionControl<DomElement> myTableControl;
  private DomTableView           myCollectionPanel;

  public BasicTableWithPropertiesComponent(T domElement) {
    this(domElement, false);
  }

  public BasicTableWithPropertiesComponent(T domElement, boolean verticalSplit) {
    this(domElement, verticalSplit, true);
  }

  public BasicTableWithPropertiesComponent(T domElement, boolean verticalSplit, boolean isSplitted) {
    super(domElement);
    setupUI();
    myPropertyPaneWrapper = new Wrapper();

    mySplitter = new Splitter();
    mySplitterProportion = 0.4f;
    mySplitterDividerSize = 5;

    myTableControl = createTableControl();
    myCollectionPanel = createDomCollectionPanel();
    myTableControl.bind(myCollectionPanel);
    updatePropertyPane(null);
    myPropertyPaneWrapper.setBorder(getPropertyPaneBorder());
    addComponent(myTableControl);

    myComponentsPanel.setLayout(new BorderLayout());
    if (isSplitted) {
      mySplitter.setOrientation(verticalSplit);
      mySplitter.setDividerWidth(mySplitterDividerSize);
      mySplitter.setProportion(mySplitterProportion);
      mySplitter.setShowDividerControls(true);
      mySplitter.setHonorComponentsMinimumSize(true);
      mySplitter.setFirstComponent(createFirstSplitterComponent());
      mySplitter.setSecondComponent(myPropertyPaneWrapper);
      myComponentsPanel.add(mySplitter, BorderLayout.CENTER);
    } else {
      myComponentsPanel.add(getTablePanel(),BorderLayout.CENTER);
      myPropertyPaneWrapper.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
      myComponentsPanel.add(myPropertyPaneWrapper, verticalSplit?BorderLayout.SOUTH:BorderLayout.EAST);
    }
    if (getDomElement() != null) {
      DomManager.getDomManager(getProject()).addDomEventListener(new DomEventListener() {
        public void eventOccured(DomEvent event) {
          if (!myTableControl.getDomElement().isValid()) return;

          int currentRow = getCurrentRow();
          if (currentRow < 0) {
            return;
          }

          final List<DomElement> list = myTableControl.getCollectionElements();
          if (list.size() <= currentRow || !list.get(currentRow).isValid()) updatePropertyPane(null);
        }
      }, this);
      if (myTableControl.getCollectionElements().size() > 0) {
        myTableControl.getComponent().getTable().setRowSelectionInterval(0, 0);
      }
    }
    bindProperties();
  }

  final int getCurrentRow() {
    final int[] selected = myCollectionPanel.getTable().getSelectedRows();
    final int currentRow;
    if (myCollectionPanel.getTable().isEditing()) {
      currentRow = myCollectionPanel.getTable().getEditingRow();
    } else if (selected == null || selected.length == 0) {
      currentRow = -1;
    } else {
      currentRow = selected[0];
    }
    return currentRow;
  }

  public void commit() {
    myPropertyPane.commit();
    super.commit();
  }

  public void reset() {
    super.reset();
    myPropertyPane.reset();
  }

  private JComponent createFirstSplitterComponent() {
    final JPanel wrapper = new JPanel(new BorderLayout());
    wrapper.add(getTablePanel(), BorderLayout.NORTH);
    wrapper.add(new JPanel(), BorderLayout.CENTER);
    return wrapper;
  }

  protected DomCollectionControl createTableControl() {
    if (getDomElement() == null) {
      return new DomCollectionControl<T>(null, (DomCollectionChildDescription) null, false, new ColumnInfo[] { new StringColumnInfo("Unknown") }) {
        protected void initialize(DomTableView boundComponent) {
          BasicTableWithPropertiesComponent.this.myCollectionPanel = new DomTableView(BasicTableWithPropertiesComponent.this.getProject());
        }
      };
    }
    return new DomCollectionControl(getDomElement(), getCollectionChildDescription(), false, getColumnInfos());
  }

  protected JComponent getTablePanel() {
    return myTableControl.getComponent();
  }

  protected abstract CommittablePanel getPropertyPanel(DomElement selectedProperty);

  protected abstract ColumnInfo[] getColumnInfos();

  protected abstract DomCollectionChildDescription getCollectionChildDescription();

  protected BasicTableWithPropertiesComponent<T>.MyDomCollectionPanel createDomCollectionPanel() {
    return new MyDomCollectionPanel();
  }

  public DomCollectionControl<DomElement> getTableControl() {
    return myTableControl;
  }

  private void updatePropertyPane() {
    final int currentRow = getCurrentRow();
    updatePropertyPane(currentRow < 0 ? null : myTableControl.getCollectionElements().get(currentRow).createStableCopy());
  }

  final void updatePropertyPane(DomElement selectedProperty) {
    if (myPropertyPane != null) Disposer.dispose(myPropertyPane);
    myPropertyPane = getPropertyPanel(selectedProperty);
    Disposer.register(this, myPropertyPane);
    myPropertyPaneWrapper.setContent(myPropertyPane.getComponent());
    myCollectionPanel.revalidate();
  }

  public JComponent getComponent() {
    if (getDomElement() == null) {
      myRootPanel.setEnabled(false);
    }
    return myRootPanel;
  }

  public DomTableView getCollectionPanel() {
    return myCollectionPanel;
  }

  public Splitter getSplitter() {
    return mySplitter;
  }

  public static class MyChildGenericValueColumnInfo extends ChildGenericValueColumnInfo<DomElement> {
    public MyChildGenericValueColumnInfo(String name, DomFixedChildDescription description) {
      super(name, description, null);
    }
  }

  public class MyDomCollectionPanel extends DomTableView {
    public MyDomCollectionPanel() {
      super(BasicTableWithPropertiesComponent.this.getProject());
      getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          updatePropertyPane();
        }
      });
    }

    protected boolean isHorizontal() {
      return false;
    }

    protected ToolbarPosition getToolbarPosition() {
      return ToolbarPosition.LEFT;
    }
  }

  protected Border getPropertyPaneBorder() {
    final Border bevelBorder = BorderFactory.createLineBorder(Color.LIGHT_GRAY);
    return new CompoundBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5), bevelBorder);
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void setupUI() {
    JPanel rootPanel;
    rootPanel = new JPanel();
    myRootPanel = rootPanel;
    rootPanel.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
    JPanel componentsPanel;
    componentsPanel = new JPanel();
    myComponentsPanel = componentsPanel;
    componentsPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    GridConstraints componentsConstraints;
    componentsConstraints = new GridConstraints(0, 0, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, true);
    rootPanel.add(componentsPanel, componentsConstraints);
    Splitter splitter;
    splitter = new Splitter();
    componentsPanel.add(splitter, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myRootPanel;
  }
}
