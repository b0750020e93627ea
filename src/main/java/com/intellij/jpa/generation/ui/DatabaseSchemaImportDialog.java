/*
 * Builds a dialog from the project's data sources and the facet's persistence units and hands the
 * importer the user's choices through getters. The table list is rebuilt whenever another data
 * source is chosen, and each table is labelled from a usage cache whose updates repaint the list
 * on the Swing thread. Mapping choices for tables, columns and relationships are created on first
 * request with default names and then cached per object. Default relationships are computed once
 * per data source and recomputed after the selection changes. dispose releases the usage cache
 * before the dialog itself.
 */
package com.intellij.jpa.generation.ui;

import com.intellij.jpa.generation.DatabaseSchemaImporter;
import com.intellij.jpa.generation.DatabaseSchemaImporter.MappingInfo;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.persistence.database.DatabaseColumnInfo;
import com.intellij.persistence.database.DatabaseTableLongInfo;
import com.intellij.persistence.database.psi.DbDataSourceElement;
import com.intellij.persistence.database.psi.DbPsiFacade;
import com.intellij.persistence.database.psi.DbTableElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.psi.JavaPsiFacade;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks what to import from a database schema: the data source, the target unit and mappings, the
 * package, and per table and column whether and under which name to import it.
 */
public class DatabaseSchemaImportDialog extends DialogWrapper {
  private final PersistenceFacet myFacet;
  private final JComboBox myDataSources = new JComboBox();
  private final JComboBox myUnits = new JComboBox();
  private final JTextField myPackageField = new JTextField(30);
  private final JCheckBox myColumnProperties = new JCheckBox("Generate column properties", true);
  private final JCheckBox mySeparateXml = new JCheckBox("Generate separate XML per entity", false);
  /**
   * Never cleared, so a choice stays attached to its object even after another data source is
   * chosen.
   */
  private final Map<Object, MappingInfo> myInfos = new HashMap<Object, MappingInfo>();
  /** The relationships derived from the foreign keys of the data source they were derived for, by table. */
  private final Map<DatabaseTableLongInfo, List<DatabaseRelationshipData.Role>> myRelations = new HashMap<DatabaseTableLongInfo, List<DatabaseRelationshipData.Role>>();
  /**
   * Null until relationships are first computed; getRelationships compares it with the current
   * data source by identity.
   */
  private DbDataSourceElement myRelationsDataSource;
  /** The chosen data source's tables, each shown with where the project already uses it. */
  private final JList myTables = new JList();
  /**
   * Searches the facet module together with its dependencies.
   */
  private final DataSourceObjectUsageCache myUsageCache;

  public DatabaseSchemaImportDialog(PersistenceFacet facet, String unitName) {
    super(facet.getModule().getProject(), true);
    myFacet = facet;
    for (DbDataSourceElement dataSource : DbPsiFacade.getInstance(facet.getModule().getProject()).getDataSources()) {
      myDataSources.addItem(dataSource);
    }
    for (PersistencePackage unit : facet.getPersistenceUnits()) {
      myUnits.addItem(unit);
      // Only a unit whose name equals unitName is preselected; otherwise the combo box keeps its
      // first added unit selected.
      if (unitName != null && unitName.equals(unit.getName().getValue())) myUnits.setSelectedItem(unit);
    }
    myUsageCache = new DataSourceObjectUsageCache(facet.getModule().getProject(), GlobalSearchScope.moduleWithDependenciesScope(facet.getModule())) {
      protected void cacheUpdated() {
        // invokeLater moves the repaint onto the Swing event thread, whatever thread calls
        // cacheUpdated.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            myTables.repaint();
          }
        });
      }
    };
    myTables.setCellRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Shows each table with its usage label in place of the element's own text.
        return super.getListCellRendererComponent(list, getTableText((DatabaseTableLongInfo)value), index, isSelected, cellHasFocus);
      }
    });
    myDataSources.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateTables();
      }
    });
    // Fills the list once for the data source that is initially selected.
    updateTables();
    setTitle("Import Database Schema");
    init();
  }

  protected JComponent createCenterPanel() {
    final JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(new JLabel("Data source:"));
    panel.add(myDataSources);
    panel.add(new JLabel("Persistence unit:"));
    panel.add(myUnits);
    panel.add(new JLabel("Tables:"));
    panel.add(new JScrollPane(myTables));
    panel.add(new JLabel("Package:"));
    panel.add(myPackageField);
    panel.add(myColumnProperties);
    panel.add(mySeparateXml);
    return panel;
  }

  /** Lists the chosen data source's tables and starts finding their usages. */
  private void updateTables() {
    final DbDataSourceElement dataSource = getDatasource();
    final DefaultListModel model = new DefaultListModel();
    // Without a data source the list is emptied and no usage search starts.
    if (dataSource != null) {
      for (DbTableElement table : dataSource.getTables()) {
        model.addElement(table);
      }
      myUsageCache.prefetchUsages(dataSource);
    }
    // A fresh model replaces the old one, so the previous table selection is dropped.
    myTables.setModel(model);
  }

  /** @return the table's name with where it is used: in the unit's module, elsewhere in the project, nowhere, or not known yet */
  public String getTableText(DatabaseTableLongInfo table) {
    final DataSourceObjectUsageCache.UsageFlag flag = myUsageCache.getUsageFlag(table);
    // Any flag other than the three listed, including null, is shown as still searching.
    final String usage = flag == DataSourceObjectUsageCache.UsageFlag.LOCAL ? "used in the module"
                         : flag == DataSourceObjectUsageCache.UsageFlag.GLOBAL ? "used in the project"
                         : flag == DataSourceObjectUsageCache.UsageFlag.NONE ? "not used" : "searching";
    return table.getName() + " (" + usage + ")";
  }

  protected void dispose() {
    // The cache is released before the dialog's own disposal.
    myUsageCache.dispose();
    super.dispose();
  }

  public DbDataSourceElement getDatasource() {
    return (DbDataSourceElement)myDataSources.getSelectedItem();
  }

  public PersistencePackage getPersistenceUnit() {
    return (PersistencePackage)myUnits.getSelectedItem();
  }

  public PersistenceMappings getPersistenceMapping() {
    final PersistencePackage unit = getPersistenceUnit();
    // Without a chosen unit there is no mapping, and null is returned.
    return unit == null ? null : myFacet.getEntityMappings(unit);
  }

  public String getPackageName() {
    // May be empty; only surrounding whitespace is removed.
    return myPackageField.getText().trim();
  }

  public boolean isGenerateColumnProperties() {
    return myColumnProperties.isSelected();
  }

  public boolean isGenerateSeparateXmlPerEntity() {
    return mySeparateXml.isSelected();
  }

  /**
   * @return the choice for a table, column or relationship; by default imported under a name derived
   * from the database name
   */
  public MappingInfo getInfo(Object object) {
    MappingInfo info = myInfos.get(object);
    if (info == null) {
      final JavaPsiFacade facade = JavaPsiFacade.getInstance(myFacet.getModule().getProject());
      if (object instanceof DatabaseTableLongInfo) {
        // the entity is named as its class
        final String entityName = DatabaseSchemaImporter.getPrettyName(((DatabaseTableLongInfo)object).getName(), true, facade.getNameHelper());
        // For a table, name and type hold the same pretty name, which getEntityName reads back
        // from the type field.
        info = new MappingInfo(true, entityName, entityName);
      }
      else if (object instanceof DatabaseRelationshipData.Role) {
        // A role gets its attribute name, or an empty name, and no type.
        info = new MappingInfo(true, StringUtil.notNullize(((DatabaseRelationshipData.Role)object).getAttribute()), null);
      }
      else if (object instanceof DatabaseColumnInfo) {
        final DatabaseColumnInfo column = (DatabaseColumnInfo)object;
        final String javaType = com.intellij.persistence.util.JdbcTypesUtil.getJavaType(column.getSqlType(), true);
        // A column gets a field name and the Java type of its SQL type, with java.lang.Object when
        // no type is found.
        info = new MappingInfo(true, DatabaseSchemaImporter.getPrettyFieldName(column, facade.getNameHelper()), javaType == null ? "java.lang.Object" : javaType);
      }
      else {
        // Any other object is named by its string form.
        info = new MappingInfo(true, String.valueOf(object), null);
      }
      // Caching means that each later call for the same object returns this same instance.
      myInfos.put(object, info);
    }
    return info;
  }

  /**
   * @return the roles the table plays in the relationships derived from the foreign keys of the
   * chosen data source's tables
   */
  public List<DatabaseRelationshipData.Role> getRelationships(DatabaseTableLongInfo table) {
    final DbDataSourceElement dataSource = getDatasource();
    if (dataSource != myRelationsDataSource) {
      // Clearing first drops the tables of the previous data source before the new ones are
      // computed.
      myRelations.clear();
      myRelationsDataSource = dataSource;
      if (dataSource != null) {
        // The raw double cast lets the data source's table elements be passed as
        // DatabaseTableLongInfo.
        DatabaseSchemaImporter.calculateDefaultRelationships((List<DatabaseTableLongInfo>)(List)dataSource.getTables(), myRelations,
                                                             JavaPsiFacade.getInstance(myFacet.getModule().getProject()).getNameHelper());
      }
    }
    final List<DatabaseRelationshipData.Role> roles = myRelations.get(table);
    // A table with no roles gets a new empty list that is not stored, so adding to it leaves the
    // map unchanged.
    return roles == null ? new ArrayList<DatabaseRelationshipData.Role>() : roles;
  }
  /** Orders tables by qualified name, case-insensitively. */
  public static final java.util.Comparator<DatabaseTableLongInfo> TABLE_COMPARATOR = new java.util.Comparator<DatabaseTableLongInfo>() {
    public int compare(DatabaseTableLongInfo o1, DatabaseTableLongInfo o2) {
      // Case is ignored, so "public.Orders" and "PUBLIC.orders" compare as equal.
      return com.intellij.persistence.database.DbUtil.getElementQualifiedName(o1).compareToIgnoreCase(com.intellij.persistence.database.DbUtil.getElementQualifiedName(o2));
    }
  };
  /** Orders columns by name, case-insensitively. */
  public static final java.util.Comparator<DatabaseColumnInfo> TABLE_FIELD_COMPARATOR = new java.util.Comparator<DatabaseColumnInfo>() {
    public int compare(DatabaseColumnInfo o1, DatabaseColumnInfo o2) {
      // String.valueOf makes a null name compare as the text "null".
      return String.valueOf(o1.getName()).compareToIgnoreCase(String.valueOf(o2.getName()));
    }
  };
  /** @return the entity name the table is imported under */
  public String getEntityName(DatabaseTableLongInfo table) {
    // Creates the default choice on first use, so it works for a table that was never shown.
    return getInfo(table).type;
  }
}
