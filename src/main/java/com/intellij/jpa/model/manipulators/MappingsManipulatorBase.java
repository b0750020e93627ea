/*
 * Adds persistent objects and entity listeners to a JPA mappings model. For each one it finds or
 * creates a Java class in a chosen directory, puts the model's root annotation on that class, and
 * then asks the subclass to find or create the matching model object. The nested actions share
 * state across calls. `update` reads the facet and persistence unit from the data context, and
 * `preInvoke` stores the user's chosen directory and class name. `addAffectedElements` and
 * `invokeAction` then read those fields, so they must run after the first two.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.generation.ORMToAnnotationsConverter;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.manipulators.AbstractPersistenceAction;
import com.intellij.persistence.model.manipulators.AbstractPersistenceManipulator;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistenceManipulator;
import com.intellij.persistence.model.manipulators.PersistenceMappingsManipulator;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.impl.source.PostprocessReformattingAspect;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericValueUtil;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class MappingsManipulatorBase<T extends PersistenceMappings>
    extends AbstractPersistenceManipulator<T> implements PersistenceMappingsManipulator<T> {

  public MappingsManipulatorBase(T target) {
    super(target);
  }

  /**
   * Reuses a class of the same name from `<className>.java` in the directory, or creates one. When
   * annotation text is given, it replaces any annotation with the same qualified name or adds it.
   * It then shortens qualified references and formats. `IncorrectOperationException` is rethrown
   * wrapped in a `RuntimeException`.
   */
  static PsiClass getOrCreateAnnotatedClass(@NotNull String className,
                                            @NotNull PsiDirectory targetDirectory,
                                            @Nullable String annotationText) {
    // Records the current editor place as a change place in the document history.
    IdeDocumentHistory.getInstance(targetDirectory.getProject()).includeCurrentPlaceAsChangePlace();

    try {
      PsiClass psiClass = getExistingClass(className, targetDirectory);
      if (psiClass == null) {
        psiClass = JavaDirectoryService.getInstance().createClass(targetDirectory, className);
      }

      final PsiModifierList list = psiClass.getModifierList();
      if (list != null && annotationText != null) {
        PsiElementFactory elementFactory = JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory();
        PsiAnnotation annotation = elementFactory.createAnnotationFromText(annotationText, null);
        // Looking up by the new annotation's qualified name means running this again on an already
        // annotated class swaps that annotation instead of adding a second copy.
        PsiAnnotation existingAnnotation = list.findAnnotation(annotation.getQualifiedName());
        if (existingAnnotation != null) {
          existingAnnotation.replace(annotation);
        }
        else {
          // A null anchor puts the annotation at the start of the modifier list.
          list.addAfter(annotation, null);
        }
      }

      // `shortenClassReferences` returns the element to use from here on, which is why the result
      // is reassigned and cast.
      psiClass = (PsiClass)JavaCodeStyleManager.getInstance(psiClass.getProject()).shortenClassReferences(psiClass);
      // Flushes postponed formatting so the returned class is already formatted when callers add
      // to it or show it.
      PostprocessReformattingAspect.getInstance(psiClass.getProject()).doPostponedFormatting();

      return psiClass;
    }
    catch (IncorrectOperationException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Only the file named after the class is searched, e.g. "Order" looks in "Order.java". It
   * returns the class in that file whose name equals `className`. It returns null when that file
   * is missing, is not a plain Java file, or holds no class of that name.
   */
  @Nullable
  static PsiClass getExistingClass(String className, PsiDirectory targetDirectory) {
    PsiFile file = targetDirectory.findFile(className + "." + StdFileTypes.JAVA.getDefaultExtension());
    if (JamCommonUtil.isPlainJavaFile(file)) {
      PsiJavaFile javaFile = (PsiJavaFile)file;
      for (PsiClass curClass : javaFile.getClasses()) {
        if (Comparing.equal(curClass.getName(), className)) {
          return curClass;
        }
      }
    }
    return null;
  }


  /**
   * Base action that creates one class plus its model object. Its fields are filled by `update`
   * and `preInvoke` and read by the later steps.
   */
  protected abstract static class MyActionBase<V extends CommonModelElement> extends AbstractPersistenceAction<MappingsManipulatorBase<? extends PersistenceMappings>> {
    protected PersistenceFacet myFacet;
    protected PersistencePackage myUnit;
    /**
     * The directory (first) and short class name (second) from the user's dialog; this stays null
     * until `preInvoke` succeeds.
     */
    protected Pair<PsiDirectory, String> myPair;

    public MyActionBase(MappingsManipulatorBase<?> manipulator,
                        String actionName,
                        Icon icon, final String objectType) {
      super((PersistenceManipulator)manipulator, actionName, objectType, icon);
    }

    public void update(AnActionEvent e) {
      super.update(e);
      myFacet = PersistenceDataKeys.PERSISTENCE_FACET.getData(e.getDataContext());
      myUnit = PersistenceDataKeys.PERSISTENCE_UNIT.getData(e.getDataContext());
      // The action is disabled when no persistence unit is in the context, or when the unit lies
      // in a library.
      getPresentation().setEnabled(myUnit != null && !JamCommonUtil.isInLibrary(myUnit));
    }

    @Override
    public boolean preInvoke(final UserResponse response) {
      // The module is asserted non-null because `getClassName` and the library check below both
      // need it.
      final Module module = getManipulator().getManipulatorTarget().getModule();
      assert module != null;
      myPair = response.getClassName(module, JpaMessages.message("dialog.title.new.typename", getPresentation().getText()),
                                     "newEJBpersistence_create");
      // A cancelled dialog, or one that gives no directory, ends the action by returning false. In
      // that case the JPA library check is skipped.
      if (myPair == null || myPair.getFirst() == null) return false;
      // The JPA API library is ensured before any class is created.
      ORMToAnnotationsConverter.ensureJpaApiLibraryExists(module);
      return true;
    }

    @Override
    public void addAffectedElements(@NotNull Collection<PsiElement> affectedElements) {
      PersistenceMappings mappings = getManipulator().getManipulatorTarget();
      ContainerUtil.addIfNotNull(mappings.getIdentifyingPsiElement(), affectedElements);
      // Only a class that already exists is reported here; a class created later by `invokeAction`
      // is not.
      ContainerUtil.addIfNotNull(getExistingClass(myPair.getSecond(), myPair.getFirst()), affectedElements);

      // Mappings that are not DOM elements always mark the unit as affected. DOM mappings mark it
      // only when the unit's mapping files do not yet contain them.
      final boolean domMode = mappings instanceof DomElement;
      // the persistence unit is affected too unless it already lists these mappings
      if (domMode && !GenericValueUtil.containsValue(myUnit.getModelHelper().getMappingFiles(PersistenceMappings.class), mappings) ||
          !domMode) {
        ContainerUtil.addIfNotNull(myUnit.getIdentifyingPsiElement(), affectedElements);
      }
    }

    /**
     * The model object's identifying element is added only when a model object came back. The
     * class is added in every case.
     */
    public void invokeAction(@NotNull final Collection<PsiElement> result) {
      Pair<V, PsiClass> pair = createClassAndModelObject();
      if (pair.getFirst() != null) {
        result.add(pair.getFirst().getIdentifyingPsiElement());
      }
      result.add(pair.getSecond());
    }

    /**
     * Hook for subclasses: returns the model object, possibly null, paired with its class.
     */
    protected abstract Pair<V, PsiClass> createClassAndModelObject();
  }

  /**
   * Creates persistent objects through `addPersistentObject`, using group id 40 where the listener
   * action uses 30.
   */
  protected static class MyObjectAction<V extends PersistentObject> extends MyActionBase<V> {
    protected final Class<V> myClazz;
    protected final JamClassMeta<?> myJamMeta;

    public MyObjectAction(MappingsManipulatorBase manipulator, String actionName, Icon icon, Class<V> clazz,
                          JamClassMeta<?> jamMeta,
                          final String objectType) {
      super(manipulator, actionName, icon, objectType);
      myClazz = clazz;
      myJamMeta = jamMeta;
    }

    protected Pair<V, PsiClass> createClassAndModelObject() {
      return getManipulator().addPersistentObject(myUnit, myClazz, myJamMeta, myPair);
    }

    /**
     * The mappings' own identifying element is the target.
     */
    protected PsiElement getTargetElement() {
      return getManipulator().getManipulatorTarget().getIdentifyingPsiElement();
    }

    public int getGroupId() {
      return 40;
    }
  }

  @NotNull
  protected <T extends PersistentObject> Pair<T, PsiClass> addPersistentObject(PersistencePackage unit,
                                                                               Class<T> aClass,
                                                                               JamClassMeta<?> jamMeta,
                                                                               Pair<PsiDirectory, String> pair) {
    final String rootAnnotation = JamCommonUtil.getFirstRootAnnotation(jamMeta);
    PsiClass psiClass =
      getOrCreateAnnotatedClass(pair.second, pair.first, rootAnnotation == null ? null : "@" + rootAnnotation);
    final T t = getOrCreateModelObject(unit, aClass, jamMeta, psiClass);
    return Pair.create(t, psiClass);
  }

  /**
   * Creates entity listener classes and keeps the new class in `myNewClass`, so `postInvoke` can
   * hand it to the user setup step.
   */
  protected static class MyListenerAction<V extends PersistenceListener> extends MyActionBase<V> {
    protected final Class<V> myClazz;
    protected final JamClassMeta<?> myJamMeta;
    protected PsiClass myNewClass;

    public MyListenerAction(MappingsManipulatorBase manipulator, String actionName, Icon icon, Class<V> clazz,
                            JamClassMeta<?> jamMeta,
                            final String objectType) {
      super(manipulator, actionName, icon, objectType);
      myClazz = clazz;
      myJamMeta = jamMeta;
    }

    protected Pair<V, PsiClass> createClassAndModelObject() {
      final Pair<V, PsiClass> pair = getManipulator().addPersistenceListener(myUnit, myClazz, myJamMeta, myPair);
      // Saved here because `postInvoke` runs later and receives only the action and the response.
      myNewClass = pair.second;
      return pair;
    }

    public int getGroupId() {
      return 30;
    }

    @Override
    public boolean postInvoke(final PersistenceAction action, final UserResponse response) {
      // Asks the user to set up the new listener within the facet saved by `update`, then reports
      // success.
      response.askUserToSetupListener(action, myFacet, myNewClass);
      return true;
    }

    /**
     * Returns no target element, unlike the object action, which targets the mappings.
     */
    protected PsiElement getTargetElement() {
      return null;
    }
  }

  /**
   * Follows the same steps as `addPersistentObject`, with the type bound to `PersistenceListener`.
   */
  @NotNull
  protected <T extends PersistenceListener> Pair<T, PsiClass> addPersistenceListener(PersistencePackage unit,
                                                                                     Class<T> aClass,
                                                                                     JamClassMeta<?> jamMeta,
                                                                                     Pair<PsiDirectory, String> pair) {
    final String rootAnnotation = JamCommonUtil.getFirstRootAnnotation(jamMeta);
    PsiClass psiClass =
      getOrCreateAnnotatedClass(pair.second, pair.first, rootAnnotation == null ? null : "@" + rootAnnotation);
    final T t = getOrCreateModelObject(unit, aClass, jamMeta, psiClass);
    return Pair.create(t, psiClass);
  }

  /**
   * Convenience form that wraps the directory and name into a pair and returns only the model
   * object. That object may be null when the subclass hook returns none.
   */
  protected <T extends PersistentObject> T addPersistentObject(final PsiDirectory directory, PersistencePackage unit,
                                                               Class<T> aClass,
                                                               JamClassMeta<?> jamMeta,
                                                               final String shortClassName) throws IncorrectOperationException {
    return addPersistentObject(unit, aClass, jamMeta, Pair.create(directory, shortClassName)).first;
  }

  /**
   * Subclass hook that finds or creates the model object of the given type for the annotated class
   * within the unit; it may return null.
   */
  @Nullable
  protected abstract <T> T getOrCreateModelObject(PersistencePackage unit,
                                                  Class<T> aClass, JamClassMeta<?> jamMeta,
                                                  final PsiClass psiClass);
}
