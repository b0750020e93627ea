/*
 * Converts the container-managed entity beans of a user-chosen EJB facet into JPA entities, with
 * attributes, named queries and relationships, in a persistence unit. beforeGenerate shows a
 * dialog for the target unit, mapping file, package, name prefix and suffix, and EJB facet, then
 * resolves the target package directories. generate gathers the elements that will change under a
 * read action, then runs buildEntityMappings inside one composite write command.
 * ensurePackagesAreCreated caches directories in myDirectories, and adding entities reads them
 * back, so package resolution has to come before mapping. Mapping runs in two passes: all entities
 * first, then the relationships between them.
 */
package com.intellij.jpa.generation;

import com.intellij.facet.Facet;
import com.intellij.ide.util.PackageUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.Query;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.enums.Multiplicity;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.generation.ui.FacetChooserDialog;
import com.intellij.jpa.generation.ui.ImportMappingsDialog;
import com.intellij.jpa.model.annotations.mapping.JamEntityMappings;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.manipulators.PersistenceMappingsManipulator;
import com.intellij.persistence.model.manipulators.PersistenceUnitManipulator;
import com.intellij.persistence.model.manipulators.PersistentObjectManipulator;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.xml.ModelMergerUtil;
import com.intellij.util.xml.ui.CaptionComponent;

import gnu.trove.THashMap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;

import org.jetbrains.annotations.Nullable;

public class EjbImporter implements JpaMappingGenerator {

  @Override
  public String getTitle() {
    return JpaMessages.message("action.name.generate.persistence.unit.by.entity.beans");
  }

  @Override
  public JpaMappingGenerator clone() {
    // Returns a fresh importer, so no dialog, facet or directory state carries over from this one.
    return new EjbImporter();
  }

  /**
   * Created in beforeGenerate; later calls read the target unit, mappings, package and name
   * affixes from it.
   */
  private ImportMappingsDialog myDialog;
  /**
   * Set only when the user confirms a choice in the facet chooser; every later step reads the
   * entity beans from its merged root.
   */
  private EjbFacet myEjbFacet;
  /**
   * Taken from the data context; its module is where packages are created and generated classes
   * are looked up.
   */
  private PersistenceFacet myFacet;
  /**
   * Cache from package name to source directory, filled by ensurePackagesAreCreated, so each
   * package is resolved once per importer.
   */
  private final THashMap<String, PsiDirectory> myDirectories = new THashMap<>();

  public boolean beforeGenerate(DataContext dataContext) {
    myFacet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    final PersistencePackage unit = PersistenceDataKeys.PERSISTENCE_UNIT_CONTEXT.getData(dataContext);
    // Preselects the unit by name when one is in the context.
    myDialog = new ImportMappingsDialog(myFacet, unit != null ? unit.getName().getValue() : null) {

      @Override
      public void setupTargetControls(final JLabel targetLabel,
                                      final TextFieldWithBrowseButton targetComponent,
                                      final CaptionComponent captionComponent) {
        setTitle(JpaMessages.message("dialog.title.import.entity.beans"));
        targetLabel.setText(JpaMessages.message("label.title.choose.ejb.facet"));
        captionComponent.setText(JpaMessages.message("caption.ejb.import.text"));
        captionComponent.setDescriptionText(JpaMessages.message("caption.ejb.import.description"));
        // The field is read-only, so the facet can only be set through the chooser, and the shown
        // text stays in step with myEjbFacet.
        targetComponent.getTextField().setEditable(false);
        targetComponent.addActionListener(new ActionListener() {
          public void actionPerformed(final ActionEvent e) {
            final FacetChooserDialog dialog = new FacetChooserDialog(EjbImporter.this.getProject()) {

              @Override
              protected boolean acceptsFacet(final Facet facet) {
                // Only EJB facets are offered, which is what lets the selection be cast to
                // EjbFacet below.
                return facet.getTypeId() == EjbFacet.ID;
              }
            };
            dialog.setTitle(JpaMessages.message("label.title.choose.ejb.facet"));
            dialog.show();
            if (dialog.getExitCode() == DialogWrapper.OK_EXIT_CODE) {
              myEjbFacet = (EjbFacet) dialog.getSelectedFacet();
              // Shown as module name and facet name joined by a slash, e.g. "app/EJB".
              final String name = myEjbFacet.getModule().getName() + "/" + myEjbFacet.getName();
              targetComponent.getTextField().setText(name);
            }
          }
        });
      }
    };
    myDialog.show();
    // Cancelling stops here, before any library or package change.
    if (myDialog.getExitCode() != DialogWrapper.OK_EXIT_CODE) return false;
    // When the chosen mappings have an annotation-based implementation, the JPA API library is
    // ensured for the module so generated annotations can resolve.
    if (ModelMergerUtil.getImplementation(getPersistenceMappings(), JamEntityMappings.class) != null) {
      ORMToAnnotationsConverter.ensureJpaApiLibraryExists(myFacet.getModule());
    }

    // Returns false if any target package has no directory, which stops generation.
    return ensurePackagesAreCreated();
  }

  /**
   * Available only with a persistence facet, plus either a facet or a unit context, a unit outside
   * a library, and at least one EJB facet in the project.
   */
  public boolean isAvailableOnDataContext(DataContext dataContext) {
    final PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    final PersistenceFacet facetContext = PersistenceDataKeys.PERSISTENCE_FACET_CONTEXT.getData(dataContext);
    final PersistencePackage unit = PersistenceDataKeys.PERSISTENCE_UNIT_CONTEXT.getData(dataContext);
    // && binds tighter than ||, so this rejects a missing facet, or a context with neither a facet
    // context nor a unit.
    if (facet == null || facetContext == null && unit == null) return false;
    if (unit != null && JamCommonUtil.isInLibrary(unit)) return false;
    return !JavaeeFacetUtil.getInstance().getJavaeeFacets(EjbFacet.ID, facet.getModule().getProject()).isEmpty();
  }

  /**
   * Collects the unit's PSI element, each mapping file's element, and any classes that already
   * carry the names about to be generated; generate passes them to the write command.
   */
  public void addAffectedElements(final Collection<PsiElement> result) {
    ContainerUtil.addIfNotNull(getPersistenceUnit().getIdentifyingPsiElement(), result);
    for (PersistenceMappings mappings : ModelMergerUtil.getFilteredImplementations(getPersistenceMappings())) {
      ContainerUtil.addIfNotNull(mappings.getIdentifyingPsiElement(), result);
    }

    final PsiManager psiManager = PsiManager.getInstance(getProject());
    // Classes are looked up only in the persistence facet's module.
    final GlobalSearchScope scope = GlobalSearchScope.moduleScope(myFacet.getModule());
    for (EntityBean entityBean : myEjbFacet.getMergedRoot().getEnterpriseBeans().getEntities()) {
      if (entityBean.getPersistenceType().getValue() == PersistenceType.CONTAINER) {
        // Entity class names get the dialog's prefix and suffix; the primary key class below keeps
        // its short name but moves to the target package.
        final String className = getNewClassName(entityBean.getEjbClass().getStringValue());
        if (className != null) {
          ContainerUtil.addIfNotNull(JavaPsiFacade.getInstance(psiManager.getProject()).findClass(className, scope), result);
        }
        final String classNamePK = getNewClassName(entityBean.getPrimKeyClass().getStringValue(), "", "");
        if (classNamePK != null) {
          ContainerUtil.addIfNotNull(JavaPsiFacade.getInstance(psiManager.getProject()).findClass(classNamePK, scope), result);
        }
      }
    }
  }

  private Project getProject() {
    return myFacet.getModule().getProject();
  }

  private PersistenceMappings getPersistenceMappings() {
    return myDialog.getPersistenceMapping();
  }

  private PersistencePackage getPersistenceUnit() {
    return myDialog.getPersistenceUnit();
  }

  private boolean isGenerateSeparateXmlPerEntity() {
    return myDialog.isGenerateSeparateXmlPerEntity();
  }

  /**
   * Returns the unit's file, or an empty array when the command body stops early or the unit has
   * no file.
   */
  public VirtualFile[] generate() {
    final ArrayList<PsiElement> affectedElements = new ArrayList<PsiElement>();
    ApplicationManager.getApplication().runReadAction(new Runnable() {
      public void run() {
        addAffectedElements(affectedElements);
      }
    });
    final Ref<VirtualFile[]> resultRef = Ref.create(VirtualFile.EMPTY_ARRAY);
    final Ref<ProgressIndicator> indicatorRef = Ref.create(null);
    PersistenceHelper.getHelper().runCompositeWriteCommandAction(getProject(),
                                                                 JpaMessages.message("command.generate.persistence.mappings", getTitle()),
                                                                 affectedElements,
                                                                 indicatorRef,
                                                                 new Runnable[]{
                                                                   new Runnable() {
                                                                     public void run() {
                                                                       try {
                                                                         // Directories already cached are not resolved again;
                                                                         // on failure the result stays the empty array.
                                                                         if (!ensurePackagesAreCreated()) return;
                                                                         resultRef.set(buildEntityMappings());
                                                                       } catch (Exception e) {
                                                                         // Checked exceptions are wrapped so they can leave
                                                                         // the Runnable.
                                                                         throw new RuntimeException(e);
                                                                       }
                                                                     }
                                                                   }});
    return resultRef.get();
  }

  /**
   * Checks each CMP entity bean whose class name is not empty and resolves its target package
   * directory. It stops with false at the first package that yields no directory or throws, and
   * directories found before that stay cached. Two beans mapped into com.acme share one lookup.
   */
  public boolean ensurePackagesAreCreated() {
    for (final EntityBean ejb : myEjbFacet.getMergedRoot().getEnterpriseBeans().getEntities()) {
      if (ejb.getPersistenceType().getValue() != PersistenceType.CONTAINER) continue;
      final String fqName = getNewClassName(ejb.getEjbClass().getStringValue());
      if (fqName == null) continue;
      final String packageName = StringUtil.getPackageName(fqName);
      if (!myDirectories.containsKey(packageName)) {
        try {
          final PsiDirectory directory = PackageUtil.findOrCreateDirectoryForPackage(myFacet.getModule(), packageName, null, false);
          if (directory != null) {
            myDirectories.put(packageName, directory);
          } else return false;
        }
        catch (IncorrectOperationException e) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Registers every filtered mapping file with the unit manipulator, when there is one, so the
   * unit references them, and then fills the mappings.
   */
  public VirtualFile[] buildEntityMappings() throws Exception {
    final PersistencePackage unit = getPersistenceUnit();
    final PersistenceMappings mappings = getPersistenceMappings();
    final PersistenceUnitManipulator unitManipulator =
      PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(unit, PersistenceUnitManipulator.class);
    if (unitManipulator != null) {
      for (PersistenceMappings persistenceMappings : ModelMergerUtil.getFilteredImplementations(mappings)) {
        unitManipulator.ensureMappingIncluded(persistenceMappings);
      }
    }
    buildEntityMappings(myFacet.getModule(), unit, mappings);
    final VirtualFile unitFile = unit.getContainingFile() == null ? null : unit.getContainingFile().getVirtualFile();
    return unitFile == null ? VirtualFile.EMPTY_ARRAY : new VirtualFile[]{unitFile};
  }

  /**
   * Uses the dialog's entity prefix and suffix.
   */
  @Nullable
  private String getNewClassName(final String className) {
    return getNewClassName(className, myDialog.getEntityNamePrefix(), myDialog.getEntityNameSuffix());
  }

  @Nullable
  private String getNewClassName(final String className, final String prefix, final String suffix) {
    // Gives null for an empty name; otherwise it takes the short name, adds the affixes and
    // qualifies it. For example "x.y.OrderBean" with suffix "Entity" and package "com.acme"
    // becomes "com.acme.OrderBeanEntity".
    return StringUtil.isEmpty(className) ? null : getQualifiedName(prefix + PsiNameHelper.getShortClassName(className) + suffix);
  }

  private String getQualifiedName(final String type) {
    final String packageName = myDialog.getPackageName();
    // A name containing a dot, or an empty package, leaves the name unqualified.
    return type.indexOf('.') < 0 && packageName.length() > 0 ? packageName + '.' + type : type;
  }

  /**
   * The first pass creates one entity per CMP bean, with its id and basic attributes, id class and
   * named queries. The second pass adds relationship attributes, which need the entities at both
   * ends from entityMap.
   */
  public void buildEntityMappings(final Module module, final PersistencePackage unit, final PersistenceMappings mappings)
    throws IncorrectOperationException {
    boolean singleXmlPerEntity = isGenerateSeparateXmlPerEntity();
    // With a separate file per entity, the first format the facet supports is used; otherwise null
    // is passed and the given mappings apply.
    Map.Entry<ConfigFileMetaData, Class<? extends PersistenceMappings>> choosenXmlFormat = singleXmlPerEntity
                                                                                           ? myFacet.getSupportedDomMappingFormats()
                                                                                             .entrySet()
                                                                                             .iterator()
                                                                                             .next()
                                                                                           : null;
    final THashMap<EntityBean, PersistentEntity> entityMap = new THashMap<EntityBean, PersistentEntity>();

    for (final EntityBean ejb : myEjbFacet.getMergedRoot().getEnterpriseBeans().getEntities()) {
      if (ejb.getPersistenceType().getValue() != PersistenceType.CONTAINER) continue;
      final String fqName = getNewClassName(ejb.getEjbClass().getStringValue());
      if (fqName == null) continue;
      final PsiDirectory psiDirectory = myDirectories.get(StringUtil.getPackageName(fqName));
      String shortName = PsiNameHelper.getShortClassName(fqName);
      PersistenceMappings currentMappings = DatabaseSchemaImporter.getCurrentMappings(mappings, singleXmlPerEntity, choosenXmlFormat, psiDirectory, shortName, myFacet);

      final PersistenceMappingsManipulator<PersistenceMappings> mappingsManipulator =
        PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(currentMappings, PersistenceMappingsManipulator.class);
      // This is a return, not a continue, so the remaining beans and the whole relationship pass
      // are skipped.
      if (mappingsManipulator == null) return;

      final PersistentEntity entity = mappingsManipulator.addEntity(psiDirectory, unit, shortName, ejb.getAbstractSchemaName().getValue());
      // Recorded before the manipulator check, so relationships can still point to an entity whose
      // attributes were not added.
      entityMap.put(ejb, entity);

      final PersistentObjectManipulator entityManipulator =
        PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(entity, PersistentObjectManipulator.class);
      if (entityManipulator == null) continue;

      // CMP 2.x beans map to getter access; any other version maps to field access.
      final PropertyMemberType accessType = ejb.getCmpVersion().getValue() == CmpVersion.CmpVersion_2_X ?
                                            PropertyMemberType.GETTER : PropertyMemberType.FIELD;
      final Set<String> pkFieldNames;
      // A named primkey-field gives a single id. Otherwise the public, non-static fields of the
      // key class are the ids, and with neither there is none.
      if (ejb.getPrimkeyField().getStringValue() != null) {
        pkFieldNames = Collections.singleton(ejb.getPrimkeyField().getStringValue());
      } else if (ejb.getPrimKeyClass().getValue() != null) {
        pkFieldNames = new HashSet<String>();
        final PsiClass pkClass = ejb.getPrimKeyClass().getValue();
        for (PsiField psiField : pkClass.getAllFields()) {
          if (psiField.hasModifierProperty(PsiModifier.PUBLIC) &&
              !psiField.hasModifierProperty(PsiModifier.STATIC) &&
              !psiField.hasModifierProperty(PsiModifier.PRIVATE)) {
            pkFieldNames.add(psiField.getName());
          }
        }
        // An id class is set only when the key class has at least one such field.
        if (pkFieldNames.size() > 0) {
          entityManipulator.setIdClass(getNewClassName(ejb.getPrimKeyClass().getStringValue(), "", ""));
        }
      } else {
        pkFieldNames =  Collections.emptySet();
      }
      final List<PersistentAttribute> idAttributes = new java.util.ArrayList<PersistentAttribute>();
      for (CmpField cmpField : ejb.getCmpFields()) {
        final String fieldName = cmpField.getFieldName().getValue();
        final PsiMember member = cmpField.getPsiMember();
        final PsiType fieldType;
        if (member instanceof PsiField) {
          fieldType = ((PsiField) member).getType();
        } else if (member instanceof PsiMethod) {
          fieldType = ((PsiMethod) member).getReturnType();
        } else {
          // With no field or getter, the attribute type falls back to java.lang.String.
          fieldType = PsiType.getJavaLangString(PsiManager.getInstance(module.getProject()), ProjectScope.getAllScope(module.getProject()));
        }
        if (pkFieldNames.contains(fieldName)) {
          // Passes true for a composite key, that is more than one key field.
          final PersistentAttribute idAttr = entityManipulator.addIdAttribute(pkFieldNames.size() > 1, fieldName, fieldType, accessType, Collections.<String>emptyList());
          idAttributes.add(idAttr);
        }
        else {
          entityManipulator.addAttribute(fieldName, fieldType, accessType, Collections.<String>emptyList());
        }
      }
      // idAttributes holds the id attributes of all key fields.
      entityManipulator.ensureIdClassExists(idAttributes);

      for (Query query : ejb.getQueries()) {
        final String queryName = query.getQueryMethodName().getStringValue();
        // Each EJB query becomes a named query named after its query method, with the EJB-QL text
        // kept as is.
        entityManipulator.addNamedQuery(queryName, query.getEjbQl().getValue());
      }
    }

    // relationships are added once all entities exist
    for (EntityBean ejb : myEjbFacet.getMergedRoot().getEnterpriseBeans().getEntities()) {
      if (ejb.getPersistenceType().getValue() != PersistenceType.CONTAINER) continue;
      final PropertyMemberType accessType = ejb.getCmpVersion().getValue() == CmpVersion.CmpVersion_2_X ?
                                            PropertyMemberType.GETTER : PropertyMemberType.FIELD;
      // The manipulator is looked up for the entity added in the first pass.
      final PersistentEntity entity = entityMap.get(ejb);
      if (entity == null) continue;
      final PersistentObjectManipulator entityManipulator =
        PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(entity, PersistentObjectManipulator.class);
      if (entityManipulator == null) continue;
      for (CmrField cmrField : ejb.getCmrFields()) {
        final String fieldName = cmrField.getCmrFieldName().getValue();
        if (fieldName == null) continue;

        EntityBean targetEjb = cmrField.getOppositeEntity();
        PersistentEntity targetEntity = entityMap.get(targetEjb);
        // Relationships to beans that got no entity in the first pass are skipped.
        if (targetEntity == null) continue;

        CmrField cmrTargetField = cmrField.getOppositeField();
        final String targetFieldName = cmrTargetField.getCmrFieldName().getValue();

        final Multiplicity multiplicity = cmrField.getMultiplicity().getValue();
        final Multiplicity targetMultiplicity = cmrTargetField.getMultiplicity().getValue();

        final RelationshipType type =
          RelationshipType.getRelationshipType(multiplicity == Multiplicity.MANY, targetMultiplicity == Multiplicity.MANY);
        // Inverse only when this side is not the relationship source and the opposite field has a
        // name.
        final boolean inverse = !cmrField.isRelationshipSource() && targetFieldName != null;
        final boolean cascadeRemove = Boolean.TRUE.equals(cmrField.getCascadeDelete().getValue());
        final List<String> cascadeVariants =
          cascadeRemove ? Arrays.asList(new String[]{"remove", "delete"}) : Collections.<String>emptyList();
        entityManipulator.addRelationshipAttribute(targetEntity, type, JavaContainerType.COLLECTION,
                                                   fieldName, targetFieldName, inverse, true, null, cascadeVariants, accessType);
      }
    }
  }
}
