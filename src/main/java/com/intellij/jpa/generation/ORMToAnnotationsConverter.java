/*
 * Rewrites XML object-relational mapping descriptors (EntityMappings models) as javax.persistence
 * annotations on the mapped Java classes and their fields or accessors. migrateORM first runs
 * createMissingClassesAndFields, which creates absent classes, id classes, fields, getters and
 * equals/hashCode. It then walks entities, embeddables and mapped superclasses and builds
 * annotation text for each mapping element. Annotation edits are not written straight away: they
 * are queued in usageInfos as add, replace or delete entries keyed by PSI element, and
 * processUsageInfos applies them together and empties the queue. myAttributeNameMap is filled
 * while members are created and read back when members are looked up, so creation must run before
 * annotation.
 */
package com.intellij.jpa.generation;

import com.intellij.codeInsight.generation.GenerateEqualsHelper;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.util.PackageUtil;
import com.intellij.javaee.JavaeeVersion;
import com.intellij.javaee.model.common.persistence.mapping.AttributeBase;
import com.intellij.javaee.model.common.persistence.mapping.Basic;
import com.intellij.javaee.model.common.persistence.mapping.Embedded;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethod;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethodContainer;
import com.intellij.javaee.model.common.persistence.mapping.ManyToMany;
import com.intellij.javaee.model.common.persistence.mapping.ManyToOne;
import com.intellij.javaee.model.common.persistence.mapping.OneToMany;
import com.intellij.javaee.model.common.persistence.mapping.OneToOne;
import com.intellij.javaee.model.common.persistence.mapping.PersistentObject;
import com.intellij.javaee.model.common.persistence.mapping.Transient;
import com.intellij.javaee.model.common.persistence.mapping.Version;
import com.intellij.javaee.model.xml.persistence.mapping.AccessType;
import com.intellij.javaee.model.xml.persistence.mapping.AssociationOverride;
import com.intellij.javaee.model.xml.persistence.mapping.AttributeOverride;
import com.intellij.javaee.model.xml.persistence.mapping.AttributeWithColumn;
import com.intellij.javaee.model.xml.persistence.mapping.CascadeType;
import com.intellij.javaee.model.xml.persistence.mapping.CollectionTable;
import com.intellij.javaee.model.xml.persistence.mapping.Column;
import com.intellij.javaee.model.xml.persistence.mapping.ColumnBase;
import com.intellij.javaee.model.xml.persistence.mapping.ColumnResult;
import com.intellij.javaee.model.xml.persistence.mapping.DiscriminatorType;
import com.intellij.javaee.model.xml.persistence.mapping.Embeddable;
import com.intellij.javaee.model.xml.persistence.mapping.EmbeddedId;
import com.intellij.javaee.model.xml.persistence.mapping.Entity;
import com.intellij.javaee.model.xml.persistence.mapping.EntityBase;
import com.intellij.javaee.model.xml.persistence.mapping.EntityListener;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.mapping.EntityResult;
import com.intellij.javaee.model.xml.persistence.mapping.Enumerated;
import com.intellij.javaee.model.xml.persistence.mapping.FetchType;
import com.intellij.javaee.model.xml.persistence.mapping.FieldResult;
import com.intellij.javaee.model.xml.persistence.mapping.GenerationType;
import com.intellij.javaee.model.xml.persistence.mapping.Id;
import com.intellij.javaee.model.xml.persistence.mapping.InheritanceType;
import com.intellij.javaee.model.xml.persistence.mapping.JoinColumn;
import com.intellij.javaee.model.xml.persistence.mapping.JoinTable;
import com.intellij.javaee.model.xml.persistence.mapping.MapKey;
import com.intellij.javaee.model.xml.persistence.mapping.MappedSuperclass;
import com.intellij.javaee.model.xml.persistence.mapping.NamedNativeQuery;
import com.intellij.javaee.model.xml.persistence.mapping.NamedQuery;
import com.intellij.javaee.model.xml.persistence.mapping.PersistentObjectBase;
import com.intellij.javaee.model.xml.persistence.mapping.PrimaryKeyJoinColumn;
import com.intellij.javaee.model.xml.persistence.mapping.QueryHint;
import com.intellij.javaee.model.xml.persistence.mapping.RelationAttributeBase;
import com.intellij.javaee.model.xml.persistence.mapping.SecondaryTable;
import com.intellij.javaee.model.xml.persistence.mapping.SequenceGenerator;
import com.intellij.javaee.model.xml.persistence.mapping.SqlResultSetMapping;
import com.intellij.javaee.model.xml.persistence.mapping.Table;
import com.intellij.javaee.model.xml.persistence.mapping.TableGenerator;
import com.intellij.javaee.model.xml.persistence.mapping.Temporal;
import com.intellij.javaee.model.xml.persistence.mapping.UniqueConstraint;
import com.intellij.javaee.module.JavaeeLibrariesUtil;
import com.intellij.javaee.util.AnnotationManipulator;
import com.intellij.javaee.util.AnnotationTextUtil;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiType;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.codeStyle.SuggestedNameInfo;
import com.intellij.psi.codeStyle.VariableKind;
import com.intellij.psi.impl.source.PostprocessReformattingAspect;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.util.CreateClassUtil;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericAttributeValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.javaee.util.AnnotationTextUtil.quote;

/**
 * Implements AnnotationManipulator so that AnnotationTextUtil, when it builds single or container
 * annotations, sends its edits back through this converter's queue rather than changing PSI
 * directly. One instance keeps pending state between calls, so a run of createXxx calls must end
 * with applyChanges or migrateORM before the queue is trusted again.
 */
public class ORMToAnnotationsConverter implements AnnotationManipulator<PsiModifierListOwner> {

  /**
   * Module whose project supplies the code style manager, the read-only checks and the directory
   * used for new classes.
   */
  private final Module myModule;
  /**
   * Used to shorten fully qualified class references in each element that the queued edits
   * produce.
   */
  private final JavaCodeStyleManager myCodeStyleManager;
  /**
   * Pending PSI edits keyed by target element: a modifier list for additions, an existing
   * annotation for replacements and deletions. A HashMap, so processUsageInfos visits the entries
   * in no fixed order.
   */
  private final Map<PsiElement, MyUsageInfo> usageInfos = new HashMap<PsiElement, MyUsageInfo>();
  /**
   * When true, createColumnAnnotationText passes no default column name, so the column name from
   * the XML is compared against nothing; when false, the attribute name serves as the default.
   */
  private boolean myAddDefaultNames;
  /**
   * Key is the mapping attribute name joined with ":" and the owning class's qualified name; the
   * value pairs the real field name with the property name taken from the getter, either of which
   * may be null.
   */
  private final Map<String, Pair<String, String>> myAttributeNameMap = new HashMap<String, Pair<String, String>>();

  /**
   * Defaults to adding default names; call setAddDefaultNames before any column annotation is
   * built if a different setting is wanted.
   */
  public ORMToAnnotationsConverter(Module module) {
    myModule = module;
    myCodeStyleManager = JavaCodeStyleManager.getInstance(myModule.getProject());
    myAddDefaultNames = true;
  }

  /**
   * Read only while column annotation text is built, so a change affects annotations built
   * afterwards and leaves those already queued as they are.
   */
  public void setAddDefaultNames(boolean addDefaultNames) {
    myAddDefaultNames = addDefaultNames;
  }

  /**
   * Merges a new edit into the queue. A replace or delete always overwrites whatever was queued
   * for the same element. An add for an element with no entry is stored. An add for a modifier
   * list that already has an add entry appends its annotations to that entry. An add for an
   * element whose entry is a replace or delete is dropped, because only the AddUsageInfo branch
   * merges.
   */
  private void addUsageInfo(final MyUsageInfo info) {
    if (info instanceof ReplaceUsageInfo || info instanceof DeleteUsageInfo) {
      usageInfos.put(info.getElement(), info);
    }
    // After the put above, a replace or delete finds itself here, so neither branch below changes
    // anything for those kinds.
    final MyUsageInfo usageInfo = usageInfos.get(info.getElement());
    if (usageInfo == null) {
      usageInfos.put(info.getElement(), info);
    } else if (usageInfo instanceof AddUsageInfo){
      AddUsageInfo addUsageInfo = (AddUsageInfo)usageInfo;
      addUsageInfo.list.addAll(((AddUsageInfo)info).list);
    }
  }

  /**
   * Applies every queued edit only after the project confirms that all target elements are
   * writable; if that check fails nothing is applied, yet the queue is still cleared at the end.
   */
  private void processUsageInfos() throws Exception{
    if (CommonRefactoringUtil.checkReadOnlyStatusRecursively(myModule.getProject(), usageInfos.keySet())) {
      final Collection<MyUsageInfo> myUsageInfos = usageInfos.values();
      ArrayList<PsiElement> results = new ArrayList<PsiElement>();
      // Each processUsage returns the element that now holds the new text, or null when nothing
      // was added or the element could not be modified.
      for (MyUsageInfo info : myUsageInfos) {
        results.add(info.processUsage());
      }
      // References are shortened in a second pass, after all edits are done, because a replace
      // puts in a new element and a shortening done before that would be lost. Elements that are
      // null or were made invalid by later edits are skipped.
      for (PsiElement result : results) {
        if (result != null && result.isValid()) {
          myCodeStyleManager.shortenClassReferences(result);
        }
      }
    }
    // Runs even when the writable check failed, so a refused run leaves no stale edits for the
    // next call.
    clear();
  }

  /**
   * Returns the annotation a further edit should merge into, so repeated edits of one annotation
   * build on each other rather than all starting from the text on disk. A queued replacement of
   * psiCurrentAnno wins first. Otherwise a queued addition on the modifier list with the same
   * qualified name is used. If neither exists, the annotation as found in the source, possibly
   * null, is returned.
   */
  private PsiAnnotation findAddedAnnotation(final PsiModifierList modifierList, PsiAnnotation psiCurrentAnno, final String annotationName) {
    if (psiCurrentAnno != null) {
      final UsageInfo info = usageInfos.get(psiCurrentAnno);
      if (info instanceof ReplaceUsageInfo) {
        final ReplaceUsageInfo replaceUsageInfo = (ReplaceUsageInfo)info;
        return (PsiAnnotation)replaceUsageInfo.myNewElement;
      }
    }
    if (modifierList != null) {
      final MyUsageInfo info = usageInfos.get(modifierList);
      if (info instanceof AddUsageInfo) {
        final AddUsageInfo addUsageInfo = (AddUsageInfo)info;
        // Compares qualified names, so an annotation queued as "javax.persistence.Column" matches
        // only a lookup for that exact name.
        for (PsiElement psiElement : addUsageInfo.list) {
          if (psiElement instanceof PsiAnnotation) {
            final PsiAnnotation psiAnnotation = (PsiAnnotation)psiElement;
            if (annotationName.equals(psiAnnotation.getQualifiedName())) {
              return psiAnnotation;
            }
          }
        }
      }
    }
    return psiCurrentAnno;
  }

  /**
   * Drops every pending edit without applying any of them.
   */
  private void clear() {
    usageInfos.clear();
  }

  /**
   * Full conversion: clears old edits, creates missing classes and members, queues annotations for
   * every entity, then embeddable, then mapped superclass of each mappings file, and applies
   * everything at once. If the user refuses to make the classes writable,
   * createMissingClassesAndFields returns false and this method returns with nothing queued.
   */
  public void migrateORM(List<EntityMappings> entityMappingsList) throws Exception {
    clear();
    if (!createMissingClassesAndFields(entityMappingsList)) return;
    for (EntityMappings entityMappings : entityMappingsList) {
      for (Entity entity : entityMappings.getEntities()) {
        migrateEntity(entityMappings, entity);
      }
      for (Embeddable embeddable : entityMappings.getEmbeddables()) {
        migrateEmbeddable(entityMappings, embeddable);
      }
      for (MappedSuperclass mappedSuperclass : entityMappings.getMappedSuperclasses()) {
        migrateMappedSuperClass(entityMappings, mappedSuperclass);
      }
    }
    processUsageInfos();
  }

  /**
   * Entry point for callers that queued edits through the public createXxxAttribute methods
   * themselves rather than through migrateORM.
   */
  public void applyChanges() throws Exception{
    processUsageInfos();
  }

  /**
   * Makes sure each mapped class, id class, field and accessor named by the mappings exists,
   * creating what is missing. Returns false only when the writable check on the classes that
   * already resolve is refused. A class that cannot be created shows an error dialog and is
   * skipped while the rest go on. Member creation errors are collected and the first one is thrown
   * once the mappings file being processed is finished.
   */
  public boolean createMissingClassesAndFields(List<EntityMappings> entityMappingsList) throws Exception {
    // Pending reformatting is committed first, so the PSI read below matches the document before
    // new members are added.
    PostprocessReformattingAspect.getInstance(myModule.getProject()).doPostponedFormatting();
    ArrayList<PsiClass> psiClasses = new ArrayList<PsiClass>();
    for (EntityMappings entityMappings : entityMappingsList) {
      for (Entity entity : entityMappings.getEntities()) {
        // Only classes that already resolve are collected; classes still to be created are not in
        // the read-only check.
        ContainerUtil.addIfNotNull(entity.getClazz().getValue(), psiClasses);
        ContainerUtil.addIfNotNull(entity.getIdClass().getClazz().getValue(), psiClasses);
      }
      for (Embeddable embeddable : entityMappings.getEmbeddables()) {
        ContainerUtil.addIfNotNull(embeddable.getClazz().getValue(), psiClasses);
      }
      for (MappedSuperclass mappedSuperclass : entityMappings.getMappedSuperclasses()) {
        ContainerUtil.addIfNotNull(mappedSuperclass.getClazz().getValue(), psiClasses);
        ContainerUtil.addIfNotNull(mappedSuperclass.getIdClass().getClazz().getValue(), psiClasses);
      }
    }
    // Asks the project to make the existing classes writable; a refusal ends the whole conversion
    // before anything is created.
    if (!CommonRefactoringUtil.checkReadOnlyStatusRecursively(myModule.getProject(), psiClasses)) return false;
    // The Processor callback cannot throw checked exceptions, so member creation errors are stored
    // here and rethrown after each mappings file.
    final Ref<Exception> exception = new Ref<Exception>();
    for (final EntityMappings entityMappings : entityMappingsList) {
      // Shared by entities, embeddables and mapped superclasses of one mappings file; it always
      // returns true so ContainerUtil.process never stops early.
      final Processor<PersistentObjectBase> processor = new Processor<PersistentObjectBase>() {
        public boolean process(final PersistentObjectBase t) {
          PsiClass psiObjectClass;
          try {
            psiObjectClass = ensureClassExists(t);
          } catch (final IncorrectOperationException e) {
            Messages.showErrorDialog(myModule.getProject(), e.getMessage(), IdeBundle.message("title.cannot.create.class"));
            // A class that cannot be created is reported and skipped, and the remaining objects
            // are still processed.
            return true;
          }
          // Resolved per object: the object's own access wins, then the mappings file default,
          // then PROPERTY (see getAccessType).
          final AccessType accessType = getAccessType(t, entityMappings);
          final List<? extends AttributeBase> attrList = t.getAllAttributes();
          if (psiObjectClass != null) {
            // All attributes are ensured on the object class; equals and hashCode are generated
            // there from its id fields.
            ensurePropertiesImplemented(psiObjectClass, accessType, false, attrList, entityMappingsList, exception);
          }
          if (t instanceof EntityBase) {
            final EntityBase entityBase = (EntityBase)t;
            final GenericAttributeValue<PsiClass> clazz = entityBase.getIdClass().getClazz();
            PsiClass idClass = clazz.getValue();
            try {
              // The id class is created only when its name is given but does not resolve; the name
              // is qualified with the mappings package by JpaUtil.
              if (!StringUtil.isEmpty(clazz.getStringValue()) && idClass == null) {
                idClass = createClass(myModule, JpaUtil.getQualifiedName(t, clazz.getStringValue()));
              }
              if (idClass != null) {
                // Looks up java.io.Serializable in the project's full scope; when it is found and
                // the id class does not already inherit it, a reference to it is put into the
                // implements list.
                final PsiClass serializableClass = JavaPsiFacade.getInstance(idClass.getProject())
                  .findClass("java.io.Serializable", ProjectScope.getAllScope(idClass.getProject()));
                if (serializableClass != null && !idClass.isInheritor(serializableClass, true)) {
                  idClass.getImplementsList().addAfter(JavaPsiFacade.getInstance(idClass.getProject()).getElementFactory().createClassReferenceElement(serializableClass), null);
                }
              }
            }
            catch (IncorrectOperationException e) {
              Messages.showErrorDialog(myModule.getProject(), e.getMessage(), IdeBundle.message("title.cannot.create.class"));
              return true;
            }
            if (idClass != null) {
              // Only Id and EmbeddedId attributes are ensured on the id class, and equals and
              // hashCode are generated from them there too.
              ensurePropertiesImplemented(idClass, accessType, true, attrList, entityMappingsList, exception);
            }
          }
          return true;
        }
      };
      ContainerUtil.process(entityMappings.getEntities(), processor);
      ContainerUtil.process(entityMappings.getEmbeddables(), processor);
      ContainerUtil.process(entityMappings.getMappedSuperclasses(), processor);
      // Checked after each mappings file; the Ref is never reset, so once set the exception is
      // thrown here and the remaining files are not processed.
      if (!exception.isNull()) {
        throw exception.get();
      }
    }
    return true;
  }

  /**
   * Creates the field or getter for each attribute, typed by getDefaultType, and then generates
   * equals and hashCode from the id fields it found. With idAttrsOnly true every attribute that is
   * neither Id nor EmbeddedId is skipped. A failing attribute does not stop the loop; only the
   * first exception is kept in exception.
   */
  private void ensurePropertiesImplemented(final PsiClass psiClass,
                                           final AccessType accessType,
                                           final boolean idAttrsOnly,
                                           final List<? extends AttributeBase> attrList,
                                           final List<EntityMappings> entityMappingsList,
                                           final Ref<Exception> exception) {
    final ArrayList<PsiField> idFields = new ArrayList<PsiField>();
    for (final AttributeBase attributeBase : attrList) {
      try {
        final boolean idAttr = attributeBase instanceof Id || attributeBase instanceof EmbeddedId;
        if (!idAttr && idAttrsOnly) continue;
        final PsiField psiField =
          ensurePropertyExists(attributeBase.getName().getValue(), accessType,
                               getDefaultType((com.intellij.javaee.model.xml.persistence.mapping.AttributeBase)attributeBase, entityMappingsList),
                               psiClass);
        if (idAttr) {
          // ensurePropertyExists may return null, for example under PROPERTY access when only a
          // getter exists, so null fields are left out of the equals and hashCode set.
          ContainerUtil.addIfNotNull(psiField, idFields);
        }
      } catch (final IncorrectOperationException e) {
        if (exception.isNull()) {
          exception.set(e);
        }
      }
    }
    ensureEqualsAndHashCodeImplemented(psiClass, idFields);
  }

  /**
   * Does nothing for an empty set. Otherwise the same id fields are used both for equals and for
   * hashCode, and no fields are marked non-null.
   */
  public static void ensureEqualsAndHashCodeImplemented(final PsiClass aClass, final Collection<PsiField> idFields) {
    if (idFields.isEmpty()) return;
    final PsiField[] fields = idFields.toArray(new PsiField[idFields.size()]);
    final GenerateEqualsHelper generator = new GenerateEqualsHelper(aClass.getProject(), aClass, fields, fields, PsiField.EMPTY_ARRAY, false);
    generator.run();
  }

  /**
   * Returns the field for a mapping attribute, creating a field or a getter with setter as the
   * access type needs. The name is made a valid identifier first, e.g. "order-date" becomes
   * "order_date". The lookup is always done with FIELD order, so index 0 is the field and index 1
   * the getter. Under PROPERTY access the returned field can be null when a getter exists without
   * a same-named field.
   */
  public PsiField ensurePropertyExists(final String name,
                                       final AccessType accessType,
                                       final String defaultType,
                                       final PsiClass psiClass) throws IncorrectOperationException {
    final String fixedName = fixPropertyName(name, JavaPsiFacade.getInstance(psiClass.getProject()).getNameHelper());
    PsiMember[] psiMember = findPropertyPsiMember(fixedName, AccessType.FIELD, psiClass);
    // A null access type is treated as FIELD, as everywhere else in this class.
    if (psiMember [0] == null && (accessType == null || accessType == AccessType.FIELD)) {
      psiMember[0] = createPropertyField(psiClass, fixedName, fixedName, defaultType, true);
    }
    else if (psiMember [1] == null && accessType == AccessType.PROPERTY) {
      // createPropertyGetter also fills psiMember[0] with the backing field it finds or creates,
      // so the name map below records both names.
      psiMember[1] = createPropertyGetter(psiClass, fixedName, defaultType, psiMember);
    }
    // Picks the member that carries annotations for this access type: the field for FIELD or null,
    // the getter for PROPERTY.
    PsiMember targetMember = psiMember[accessType == null || accessType == AccessType.FIELD ? 0 : 1];
    assert targetMember != null;
    // Records the real member names under the mapping name, so later findPropertyPsiMember calls
    // resolve to the same field and getter even when their names differ from the mapping name.
    myAttributeNameMap.put(name + ":" + psiClass.getQualifiedName(), Pair.create(psiMember[0] == null ? null : psiMember[0].getName(), psiMember[1] == null ? null : PropertyUtil.getPropertyNameByGetter((PsiMethod)psiMember[1])));
    // findFieldByName and findPropertyGetter also search superclasses, so the member can belong to
    // a base class; that base class is then annotated @MappedSuperclass so its mapping is kept.
    if (targetMember.getContainingClass() != psiClass) {
      createAnnotation(targetMember.getContainingClass(), "javax.persistence.MappedSuperclass", true);
    }
    return (PsiField)psiMember [0];
  }

  /**
   * Returns the class the object maps to, creating it from the qualified name JpaUtil derives for
   * the object when it does not resolve; returns null when createClass cannot produce one.
   */
  @Nullable
  public PsiClass ensureClassExists(PersistentObject obj) throws IncorrectOperationException {
    PsiClass aClass = obj.getClazz().getValue();
    if (aClass != null) return aClass;
    return createClass(myModule, JpaUtil.getQualifiedName(obj));
  }

  private void migrateMappedSuperClass(final EntityMappings entityMappings, final MappedSuperclass mappedSuperclass) throws Exception{
    final PsiClass psiTargetClass = mappedSuperclass.getClazz().getValue();
    if (psiTargetClass == null) return;
    createAnnotation(psiTargetClass, "javax.persistence.MappedSuperclass", true);
    migrateEntityBase(entityMappings, mappedSuperclass, psiTargetClass);
    // Shortens references already on disk; annotations still in the queue are shortened later by
    // processUsageInfos.
    JavaCodeStyleManager.getInstance(psiTargetClass.getProject()).shortenClassReferences(psiTargetClass);
  }

  /**
   * Puts the lifecycle annotation given by each listener method's type on that method. Methods
   * that do not resolve are skipped. Errors are caught inside the processor and the last one is
   * rethrown after all methods have been visited.
   */
  private void createEntityListenerAnnotations(final EntityListenerMethodContainer entity) throws Exception {
    final Ref<IncorrectOperationException> ref = new Ref<IncorrectOperationException>();
    entity.processEntityListenerMethods(null, new Processor<EntityListenerMethod>() {
      public boolean process(final EntityListenerMethod t) {
        if (t.getMethod() != null) {
          try {
            createAnnotation(t.getMethod(), t.getType().getMethodAnnotation(), true);
          } catch (IncorrectOperationException e) {
            ref.set(e);
          }
        }
        return true;
      }
    });
    if (ref.get() != null) {
      throw ref.get();
    }
  }

  private void migrateEmbeddable(final EntityMappings entityMappings, final Embeddable embeddable) throws Exception{
    final PsiClass psiTargetClass = embeddable.getClazz().getValue();
    if (psiTargetClass == null) return;
    createAnnotation(psiTargetClass, "javax.persistence.Embeddable", true);
    migrateAttributes(embeddable, psiTargetClass, entityMappings);
    JavaCodeStyleManager.getInstance(psiTargetClass.getProject()).shortenClassReferences(psiTargetClass);
  }

  /**
   * Builds every class-level annotation for an entity, then the listener and attribute annotations
   * through migrateEntityBase. Each annotation argument is passed as a triple of attribute name,
   * value text and default text, and a null value text is passed when the XML gives no value.
   */
  private void migrateEntity(final EntityMappings entityMappings, final Entity entity) throws Exception{
    final PsiClass psiTargetClass = entity.getClazz().getValue();
    if (psiTargetClass == null) return;
    // The class simple name is passed as the default for name, which matches the JPA rule that the
    // entity name defaults to the unqualified class name.
    createAnnotation(psiTargetClass, "javax.persistence.Entity", true, "name", quote(entity.getName().getValue()), quote(psiTargetClass.getName()));
    migrateEntityBase(entityMappings, entity, psiTargetClass);
    // The entity name serves as the default table name for @Table.
    createTableAnnotation(psiTargetClass, entity.getTable(), entity.getName().getValue());
    createSecondaryTablesAnnotation(entity.getSecondaryTables(), psiTargetClass);
    // Queued only when the XML lists at least one primary key join column; the columns are wrapped
    // into the value array of @PrimaryKeyJoinColumns.
    if (entity.getPrimaryKeyJoinColumns().size() > 0){
      createAnnotation(psiTargetClass, "javax.persistence.PrimaryKeyJoinColumns", true,
                       "value", createPkJoinColumnsArray(entity.getPrimaryKeyJoinColumns(), psiTargetClass), null);
    }
    final InheritanceType inheritanceType = entity.getInheritance().getStrategy().getValue();
    // The strategy is written as an enum constant reference, with SINGLE_TABLE, the JPA default,
    // as its default.
    if (inheritanceType != null) {
      createAnnotation(psiTargetClass, "javax.persistence.Inheritance", true,
                       "strategy", "javax.persistence.InheritanceType." + inheritanceType.name(), "javax.persistence.InheritanceType." + InheritanceType.SINGLE_TABLE.name());
    }
    final String discriminatorValue = entity.getDiscriminatorValue().getValue();
    if (discriminatorValue != null) {
      createAnnotation(psiTargetClass, "javax.persistence.DiscriminatorValue", true,
                       "value", quote(discriminatorValue), null);
    }
    // Built only when the discriminator-column element is present; a missing type is passed as
    // null, with STRING given as the default.
    if (entity.getDiscriminatorColumn().getXmlTag() != null) {
      final DiscriminatorType type = entity.getDiscriminatorColumn().getDiscriminatorType().getValue();
      createAnnotation(psiTargetClass, "javax.persistence.DiscriminatorColumn", true,
                       "name", quote(entity.getDiscriminatorColumn().getName().getValue()), null,
                       "discriminatorType", type == null ? null : "javax.persistence.DiscriminatorType." + type.name(), "javax.persistence.DiscriminatorType." + DiscriminatorType.STRING.name(),
                       "columnDefinition", quote(entity.getDiscriminatorColumn().getColumnDefinition().getValue()), null,
                       "length", toString(entity.getDiscriminatorColumn().getLength().getValue()), null);
    }
    // Presence of the XML element decides; each unset value is passed as null.
    if (entity.getSequenceGenerator().getXmlTag() != null) {
      final SequenceGenerator generator = entity.getSequenceGenerator();
      createAnnotation(psiTargetClass, "javax.persistence.SequenceGenerator", true,
                       "name", quote(generator.getName().getValue()), null,
                       "sequenceName", quote(generator.getTableName().getValue()), null,
                       "initialValue", toString(generator.getInitialValue().getValue()), null,
                       "allocationSize", toString(generator.getAllocationSize().getValue()), null);
    }
    // Uses getStringValue for names, so text that does not resolve in the model is still copied
    // literally into the annotation.
    if (entity.getTableGenerator().getXmlTag() != null) {
      final TableGenerator generator = entity.getTableGenerator();
      createAnnotation(psiTargetClass, "javax.persistence.TableGenerator", true,
                       "name", quote(generator.getName().getValue()), null,
                       "table", quote(generator.getTableName().getStringValue()), null,
                       "catalog", quote(generator.getCatalog().getStringValue()), null,
                       "schema", quote(generator.getSchema().getStringValue()), null,
                       "pkColumnName", quote(generator.getPkColumnName().getStringValue()), null,
                       "valueColumnName", quote(generator.getValueColumnName().getStringValue()), null,
                       "pkColumnValue", quote(generator.getPkColumnValue().getStringValue()), null,
                       "initialValue", toString(generator.getInitialValue().getValue()), null,
                       "allocationSize", toString(generator.getAllocationSize().getValue()), null,
                       "uniqueConstraints", createUniqueConstraintsArray(generator.getUniqueConstraints(), psiTargetClass), null);
    }
    // These calls use createMultiAnnotation, which joins several entries into the plural container
    // annotation; the naming of single versus plural follows the pairs passed in.
    createAttributeOverridesAnnotation(entity.getAttributeOverrides(), psiTargetClass);
    createAssociationOverridesAnnotation(entity.getAssociationOverrides(), psiTargetClass);
    createNamedQueriesAnnotation(entity.getNamedQueries(), psiTargetClass, false);
    createNamedQueriesAnnotation(entity.getNamedNativeQueries(), psiTargetClass, true);
    createSqlResultSetMappingsAnnotation(entity.getSqlResultSetMappings(), psiTargetClass, entityMappings);
    // Shortening here acts on the class as it is on disk; queued annotations are shortened when
    // they are applied.
    JavaCodeStyleManager.getInstance(psiTargetClass.getProject()).shortenClassReferences(psiTargetClass);
  }

  /**
   * Turns each result set mapping into annotation text; a failing mapping maps to null and is left
   * out of the list. Its exception is kept, and the last one is rethrown once all mappings are
   * done.
   */
  private void createSqlResultSetMappingsAnnotation(List<SqlResultSetMapping> list, final PsiClass psiTargetClass, final EntityMappings entityMappings) throws Exception {
    final Ref<IncorrectOperationException> error = new Ref<IncorrectOperationException>();
    createMultiAnnotation(list, psiTargetClass, "javax.persistence.SqlResultSetMapping", "javax.persistence.SqlResultSetMappings",
                          new Function<SqlResultSetMapping, String>() {
                            public String fun(final SqlResultSetMapping s) {
                              try {
                                return createSqlResultSetMappingsAnnotationText(s, psiTargetClass, entityMappings);
                              } catch (IncorrectOperationException e) {
                                error.set(e);
                                return null;
                              }
                            }
                          });
    if (!error.isNull()) throw error.get();
  }

  private String createSqlResultSetMappingsAnnotationText(final SqlResultSetMapping mapping, final PsiClass psiTargetClass, final EntityMappings entityMappings) throws
                                                                                                                                                       IncorrectOperationException {
    List<String> entityResultList = new ArrayList<String>();
    for (EntityResult entityResult : mapping.getEntityResults()) {
      String className = getClassQName(entityResult.getEntityClass().getStringValue(), entityMappings.getPackage().getStringValue());
      List<String> fieldResultList = new ArrayList<String>();
      for (FieldResult fieldResult : entityResult.getFieldResults()) {
        final String text =
          AnnotationTextUtil.createAnnotationText(psiTargetClass, "javax.persistence.FieldResult", true, null, new String[]{
            "name", quote(fieldResult.getName().getValue()), null,
            "column", quote(fieldResult.getColumn().getStringValue()), null
              });
        fieldResultList.add(text);
      }
      final String text = AnnotationTextUtil.createAnnotationText(psiTargetClass, "javax.persistence.EntityResult", true, null, new String[]{
        "entityClass", className == null ? null : className + ".class", null,
        "fields", AnnotationTextUtil.createStringArrayInitializer(fieldResultList), null,
        "discriminatorColumn", quote(entityResult.getDiscriminatorColumn().getStringValue()), null
          });
      entityResultList.add(text);
    }
    List<String> columnResultList = new ArrayList<String>();
    for (ColumnResult result : mapping.getColumnResults()) {
      columnResultList.add(result.getName().getStringValue());
    }
    // merge is false here, unlike the nested annotations, and no current annotation is given, so
    // the text comes from the XML alone.
    return AnnotationTextUtil.createAnnotationText(psiTargetClass, "javax.persistence.SqlResultSetMapping", false, null, new String[]{
      "name", quote(mapping.getName().getValue()), null,
      "entities", AnnotationTextUtil.createStringArrayInitializer(entityResultList), null,
      "columns", AnnotationTextUtil
        .createStringArrayInitializer(columnResultList, "\""), null,
    });
  }

  /**
   * Native and JPQL queries share this path; isNative picks both the single and the container
   * annotation names.
   */
  private void createNamedQueriesAnnotation(List<? extends NamedQuery> list, final PsiClass psiTargetClass, final boolean isNative) throws Exception {
    final Ref<IncorrectOperationException> error = new Ref<IncorrectOperationException>();
    createMultiAnnotation(list, psiTargetClass, isNative ? "javax.persistence.NamedNativeQuery" : "javax.persistence.NamedQuery",
                          isNative ? "javax.persistence.NamedNativeQueries" : "javax.persistence.NamedQueries",
                          new Function<NamedQuery, String>() {
                            public String fun(final NamedQuery s) {
                              try {
                                return createNamedQueryAnnotationText(s, psiTargetClass);
                              } catch (IncorrectOperationException e) {
                                error.set(e);
                                return null;
                              }
                            }
                          });
    if (!error.isNull()) throw error.get();
  }

  /**
   * The runtime type decides the branch: NamedNativeQuery adds resultClass and resultSetMapping to
   * the name, query and hints written for plain named queries.
   */
  private String createNamedQueryAnnotationText(final NamedQuery queryBase, final PsiClass psiTargetClass) throws IncorrectOperationException {
    if (queryBase instanceof NamedNativeQuery) {
      final NamedNativeQuery query = (NamedNativeQuery)queryBase;
      // The raw string is used, so the result class is written as given in the XML, not qualified
      // with the mappings package.
      final String resultClass = query.getResultClass().getStringValue();
      return AnnotationTextUtil.createAnnotationText(psiTargetClass, "javax.persistence.NamedNativeQuery", true, null, new String[]{
        "name", quote(query.getName().getValue()), null,
        "query", quote(query.getQuery().getValue()), null,
        "hints", createHintsArray(query.getHints(), psiTargetClass), null,
        "resultClass", resultClass == null ? null : resultClass + ".class", null,
        "resultSetMapping", quote(query.getResultSetMapping().getValue()), null
          });
    } else {
      final NamedQuery query = queryBase;
      return AnnotationTextUtil.createAnnotationText(psiTargetClass, "javax.persistence.NamedQuery", true, null, new String[]{
        "name", quote(query.getName().getValue()), null,
        "query", quote(query.getQuery().getValue()), null,
        "hints", createHintsArray(query.getHints(), psiTargetClass), null
          });
    }
  }

  /**
   * Returns null for an empty hint list rather than building an empty initializer.
   */
  private static String createHintsArray(final List<QueryHint> hints, final PsiClass psiTargetClass) throws IncorrectOperationException {
    if (hints.size() == 0) return null;
    List<String> annoList = new ArrayList<String>();
    for (QueryHint hint : hints) {
      String text = AnnotationTextUtil
        .createAnnotationText(psiTargetClass, "javax.persistence.QueryHint", true, null, new String[]{
          "name", quote(hint.getName().getValue()), null,
          "value", quote(hint.getValue().getValue()), null,
        });
      annoList.add(text);
    }
    return AnnotationTextUtil.createStringArrayInitializer(annoList);
  }

  private void migrateEntityBase(final EntityMappings entityMappings,
                                 final EntityBase entity,
                                 final PsiClass psiTargetClass) throws Exception{
    createEntityListenerAnnotations(entity);
    final Boolean exludeDefListeners = entity.getExcludeDefaultListeners().getValue();
    // Only an explicit true adds the marker annotation; false and absent both add nothing.
    if (exludeDefListeners != null && exludeDefListeners){
      createAnnotation(psiTargetClass, "javax.persistence.ExcludeDefaultListeners", true);
    }
    final Boolean exludeSuperListeners = entity.getExcludeSuperclassListeners().getValue();
    if (exludeSuperListeners != null && exludeSuperListeners){
      createAnnotation(psiTargetClass, "javax.persistence.ExcludeSuperclassListeners", true);
    }
    if (entity.getEntityListeners().getEntityListeners().size() > 0){
      List<String> classNamesList = new ArrayList<String>();
      for (EntityListener entityListener : entity.getEntityListeners().getEntityListeners()) {
        // The raw class name goes into the array even when it does not resolve; only resolved
        // listener classes have their callback methods annotated.
        classNamesList.add(entityListener.getClazz().getStringValue());
        PsiClass psiListenerClass = entityListener.getClazz().getValue();
        if (psiListenerClass != null){
          createEntityListenerAnnotations(entityListener);
        }
      }
      // Each listener class name gets a ".class" suffix, e.g. "com.shop.AuditListener" becomes
      // "com.shop.AuditListener.class".
      createAnnotation(psiTargetClass, "javax.persistence.EntityListeners", true, "value",
                       AnnotationTextUtil.createStringArrayInitializer(classNamesList, null, ".class"), null);
    }
    if (entity.getIdClass().getXmlTag() != null){
      // A bare id class name is qualified with the mappings package; a name with a dot is kept as
      // it is.
      String idClass = getClassQName(entity.getIdClass().getClazz().getStringValue(), entityMappings.getPackage().getStringValue());
      if (idClass != null){
        createAnnotation(psiTargetClass, "javax.persistence.IdClass", true, "value", idClass + ".class", null);
      }
    }
    migrateAttributes(entity, psiTargetClass, entityMappings);
  }

  /**
   * Sends each attribute of the object model to the matching createXxxAttribute method by runtime
   * type. EmbeddedId is tested before Id, so an embedded id takes the embedded id path. All
   * attributes share one access type and one default package.
   */
  private void migrateAttributes(final PersistentObjectBase persistent, final PsiClass psiTargetClass, final EntityMappings entityMappings) throws
    IncorrectOperationException {
    final Ref<IncorrectOperationException> error = new Ref<IncorrectOperationException>();
    final AccessType accessType = getAccessType(persistent, entityMappings);
    final String defaultPackage = entityMappings.getPackage().getStringValue();
    for (PersistentAttribute attribute : persistent.getObjectModelHelper().getAttributes()) {
      try {
        if (attribute instanceof Basic){
          final Basic basic = (Basic)attribute;
          createBasicAttribute(basic, accessType, psiTargetClass);
        }
        else if (attribute instanceof com.intellij.javaee.model.common.persistence.mapping.EmbeddedId){
          final com.intellij.javaee.model.common.persistence.mapping.EmbeddedId embeddedId =
            (com.intellij.javaee.model.common.persistence.mapping.EmbeddedId)attribute;
          createEmbeddedIdAttribute(embeddedId, accessType, psiTargetClass);
        }
        else if (attribute instanceof com.intellij.javaee.model.common.persistence.mapping.Id){
          final com.intellij.javaee.model.common.persistence.mapping.Id id =
            (com.intellij.javaee.model.common.persistence.mapping.Id)attribute;
          createIdAttribute(id, accessType, psiTargetClass);
        }
        else if (attribute instanceof Embedded){
          final Embedded embedded = (Embedded)attribute;
          createEmbeddedAttribute(embedded, accessType, psiTargetClass);
        }
        else if (attribute instanceof Version){
          final Version version = (Version)attribute;
          createVersionAttribute(version, accessType, psiTargetClass);
        }
        else if (attribute instanceof Transient){
          final Transient aTransient = (Transient)attribute;
          createTransientAttribute(aTransient, accessType, psiTargetClass);
        }
        else if (attribute instanceof ManyToOne){
          final ManyToOne manyToOne = (ManyToOne)attribute;
          createManyToOneAttribute(manyToOne, accessType, psiTargetClass, defaultPackage);
        }
        else if (attribute instanceof OneToMany){
          final OneToMany oneToMany = (OneToMany)attribute;
          createOneToManyAttribute(oneToMany, accessType, psiTargetClass, defaultPackage);
        }
        else if (attribute instanceof OneToOne){
          final OneToOne oneToOne = (OneToOne)attribute;
          createOneToOneAttribute(oneToOne, accessType, psiTargetClass, defaultPackage);
        }
        else if (attribute instanceof ManyToMany){
          final ManyToMany manyToMany = (ManyToMany)attribute;
          createManyToManyAttribute(manyToMany, accessType, psiTargetClass, defaultPackage);
        }
      } catch (IncorrectOperationException e) {
        error.set(e);
      }
    }
  }

  public void createManyToManyAttribute(final ManyToMany attribute,
                                        final AccessType accessType,
                                        final PsiClass psiTargetClass, String defaultPackage) throws IncorrectOperationException {
    final com.intellij.javaee.model.xml.persistence.mapping.ManyToMany manyToMany =
      (com.intellij.javaee.model.xml.persistence.mapping.ManyToMany)attribute;
    final PsiMember[] psiMember = findPropertyPsiMember(manyToMany.getName().getValue(), accessType, psiTargetClass);
    // No member for this attribute in the access type's slot means there is nothing to annotate.
    if (psiMember [0] == null) return;
    final FetchType fetch = manyToMany.getFetch().getValue();
    String targetEntity = getClassQName(manyToMany.getTargetEntityClass().getStringValue(), defaultPackage);
    // Taken from the member's declared type through PersistenceCommonUtil, e.g. a
    // Collection<Order> member gives Order, and passed as the default for targetEntity.
    String targetEntityDef = getTargetEntityClassName(psiMember[0]);
    createAnnotation(psiMember, "javax.persistence.ManyToMany", true, "cascade", createCascadeArrayInitializer(manyToMany.getCascade()), null,
                     "fetch", fetch == null ? null : "javax.persistence.FetchType." + fetch.name(), null,
                     "mappedBy", quote(manyToMany.getMappedBy().getStringValue()), null,
                     "targetEntity", targetEntity == null ? null : targetEntity + ".class", targetEntityDef == null ? null : targetEntityDef + ".class");
    // A member can carry only one relation kind, so every other relation annotation is queued for
    // deletion on both members.
    dropAnnotations(psiMember, "javax.persistence.OneToOne", "javax.persistence.ManyToOne", "javax.persistence.OneToMany");
    if (manyToMany.getMapKey().getXmlTag() != null){
      createAnnotation(psiMember, "javax.persistence.MapKey", true, "name", quote(manyToMany.getMapKey().getTargetAttribute().getStringValue()), null);
    }
    if (manyToMany.getOrderBy().getXmlTag() != null){
      createAnnotation(psiMember, "javax.persistence.OrderBy", true, "value", quote(manyToMany.getOrderBy().getValue()), null);
    }
    createJoinTableOrColumnsAnnotation(manyToMany, psiMember);
  }

  /**
   * Same flow as the many-to-many case, with an optional flag and without map key or order by.
   */
  public void createOneToOneAttribute(final OneToOne attribute,
                                      final AccessType accessType,
                                      final PsiClass psiTargetClass,
                                      final String defaultPackage) throws IncorrectOperationException {
    final com.intellij.javaee.model.xml.persistence.mapping.OneToOne oneToOne =
      (com.intellij.javaee.model.xml.persistence.mapping.OneToOne)attribute;
    final PsiMember[] psiMember = findPropertyPsiMember(oneToOne.getName().getValue(), accessType, psiTargetClass);
    if (psiMember [0] == null) return;
    final FetchType fetch = oneToOne.getFetch().getValue();
    final Boolean optional = oneToOne.getOptional().getValue();
    String targetEntity = getClassQName(oneToOne.getTargetEntityClass().getStringValue(), defaultPackage);
    final String targetEntityDef = getTargetEntityClassName(psiMember[0]);
    createAnnotation(psiMember, "javax.persistence.OneToOne", true, "cascade", createCascadeArrayInitializer(oneToOne.getCascade()), null,
                     "fetch", fetch == null ? null : "javax.persistence.FetchType." + fetch.name(), null,
                     "mappedBy", quote(oneToOne.getMappedBy().getStringValue()), null,
                     "optional", optional == null ? null : optional.toString(), null,
                     "targetEntity", targetEntity == null ? null : targetEntity + ".class", targetEntityDef == null ? null : targetEntityDef + ".class");
    dropAnnotations(psiMember, "javax.persistence.ManyToMany", "javax.persistence.ManyToOne", "javax.persistence.OneToMany");
    createJoinTableOrColumnsAnnotation(oneToOne, psiMember);
  }

  /**
   * Same flow as the many-to-many case, including map key and order by; only the dropped
   * annotation set differs.
   */
  public void createOneToManyAttribute(final OneToMany attribute,
                                       final AccessType accessType,
                                       final PsiClass psiTargetClass,
                                       final String defaultPackage) throws IncorrectOperationException {
    final com.intellij.javaee.model.xml.persistence.mapping.OneToMany oneToMany =
      (com.intellij.javaee.model.xml.persistence.mapping.OneToMany)attribute;
    final PsiMember[] psiMember = findPropertyPsiMember(oneToMany.getName().getValue(), accessType, psiTargetClass);
    if (psiMember [0] == null) return;
    final FetchType fetch = oneToMany.getFetch().getValue();
    String targetEntity = getClassQName(oneToMany.getTargetEntityClass().getStringValue(), defaultPackage);
    String targetEntityDef = getTargetEntityClassName(psiMember[0]);
    createAnnotation(psiMember, "javax.persistence.OneToMany", true, "cascade", createCascadeArrayInitializer(oneToMany.getCascade()), null,
                     "fetch", fetch == null ? null : "javax.persistence.FetchType." + fetch.name(), null,
                     "mappedBy", quote(oneToMany.getMappedBy().getStringValue()), null,
                     "targetEntity", targetEntity == null ? null : targetEntity + ".class", targetEntityDef == null ? null : targetEntityDef + ".class");
    dropAnnotations(psiMember, "javax.persistence.ManyToMany", "javax.persistence.ManyToOne", "javax.persistence.OneToOne");
    if (oneToMany.getMapKey().getXmlTag() != null){
      createAnnotation(psiMember, "javax.persistence.MapKey", true, "name", quote(oneToMany.getMapKey().getTargetAttribute().getStringValue()), null);
    }
    if (oneToMany.getOrderBy().getXmlTag() != null){
      createAnnotation(psiMember, "javax.persistence.OrderBy", true, "value", quote(oneToMany.getOrderBy().getValue()), null);
    }
    createJoinTableOrColumnsAnnotation(oneToMany, psiMember);
  }

  /**
   * Writes no mappedBy, unlike the other relation kinds, and adds optional.
   */
  public void createManyToOneAttribute(final ManyToOne attribute,
                                       final AccessType accessType,
                                       final PsiClass psiTargetClass,
                                       final String defaultPackage) throws IncorrectOperationException {
    final com.intellij.javaee.model.xml.persistence.mapping.ManyToOne manyToOne =
      (com.intellij.javaee.model.xml.persistence.mapping.ManyToOne)attribute;
    final PsiMember[] psiMember = findPropertyPsiMember(manyToOne.getName().getValue(), accessType, psiTargetClass);
    if (psiMember [0] == null) return;
    final FetchType fetch = manyToOne.getFetch().getValue();
    final Boolean optional = manyToOne.getOptional().getValue();
    String targetEntity = getClassQName(manyToOne.getTargetEntityClass().getStringValue(), defaultPackage);
    String targetEntityDef = getTargetEntityClassName(psiMember[0]);
    createAnnotation(psiMember, "javax.persistence.ManyToOne", true, "cascade", createCascadeArrayInitializer(manyToOne.getCascade()), null,
                     "fetch", fetch == null ? null : "javax.persistence.FetchType." + fetch.name(), null,
                     "optional", optional == null ? null : optional.toString(), null,
                     "targetEntity", targetEntity == null ? null : targetEntity + ".class", targetEntityDef == null ? null : targetEntityDef + ".class");
    dropAnnotations(psiMember, "javax.persistence.ManyToMany", "javax.persistence.OneToMany", "javax.persistence.OneToOne");
    createJoinTableOrColumnsAnnotation(manyToOne, psiMember);
  }

  /**
   * Only a marker annotation is needed; the array overload removes the same annotation from the
   * other member.
   */
  public void createTransientAttribute(final Transient attribute,
                                       final AccessType accessType,
                                       final PsiClass psiTargetClass) throws IncorrectOperationException {
    final com.intellij.javaee.model.xml.persistence.mapping.Transient aTransient =
      (com.intellij.javaee.model.xml.persistence.mapping.Transient)attribute;
    final PsiMember[] psiMember = findPropertyPsiMember(aTransient.getName().getValue(), accessType, psiTargetClass);
    if (psiMember [0] == null) return;
    createAnnotation(psiMember, "javax.persistence.Transient", true);
  }

  public void createVersionAttribute(final Version attribute,
                                     final AccessType accessType,
                                     final PsiClass psiTargetClass) throws IncorrectOperationException {
    final com.intellij.javaee.model.xml.persistence.mapping.Version version =
      (com.intellij.javaee.model.xml.persistence.mapping.Version)attribute;
    final PsiMember[] psiMember = findPropertyPsiMember(version.getName().getValue(), accessType, psiTargetClass);
    if (psiMember [0] == null) return;
    createAnnotation(psiMember, "javax.persistence.Version", true);
    createAttributeWithColumnCommonAnnotations(version, psiMember);
  }

  /**
   * Overrides go only on the member in slot 0, and stale override annotations are removed from the
   * other member so both do not carry them.
   */
  public void createEmbeddedAttribute(final Embedded attribute,
                                      final AccessType accessType,
                                      final PsiClass psiTargetClass) throws IncorrectOperationException {
    final com.intellij.javaee.model.xml.persistence.mapping.Embedded embedded =
      (com.intellij.javaee.model.xml.persistence.mapping.Embedded)attribute;
    final PsiMember[] psiMember = findPropertyPsiMember(embedded.getName().getValue(), accessType, psiTargetClass);
    if (psiMember [0] == null) return;
    createAnnotation(psiMember, "javax.persistence.Embedded", true);
    createAttributeOverridesAnnotation(embedded.getAttributeOverrides(), psiMember[0]);
    dropAnnotations(psiMember[1], "javax.persistence.AttributeOverride", "javax.persistence.AttributeOverrides");
  }

  public void createBasicAttribute(final Basic attribute,
                                   final AccessType accessType,
                                   final PsiClass psiTargetClass) throws IncorrectOperationException {
    final com.intellij.javaee.model.xml.persistence.mapping.Basic basic =
      (com.intellij.javaee.model.xml.persistence.mapping.Basic)attribute;
    final PsiMember[] psiMember = findPropertyPsiMember(basic.getName().getValue(), accessType, psiTargetClass);
    if (psiMember [0] == null) return;
    final FetchType fetch = basic.getFetch().getValue();
    final Boolean optional = basic.getOptional().getValue();
    createAnnotation(psiMember, "javax.persistence.Basic", true,
                     "fetch", fetch == null ? null : "javax.persistence.FetchType." + fetch.name(), "javax.persistence.FetchType." + FetchType.EAGER.name(),
                     "optional", optional == null ? null : optional.toString(), null);
    if (basic.getLob().getXmlTag() != null){
      createAnnotation(psiMember, "javax.persistence.Lob", true);
    }
    if (basic.getEnumerated().getXmlTag() != null){
      final Enumerated enumerated = basic.getEnumerated().getValue();
      // An element given without a value gives null value text, with ORDINAL, the JPA default, as
      // the default.
      createAnnotation(psiMember, "javax.persistence.Enumerated", true,
                       "value", enumerated == null ? null : "javax.persistence.EnumType." + enumerated.name(), "javax.persistence.EnumType." + Enumerated.ORDINAL.name());
    }
    createAttributeWithColumnCommonAnnotations(basic, psiMember);
  }

  public void createEmbeddedIdAttribute(final com.intellij.javaee.model.common.persistence.mapping.EmbeddedId attribute,
                                        final AccessType accessType,
                                        final PsiClass psiTargetClass) throws IncorrectOperationException {
    final com.intellij.javaee.model.xml.persistence.mapping.EmbeddedId embeddedId =
      (com.intellij.javaee.model.xml.persistence.mapping.EmbeddedId)attribute;
    final PsiMember[] psiMember = findPropertyPsiMember(embeddedId.getName().getValue(), accessType, psiTargetClass);
    if (psiMember [0] == null) return;
    createAnnotation(psiMember, "javax.persistence.EmbeddedId", true);
    createAttributeOverridesAnnotation(embeddedId.getAttributeOverrides(), psiMember[0]);
    dropAnnotations(psiMember[1], "javax.persistence.AttributeOverride", "javax.persistence.AttributeOverrides");
  }

  public void createIdAttribute(final com.intellij.javaee.model.common.persistence.mapping.Id attribute,
                                final AccessType accessType,
                                final PsiClass psiTargetClass) throws IncorrectOperationException {
    final com.intellij.javaee.model.xml.persistence.mapping.Id id =
      (com.intellij.javaee.model.xml.persistence.mapping.Id)attribute;
    final PsiMember[] psiMember = findPropertyPsiMember(id.getName().getValue(), accessType, psiTargetClass);
    if (psiMember [0] == null) return;
    createAnnotation(psiMember, "javax.persistence.Id", true);
    if (id.getGeneratedValue().getXmlTag() != null){
      final GenerationType generatorType = id.getGeneratedValue().getStrategy().getValue();
      createAnnotation(psiMember, "javax.persistence.GeneratedValue", true,
                       "strategy", generatorType == null ? null : "javax.persistence.GenerationType." + generatorType.name(), "javax.persistence.GenerationType." + GenerationType.AUTO.name(),
                       "generator", quote(id.getGeneratedValue().getGenerator().getValue()), null);
    }
    createAttributeWithColumnCommonAnnotations(id, psiMember);
  }

  private void createAttributeWithColumnCommonAnnotations(final AttributeWithColumn attributeWithColumn,
                                                          final PsiMember[] psiMember) throws IncorrectOperationException {
    if (attributeWithColumn.getTemporal().getValue() != null) {
      final Temporal temporal = attributeWithColumn.getTemporal().getValue();
      createAnnotation(psiMember, "javax.persistence.Temporal", true,
                       "value", temporal == null ? null : "javax.persistence.TemporalType." + temporal.name(), null);
    }
    if (attributeWithColumn.getColumn().getXmlTag() != null) {
      // The attribute name is the fallback column name, which createColumnAnnotationText uses only
      // when myAddDefaultNames is false.
      createColumnAnnotation(psiMember[0], attributeWithColumn.getColumn(), attributeWithColumn.getName().getValue());
      dropAnnotations(psiMember[1], getColumnAnnotationName(attributeWithColumn.getColumn()));
    }
  }

  /**
   * Collects the cascade flags that are explicitly true, in a fixed order, and passes each name
   * with the "javax.persistence.CascadeType." prefix and an empty suffix, e.g. merge and remove
   * set gives MERGE then REMOVE.
   */
  private String createCascadeArrayInitializer(final CascadeType cascade) {
    final ArrayList<String> list = new ArrayList<String>();
    if (Boolean.TRUE.equals(cascade.getCascadeAll().getValue())) list.add("ALL");
    if (Boolean.TRUE.equals(cascade.getCascadeMerge().getValue())) list.add("MERGE");
    if (Boolean.TRUE.equals(cascade.getCascadePersist().getValue())) list.add("PERSIST");
    if (Boolean.TRUE.equals(cascade.getCascadeRefresh().getValue())) list.add("REFRESH");
    if (Boolean.TRUE.equals(cascade.getCascadeRemove().getValue())) list.add("REMOVE");
    return AnnotationTextUtil.createStringArrayInitializer(list, "javax.persistence.CascadeType.", "");
  }

  /**
   * A join table element takes precedence. Join columns are considered only when there is no join
   * table and the attribute is not many-to-many. In both cases the annotation goes on slot 0 and
   * stale copies are removed from slot 1.
   */
  private void createJoinTableOrColumnsAnnotation(final RelationAttributeBase attribute, final PsiMember psiMember[]) throws IncorrectOperationException {
    if (attribute.getJoinTable().getXmlTag() != null){
      createTableAnnotation(psiMember[0], attribute.getJoinTable(), null);
      dropAnnotations(psiMember[1], getTableAnnotationName(attribute.getJoinTable()));
    }
    else if (attribute instanceof RelationAttributeBase.NonManyToManyBase){
      final RelationAttributeBase.NonManyToManyBase nonManyToManyBase = (RelationAttributeBase.NonManyToManyBase)attribute;
      if (nonManyToManyBase.getJoinColumns().size() > 0){
        // No default column name is given for join columns.
        final String columnNameDef = null;
        createJoinColumnsAnnotation(nonManyToManyBase.getJoinColumns(), psiMember[0], columnNameDef);
        dropAnnotations(psiMember[1], "javax.persistence.JoinColumn", "javax.persistence.JoinColumns");
      }
    }
  }

  private void createSecondaryTablesAnnotation(List<SecondaryTable> list, final PsiMember psiMember) throws Exception {
    final Ref<IncorrectOperationException> error = new Ref<IncorrectOperationException>();
    createMultiAnnotation(list, psiMember, "javax.persistence.SecondaryTable", "javax.persistence.SecondaryTables",
                          new Function<SecondaryTable, String>() {
                            public String fun(final SecondaryTable s) {
                              try {
                                return createTableAnnotationText(psiMember, s, null, null);
                              } catch (IncorrectOperationException e) {
                                error.set(e);
                                return null;
                              }
                            }
                          });
    if (!error.isNull()) throw error.get();
  }

  /**
   * Entries whose function returns null are dropped by mapNotNull before AnnotationTextUtil
   * chooses between one single annotation and the plural container. This converter is passed
   * along, so the resulting edits go through its queue.
   */
  private <T> void createMultiAnnotation(List<? extends T> list, final PsiMember psiMember, final String singleAnnoName, final String multiAnnoName, final Function<T, String> function) throws
                                                                                                                                                                                            IncorrectOperationException {
    AnnotationTextUtil
      .createMultiAnnotation(ContainerUtil.mapNotNull(list, function), psiMember, singleAnnoName, multiAnnoName, this);
  }

  private void createAttributeOverridesAnnotation(List<AttributeOverride> list, final PsiMember psiMember) throws IncorrectOperationException {
    final Ref<IncorrectOperationException> error = new Ref<IncorrectOperationException>();
    createMultiAnnotation(list, psiMember, "javax.persistence.AttributeOverride", "javax.persistence.AttributeOverrides",
                          new Function<AttributeOverride, String>() {
                            public String fun(final AttributeOverride s) {
                              try {
                                String columnAnno = createColumnAnnotationText(psiMember, s.getColumn(), s.getName().getValue(), null);
                                return AnnotationTextUtil.createAnnotationText(psiMember, "javax.persistence.AttributeOverride", true, null, new String[]{
                                  "name", quote(s.getName().getValue()), null,
                                  "column", columnAnno, null
                                    });
                              } catch (IncorrectOperationException e) {
                                error.set(e);
                                return null;
                              }
                            }
                          });
    if (!error.isNull()) throw error.get();
  }

  /**
   * Each association override lists its join columns as nested column annotations in one array
   * initializer.
   */
  private void createAssociationOverridesAnnotation(List<AssociationOverride> list, final PsiMember psiMember) throws IncorrectOperationException {
    final Ref<IncorrectOperationException> error = new Ref<IncorrectOperationException>();
    createMultiAnnotation(list, psiMember, "javax.persistence.AssociationOverride", "javax.persistence.AssociationOverrides",
                          new Function<AssociationOverride, String>() {
                            public String fun(final AssociationOverride s) {
                              try {
                                String joinColumns = AnnotationTextUtil.createStringArrayInitializer(createColumnsAnnosList(s.getJoinColumns(), psiMember));
                                return AnnotationTextUtil.createAnnotationText(psiMember, "javax.persistence.AssociationOverride", true, null, new String[]{
                                  "name", quote(s.getName().getValue()), null,
                                  "joinColumns", joinColumns, null
                                    });
                              } catch (IncorrectOperationException e) {
                                error.set(e);
                                return null;
                              }
                            }
                          });
    if (!error.isNull()) throw error.get();
  }

  /**
   * The default column name given here reaches createColumnAnnotationText only when
   * myAddDefaultNames is false.
   */
  private void createJoinColumnsAnnotation(List<JoinColumn> list, final PsiMember psiMember, final String columnNameDef) throws IncorrectOperationException {
    final Ref<IncorrectOperationException> error = new Ref<IncorrectOperationException>();
    createMultiAnnotation(list, psiMember, "javax.persistence.JoinColumn", "javax.persistence.JoinColumns",
                          new Function<JoinColumn, String>() {
                            public String fun(final JoinColumn s) {
                              try {
                                return createColumnAnnotationText(psiMember, s, columnNameDef, null);
                              } catch (IncorrectOperationException e) {
                                error.set(e);
                                return null;
                              }
                            }
                          });
    if (!error.isNull()) throw error.get();
  }

  /**
   * Builds text for each column in list order; a column whose element is missing gives a null
   * entry.
   */
  private List<String> createColumnsAnnosList(List<? extends ColumnBase> columns, PsiMember psiMember) throws IncorrectOperationException {
    List<String> annoList = new ArrayList<String>();
    for (ColumnBase column : columns) {
      String text = createColumnAnnotationText(psiMember, column, null, null);
      annoList.add(text);
    }
    return annoList;
  }

  /**
   * Looks up the existing annotation on disk, so the new text can be built on top of it and queued
   * as a replacement rather than an addition.
   */
  private void createColumnAnnotation(final PsiMember psiMember, final ColumnBase column, final String defColumnName) throws IncorrectOperationException {
    if (column.getXmlTag() == null) return;
    final PsiModifierList modifierList = psiMember.getModifierList();
    final String annotationName = getColumnAnnotationName(column);
    final PsiAnnotation annotation = modifierList.findAnnotation(annotationName);
    final String text = createColumnAnnotationText(psiMember, column, defColumnName, annotation);
    addAnnotation(psiMember, text, annotation);
  }

  /**
   * Same pattern as createColumnAnnotation for table-like elements; the annotation name depends on
   * the table's runtime type.
   */
  private void createTableAnnotation(final PsiMember psiMember, final Table table, final String defaultTableName) throws IncorrectOperationException {
    if (table.getXmlTag() == null) return;
    final PsiModifierList modifierList = psiMember.getModifierList();
    final PsiAnnotation annotation = modifierList.findAnnotation(getTableAnnotationName(table));
    final String text = createTableAnnotationText(psiMember, table, annotation, defaultTableName);
    addAnnotation(psiMember, text, annotation);
  }

  @Nullable
  private String createColumnAnnotationText(final PsiMember psiMember, final ColumnBase columnBase, final String defColumnName, final PsiAnnotation curAnnotation) throws IncorrectOperationException {
    if (columnBase.getXmlTag() == null) return null;
    String realDefColumnName = myAddDefaultNames ? null : defColumnName;
    final Boolean unique = columnBase.getUnique().getValue();
    final Boolean nullable = columnBase.getNullable().getValue();
    final Boolean insertable = columnBase.getInsertable().getValue();
    final Boolean updatable = columnBase.getUpdatable().getValue();
    final String annotationName = getColumnAnnotationName(columnBase);
    if (columnBase instanceof Column){
      final Column column = (Column)columnBase;
      return AnnotationTextUtil.createAnnotationText(psiMember, annotationName, true, curAnnotation, new String[]{
        "name", quote(columnBase.getName().getStringValue()), quote(realDefColumnName),
        "unique", unique == null ? null : unique.toString(), null,
        "nullable", nullable == null ? null : nullable.toString(), null,
        "insertable", insertable == null ? null : insertable.toString(), null,
        "updatable", updatable == null ? null : updatable.toString(), null,
        "columnDefinition", quote(columnBase.getColumnDefinition().getValue()), null,
        "table", quote(columnBase.getTable().getStringValue()), null,
        "length", toString(column.getLength().getValue()), null,
        "precision", toString(column.getPrecision().getValue()), null,
        "scale", toString(column.getScale().getValue()), null
          });
    }
    else if (columnBase instanceof JoinColumn){
      final JoinColumn column = (JoinColumn)columnBase;
      return AnnotationTextUtil.createAnnotationText(psiMember, annotationName, true, curAnnotation, new String[]{
        "name", quote(columnBase.getName().getStringValue()), quote(realDefColumnName),
        "referencedColumnName", quote(column.getReferencedColumnName().getValue()), null,
        "unique", unique == null ? null : unique.toString(), null,
        "nullable", nullable == null ? null : nullable.toString(), null,
        "insertable", insertable == null ? null : insertable.toString(), null,
        "updatable", updatable == null ? null : updatable.toString(), null,
        "columnDefinition", quote(columnBase.getColumnDefinition().getValue()), null,
        "table", quote(columnBase.getTable().getStringValue()), null
      });
    }
    assert false : columnBase;
    return null;
  }

  private static String getColumnAnnotationName(final ColumnBase columnBase) {
    // Any column other than a join column is treated as a plain column.
    return columnBase instanceof JoinColumn ? "javax.persistence.JoinColumn" : "javax.persistence.Column";
  }

  private static String getTableAnnotationName(final Table table) {
    if (table instanceof JoinTable) {
      return "javax.persistence.JoinTable";
    } else if (table instanceof CollectionTable) {
      return "javax.persistence.CollectionTable";
    } else if (table instanceof SecondaryTable) {
      return "javax.persistence.SecondaryTable";
    } else {
      return "javax.persistence.Table";
    }
  }

  // Element 0 is the member matching the access type (field or getter), element 1 the other one.
  public PsiMember [] findPropertyPsiMember(final String name, final AccessType type, final PsiClass psiTargetClass) throws IncorrectOperationException {
    PsiMember[] result = new PsiMember[]{null, null};
    final Pair<String,String> pair = myAttributeNameMap.get(name + ":" + psiTargetClass.getQualifiedName());
    final PsiField psiField = psiTargetClass.findFieldByName(pair != null ? pair.getFirst() : name, true);
    final PsiMethod getter = PropertyUtil.findPropertyGetter(psiTargetClass, pair != null ? pair.getSecond() : name, false, true);
    result [type == null || type == AccessType.FIELD ? 0 : 1] = psiField;
    result [type == null || type == AccessType.FIELD ? 1: 0] = getter;
    return result;
  }

  /**
   * Precedence is object, then mappings file, then PROPERTY; e.g. no access on the entity and
   * FIELD on the file gives FIELD, and neither set gives PROPERTY.
   */
  private static AccessType getAccessType(final PersistentObjectBase obj, final EntityMappings entityMappings) {
    final AccessType access = obj.getAccess().getValue();
    final AccessType defaultAccess = entityMappings.getAccess().getValue();
    if (access != null) return access;
    if (defaultAccess != null) return defaultAccess;
    return AccessType.PROPERTY;
  }

  /**
   * Builds annotation text for a join, secondary or plain table, merging into curAnnotation when
   * one exists. Only the join table adds join and inverse join columns, and only the secondary
   * table adds primary key join columns. defaultTableName is the default for name.
   */
  @Nullable
  private String createTableAnnotationText(final PsiMember psiMember, final Table tableBase, final PsiAnnotation curAnnotation, final String defaultTableName) throws
                                                                                                                                                IncorrectOperationException {
    final String annotationName = getTableAnnotationName(tableBase);
    if (tableBase instanceof JoinTable){
      final JoinTable table = (JoinTable)tableBase;
      String joinColumns = AnnotationTextUtil.createStringArrayInitializer(createColumnsAnnosList(table.getJoinColumns(), psiMember));
      String inverseJoinColumns = AnnotationTextUtil
        .createStringArrayInitializer(createColumnsAnnosList(table.getInverseJoinColumns(), psiMember));
      return AnnotationTextUtil.createAnnotationText(psiMember, annotationName, true, curAnnotation, new String[]{
        "catalog", quote(table.getCatalog().getStringValue()), null,
        "schema", quote(table.getSchema().getStringValue()), null,
        "name", quote(table.getTableName().getStringValue()), quote(defaultTableName),
        "joinColumns", joinColumns, null,
        "inverseJoinColumns", inverseJoinColumns, null,
        "uniqueConstraints", createUniqueConstraintsArray(table.getUniqueConstraints(), psiMember), null,
      });
    } else if (tableBase instanceof SecondaryTable) {
      SecondaryTable table = (SecondaryTable)tableBase;
      final String pkJoinColumns = createPkJoinColumnsArray(table.getPrimaryKeyJoinColumns(), psiMember);
      return AnnotationTextUtil.createAnnotationText(psiMember, annotationName, true, curAnnotation, new String[]{
        "catalog", quote(table.getCatalog().getStringValue()), null,
        "schema", quote(table.getSchema().getStringValue()), null,
        "name", quote(table.getTableName().getStringValue()), quote(defaultTableName),
        "pkJoinColumns", pkJoinColumns, null,
        "uniqueConstraints", createUniqueConstraintsArray(table.getUniqueConstraints(), psiMember), null
      });
    } else {
      final Table table = tableBase;
      return AnnotationTextUtil.createAnnotationText(psiMember, annotationName, true, curAnnotation, new String[]{
        "catalog", quote(table.getCatalog().getStringValue()), null,
        "schema", quote(table.getSchema().getStringValue()), null,
        "name", quote(table.getTableName().getStringValue()), quote(defaultTableName),
        "uniqueConstraints", createUniqueConstraintsArray(table.getUniqueConstraints(), psiMember), null
      });
    }
  }

  private static String createPkJoinColumnsArray(final List<PrimaryKeyJoinColumn> primaryKeyJoinColumns, final PsiMember psiMember) throws
                                                                                                                                    IncorrectOperationException {
    List<String> annosList = new ArrayList<String>();
    for (PrimaryKeyJoinColumn column : primaryKeyJoinColumns) {
      final String text = AnnotationTextUtil
        .createAnnotationText(psiMember, "javax.persistence.PrimaryKeyJoinColumn", true, null, new String[]{
          "name", quote(column.getName().getStringValue()), null,
          "referencedColumnName", quote(column.getReferencedColumnName().getValue()), null,
          "columnDefinition", quote(column.getColumnDefinition().getValue()), null,
        });
      annosList.add(text);
    }
    return AnnotationTextUtil.createStringArrayInitializer(annosList);
  }

  private static String createUniqueConstraintsArray(final List<UniqueConstraint> uniqueConstraints, final PsiMember psiMember) throws IncorrectOperationException {
    List<String> annosList = new ArrayList<String>();
    for (UniqueConstraint uniqueConstraint : uniqueConstraints) {
      final String text = AnnotationTextUtil
        .createAnnotationText(psiMember, "javax.persistence.UniqueConstraint", true, null, new String[]{
          "columnNames", AnnotationTextUtil.createGenericValueArrayInitializer(uniqueConstraint.getColumnNames(), "\""), null,
        });
      annosList.add(text);
    }
    return AnnotationTextUtil.createStringArrayInitializer(annosList);
  }

  /**
   * Creates a class from the default template in the directory for its package. Returns null for a
   * null name or when no directory can be found or created. A name without a package uses the
   * empty package name.
   */
  @Nullable
  public static PsiClass createClass(final Module module, final String classQName) throws IncorrectOperationException {
    if (classQName == null) return null;
    final String pkgName = StringUtil.getPackageName(classQName);
    final PsiDirectory psiDirectory =
      PackageUtil.findOrCreateDirectoryForPackage(module,
                                                  StringUtil.isNotEmpty(pkgName) ? pkgName : "",
                                                  null,
                                                  false);
    if (psiDirectory == null) return null;
    return CreateClassUtil.createClassNamed(classQName, "#DEFAULT_CLASS_TEMPLATE", psiDirectory);
  }

  /**
   * Adds a getter and setter backed by a field whose name follows the code style field naming. An
   * existing field of that name is reused; otherwise one is created. When the generated getter's
   * property name differs from fixedName, both accessors are renamed, e.g. fixedName "orderDate"
   * gives getOrderDate and setOrderDate. The field is stored in psiMember[0] for the caller.
   */
  private static PsiMethod createPropertyGetter(final PsiClass psiTargetClass, String fixedName, final String defaultType,
                                         PsiMember[] psiMember) throws IncorrectOperationException {
    String fieldName = fixFieldName(fixedName, psiTargetClass.getManager());
    // Only this class is searched; a base class field of the same name does not count here.
    PsiField field = psiTargetClass.findFieldByName(fieldName, false);
    if (field == null) {
      field = createPropertyField(psiTargetClass, fieldName, fixedName, defaultType, false);
    }
    final PsiMethod psiGetter = PropertyUtil.generateGetterPrototype(field);
    final PsiMethod psiSetter = PropertyUtil.generateSetterPrototype(field);
    if (!PropertyUtil.getPropertyNameByGetter(psiGetter).equals(fixedName)) {
      final PsiElementFactory factory = JavaPsiFacade.getInstance(psiTargetClass.getProject()).getElementFactory();
      psiGetter.getNameIdentifier().replace(factory.createIdentifier("get" + StringUtil.capitalize(fixedName)));
      psiSetter.getNameIdentifier().replace(factory.createIdentifier("set" + StringUtil.capitalize(fixedName)));
    }
    PsiMethod psiMethod = (PsiMethod)psiTargetClass.add(psiGetter);
    psiTargetClass.add(psiSetter);
    psiMember [0] = field;
    return psiMethod;
  }

  /**
   * Adds a private field of the given type, e.g. name "id" and type "java.lang.Long" give "private
   * java.lang.Long id;". The text is parsed in the class context so type names resolve there.
   */
  private static PsiField createPropertyField(final PsiClass psiTargetClass,
                                              final String fixedName,
                                              final String propertyName,
                                              final String defaultType, final boolean propertyAccessor) throws IncorrectOperationException {
    final PsiElementFactory psiElementFactory = JavaPsiFacade.getInstance(psiTargetClass.getProject()).getElementFactory();
    boolean shouldBeTransient = false;
    final PsiField psiField = psiElementFactory.createFieldFromText("private " + defaultType + " " + fixedName + ";", psiTargetClass);
    return (PsiField)psiTargetClass.add(psiField);
  }

  /**
   * Turns a mapping name into a Java identifier. "class" in any case becomes "clazz", a valid
   * identifier stays as it is, and empty text becomes "a". Otherwise each character that cannot be
   * part of an identifier is replaced with '_', e.g. "order-date" becomes "order_date".
   */
  @NotNull
  public static String fixPropertyName(final String text, final PsiNameHelper psiNameHelper) {
    if (text.equalsIgnoreCase("class")) {
      final String replacement = "clazz";
      if (replacement != null) return replacement;
    }
    else if (psiNameHelper.isIdentifier(text, LanguageLevel.HIGHEST)) {
      if (text != null) return text;
    }
    else if (text.length() == 0) {
      final String replacement = "a";
      if (replacement != null) return replacement;
    }
    else {
      final StringBuilder sb = new StringBuilder();
      char ch;
      ch = text.charAt(0);
      // The first character is kept when it is a legal start or a legal part; only a character
      // that is neither becomes '_'.
      if (!Character.isJavaIdentifierStart(ch)) {
        if (Character.isJavaIdentifierPart(ch)) {
          sb.append(ch);
        }
        else {
          sb.append('_');
        }
      }
      else {
        sb.append(ch);
      }

      for(int i = 1; i < text.length(); i++) {
        ch = text.charAt(i);
        if (!Character.isJavaIdentifierPart(ch)) {
          sb.append('_');
        }
        else {
          sb.append(ch);
        }
      }

      final String s = sb.toString();
      if (s != null) return s;
    }

    throw new IllegalStateException("@NotNull method com/intellij/jpa/generation/ORMToAnnotationsConverter.fixPropertyName must not return null");
  }

  /**
   * Uses the first name the code style suggests for a field, or the property name when none is
   * suggested. A suggestion that is not a valid identifier is passed through
   * StringUtil.fixVariableNameDerivedFromPropertyName.
   */
  public static String fixFieldName(final String fixedPropertyName, final PsiManager psiManager) {
    final SuggestedNameInfo suggestedNameInfo =
      JavaCodeStyleManager.getInstance(psiManager.getProject()).suggestVariableName(VariableKind.FIELD, fixedPropertyName, null, null);
    final String suggestedName = suggestedNameInfo.names.length == 0 ? fixedPropertyName : suggestedNameInfo.names[0];
    if (!JavaPsiFacade.getInstance(psiManager.getProject()).getNameHelper().isIdentifier(suggestedName, LanguageLevel.HIGHEST)) {
      return StringUtil.fixVariableNameDerivedFromPropertyName(suggestedName);
    }
    return suggestedName;
  }

  /**
   * Adds the package only to bare names when a non-empty package is given, e.g. "Order" with
   * "com.shop" gives "com.shop.Order"; "a.Order" or an empty package leaves the name as it is, and
   * null stays null.
   */
  private static String getClassQName(String className, String packageName) {
    if (className == null) return null;
    if (className.indexOf('.') < 0 && packageName != null && packageName.length() > 0) return packageName + "." + className;
    return className;
  }

  @NonNls
  public static String getDefaultType(final com.intellij.javaee.model.xml.persistence.mapping.AttributeBase attr, List<EntityMappings> entityMappingsList) {
    if (attr.getDefaultTypeName() != null) return attr.getDefaultTypeName();
    if (attr instanceof Id){
      final Id id = (Id)attr;
      if (id.getTemporal().getValue() != null) return getTemporalDefaultType(id.getTemporal().getValue());
      return "java.lang.Long";
    }
    else if (attr instanceof EmbeddedId){
      final String name = attr.getName().getValue();
      return name == null ? "java.lang.Object" : StringUtil.capitalize(name);
    }
    else if (attr instanceof com.intellij.javaee.model.xml.persistence.mapping.Basic){
      final com.intellij.javaee.model.xml.persistence.mapping.Basic basic = (com.intellij.javaee.model.xml.persistence.mapping.Basic)attr;
      if (basic.getTemporal().getValue() != null) return getTemporalDefaultType(basic.getTemporal().getValue());
      if (basic.getLob().getXmlTag() != null) return "byte[]";
      if (basic.getEnumerated().getXmlTag() != null) return "java.lang.Enum";
      return "java.lang.String";
    }
    else if (attr instanceof com.intellij.javaee.model.xml.persistence.mapping.Embedded){
      final String name = attr.getName().getValue();
      return name == null ? "java.lang.Object" : StringUtil.capitalize(name);
    }
    else if (attr instanceof com.intellij.javaee.model.xml.persistence.mapping.Version){
      final com.intellij.javaee.model.xml.persistence.mapping.Version version = (com.intellij.javaee.model.xml.persistence.mapping.Version)attr;
      if (version.getTemporal().getValue() != null) return getTemporalDefaultType(version.getTemporal().getValue());
      return "java.lang.Long";
    }
    else if (attr instanceof com.intellij.javaee.model.xml.persistence.mapping.ManyToMany){
      final com.intellij.javaee.model.xml.persistence.mapping.ManyToMany manyToMany = (com.intellij.javaee.model.xml.persistence.mapping.ManyToMany)attr;
      return getDefaultCMRType(manyToMany, true, manyToMany.getMapKey(), entityMappingsList);
    }
    else if (attr instanceof com.intellij.javaee.model.xml.persistence.mapping.ManyToOne){
      final com.intellij.javaee.model.xml.persistence.mapping.ManyToOne manyToOne = (com.intellij.javaee.model.xml.persistence.mapping.ManyToOne)attr;
      return getDefaultCMRType(manyToOne, false, null, entityMappingsList);
    }
    else if (attr instanceof com.intellij.javaee.model.xml.persistence.mapping.OneToMany){
      final com.intellij.javaee.model.xml.persistence.mapping.OneToMany oneToMany = (com.intellij.javaee.model.xml.persistence.mapping.OneToMany)attr;
      return getDefaultCMRType(oneToMany, true, oneToMany.getMapKey(), entityMappingsList);
    }
    else if (attr instanceof com.intellij.javaee.model.xml.persistence.mapping.OneToOne){
      final com.intellij.javaee.model.xml.persistence.mapping.OneToOne oneToOne = (com.intellij.javaee.model.xml.persistence.mapping.OneToOne)attr;
      return getDefaultCMRType(oneToOne, false, null, entityMappingsList);
    }
    else if (attr instanceof com.intellij.javaee.model.xml.persistence.mapping.Transient){
      return "java.lang.String";
    }
    return "java.lang.Integer";
  }

  /**
   * DATE, TIME and TIMESTAMP map to the matching java.sql types; any other constant reaches the
   * assertion.
   */
  private static String getTemporalDefaultType(Temporal value) {
    switch (value) {
      case DATE: return "java.sql.Date";
      case TIME: return "java.sql.Time";
      case TIMESTAMP: return "java.sql.Timestamp";
      default: assert false; return null;
    }
  }

  @NonNls
  private static String getDefaultCMRType(RelationAttributeBase mapping, boolean toMany, MapKey mapKey, List<EntityMappings> entityMappingsList) {
    String entityName = mapping.getTargetEntityClass().getStringValue();
    if (entityName == null) return "java.lang.Object";
    Entity targetEntity = null;
    entityMappingsLoop:
    for (EntityMappings entityMappings : entityMappingsList) {
      for (Entity entity : entityMappings.getEntities()) {
        if (entityName.equals(entity.getName().getValue())) {
          targetEntity = entity;
          break entityMappingsLoop;
        }
      }
    }
    final String className = targetEntity == null ? entityName : targetEntity.getClazz().getStringValue();
    if (toMany) {
      // mapKey is read only on the to-many path; the to-one callers pass null.
      if (mapKey.getXmlTag() != null) return "java.util.Map<java.lang.Object, " + (className == null ? "?" : className) + ">";
      return "java.util.Collection<" + (className == null ? "?" : className) + ">";
    }
    else {
      return className == null ? "java.lang.Object" : className;
    }
  }

  /**
   * Parses the text into an annotation and queues it: an addition to the owner's modifier list
   * when there is no current annotation, otherwise a replacement of that annotation. Null text
   * queues nothing.
   */
  public void addAnnotation(final PsiModifierListOwner psiMember, final String text, final PsiAnnotation annotation)
    throws IncorrectOperationException {
    if (text == null) return;
    final PsiElementFactory elementFactory = JavaPsiFacade.getInstance(psiMember.getProject()).getElementFactory();
    final PsiAnnotation psiAnnotation = elementFactory.createAnnotationFromText(text, null);
    if (annotation == null) {
      addUsageInfo(new AddUsageInfo(psiMember.getModifierList(), psiAnnotation));
    }
    else {
      addUsageInfo(new ReplaceUsageInfo(annotation, psiAnnotation));
    }
  }

  /**
   * Queues deletion of the given annotation; the owner argument is not used to locate it.
   */
  public void removeAnnotation(final PsiModifierListOwner owner, final PsiAnnotation existingAnnotation)
    throws IncorrectOperationException {
    addUsageInfo(new DeleteUsageInfo(existingAnnotation));
  }

  /**
   * Sees queued edits too, so AnnotationTextUtil merges into a pending addition or replacement
   * rather than the annotation on disk.
   */
  public PsiAnnotation findAnnotation(final PsiModifierListOwner psiMember, final String annotationName) {
    final PsiModifierList list = psiMember.getModifierList();
    return findAddedAnnotation(list, list.findAnnotation(annotationName), annotationName);
  }

  @NotNull
  public PsiElement getElement(final PsiModifierListOwner owner) {
    if (owner == null) {
      throw new IllegalStateException("@NotNull method com/intellij/jpa/generation/ORMToAnnotationsConverter.getElement must not return null");
    }
    return owner;
  }

  /**
   * Annotates the member in slot 0 and removes the same annotation from slot 1, so the field and
   * the getter do not both carry it.
   */
  private void createAnnotation(PsiModifierListOwner[] object, String annotationName, boolean merge, String... arguments) throws IncorrectOperationException {
    assert object.length == 2;
    createAnnotation(object[0], annotationName, merge, arguments);
    dropAnnotations(object[1], annotationName);
  }

  /**
   * Removes the named annotations from both members; a null member in either slot is skipped.
   */
  private void dropAnnotations(final PsiModifierListOwner[] object, final String... annotationNames) {
    assert object.length == 2;
    dropAnnotations(object[0], annotationNames);
    dropAnnotations(object[1], annotationNames);
  }

  /**
   * Searches only annotations already in the source, not queued ones, and queues a deletion for
   * each one found.
   */
  private void dropAnnotations(final PsiModifierListOwner object, final String... annotationNames) {
    if (object != null) {
      for (String annotationName : annotationNames) {
        final PsiAnnotation psiAnnotation = object.getModifierList().findAnnotation(annotationName);
        if (psiAnnotation != null) {
          addUsageInfo(new DeleteUsageInfo(psiAnnotation));
        }
      }
    }
  }

  /**
   * Builds the annotation text on top of any queued or existing annotation of the same name, so
   * several calls for one annotation add up to one annotation rather than duplicates; merge is
   * passed through to AnnotationTextUtil.
   */
  private void createAnnotation(PsiModifierListOwner object, String annotationName, boolean merge, String... arguments) throws IncorrectOperationException {
    final PsiModifierList modifierList = object.getModifierList();
    final PsiAnnotation annotation = findAddedAnnotation(modifierList, modifierList.findAnnotation(annotationName), annotationName);
    final String text = AnnotationTextUtil.createAnnotationText(object, annotationName, merge, annotation, arguments);
    addAnnotation(object, text, annotation);
  }

  /**
   * Keeps null as null, so optional numeric values give null value text rather than the text
   * "null".
   */
  private static String toString(final Object obj) {
    return obj == null ? null: obj.toString();
  }

  /**
   * False for null; otherwise asks the project to make the element's file writable.
   */
  public static boolean canModify(PsiElement psiElement){
    return psiElement != null && CommonRefactoringUtil.checkReadOnlyStatus(psiElement.getProject(), psiElement);
  }

  /**
   * One queued PSI edit. processUsage performs it and returns the element to shorten references
   * in, or null.
   */
  static abstract class MyUsageInfo extends UsageInfo {
    public MyUsageInfo(final PsiElement element) {
      super(element);
    }

    @Nullable
    public abstract PsiElement processUsage() throws Exception;
  }

  /**
   * Holds annotations to be added to one modifier list; addUsageInfo appends later additions for
   * the same list here.
   */
  static class AddUsageInfo extends MyUsageInfo {
    List<PsiElement> list = new ArrayList<PsiElement>();

    public AddUsageInfo(final PsiElement element, final PsiElement newElement) {
      super(element);
      list.add(newElement);
    }

    /**
     * The first annotation is added with a null anchor and each later one after the one before it,
     * so the queued order is kept. The modifier list is returned so every new annotation gets
     * shortened.
     */
    public PsiElement processUsage() throws Exception {
      if (!canModify(getElement())) return null;
      PsiElement anchor = null;
      for (PsiElement psiElement : list) {
        anchor = getElement().addAfter(psiElement, anchor);
      }
      return getElement();
    }
  }

  static class ReplaceUsageInfo extends MyUsageInfo {
    PsiElement myNewElement;

    public ReplaceUsageInfo(final PsiElement element, final PsiElement newElement) {
      super(element);
      myNewElement = newElement;
    }

    /**
     * Returns the element now in the tree, which the caller shortens; the earlier element is no
     * longer valid after the replace.
     */
    public PsiElement processUsage() throws Exception {
      if (!canModify(getElement())) return null;
      return getElement().replace(myNewElement);
    }
  }

  static class DeleteUsageInfo extends MyUsageInfo {

    public DeleteUsageInfo(final PsiElement element) {
      super(element);
    }

    /**
     * Returns null because a deleted element has nothing to shorten.
     */
    public PsiElement processUsage() throws Exception {
      if (!canModify(getElement())) return null;
      getElement().delete();
      return null;
    }
  }

  @Nullable
  public static String getTargetEntityClassName(final PsiMember psiMember) {
    PsiType type = PersistenceCommonUtil.getTargetEntityType(psiMember);
    return type == null ? null : type.getCanonicalText();
  }

  /**
   * Looks for javax.persistence.Entity in the module together with its dependencies and libraries,
   * and adds a Java EE 6 library only when it is absent, so generated annotations resolve.
   */
  public static void ensureJpaApiLibraryExists(final Module module) {
    final PsiClass entityClass = JavaPsiFacade.getInstance(module.getProject()).findClass("javax.persistence.Entity", GlobalSearchScope
      .moduleWithDependenciesAndLibrariesScope(module));
    if (entityClass == null) {
      JavaeeLibrariesUtil.addJavaeeLibrary(module, JavaeeVersion.JAVAEE_6);
    }
  }
}
