/*
 * Applies an edit to one CMP field of an entity bean: its name, type, description and primary-key
 * membership, plus the matching accessors and key-class members. The constructors capture the old
 * and new name, type and key status. performChange compares these and records up to two deferred
 * actions. Inside one write command it then renames the DOM field, updates the accessors and runs
 * the first action. The second action runs after that command ends, because it either renames
 * through a refactoring or asks the user and then opens its own write command to rebuild equals
 * and hashCode.
 */
package com.intellij.javaee.ejb;

import com.intellij.codeInsight.CodeInsightUtilBase;
import com.intellij.codeInsight.generation.GenerateEqualsHelper;
import com.intellij.ide.util.PackageUtil;
import com.intellij.javaee.CommonModelManager;
import com.intellij.javaee.EjbDataHolder;
import com.intellij.javaee.EjbUserResponse;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.module.view.ejb.CreateEjbUtil;
import com.intellij.javaee.module.view.ejb.ejbLevel.EjbClassesPropertiesDialog;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiCompiledElement;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.ClassUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.refactoring.rename.RenameProcessor;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ThrowableRunnable;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomElementVisitor;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.StableElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import org.jetbrains.annotations.Nullable;

public class CmpFieldUpdater extends JavaeeFieldUpdater<CmpField> {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.ejb.CmpFieldUpdater");
  private static final String JAVA_LANG_OBJECT = "java.lang.Object";
  /**
   * Key status of the field before the edit. It is fixed at construction and compared with myPk in
   * performChange to choose which key-class changes to make.
   */
  private final boolean myWasPk;

  private boolean myPk;

  /**
   * Accessor flags for the local and remote interfaces. The bean class gets its getter and setter
   * regardless of these flags.
   */
  private boolean myLocalGetter;
  private boolean myRemoteGetter;

  private boolean myLocalSetter;
  private boolean myRemoteSetter;

  /**
   * Supplies the user's answers: the name of a composite key class, and the yes or no for
   * regenerating equals and hashCode.
   */
  private final EjbUserResponse myResponse;

  /**
   * Describes a field to be added. The factory appends a new CMP field to the bean only when
   * performChange runs. The old name and type are null and the old key status is false, so a new
   * key field always takes the not-previously-a-key branch.
   */
  public CmpFieldUpdater(final EntityBean entityBean,
                         final String description,
                         final String name,
                         final PsiType type,
                         final boolean pk,
                         final boolean localGetter,
                         final boolean localSetter,
                         final boolean remoteGetter,
                         final boolean remoteSetter,
                         final EjbUserResponse response) {
    this(new Factory<CmpField>() {
      public CmpField create() {
        return entityBean.addCmpField();
      }
    }, entityBean, description, null, name, null, type, false, pk, localGetter, localSetter, remoteGetter, remoteSetter, response);
  }

  /**
   * Re-applies an existing field's current state. Name, type, key status and accessor flags are
   * all read from the field itself, so the old and new values are equal.
   */
  public CmpFieldUpdater(final CmpField cmpField, final EjbUserResponse response) {
    this(new Factory<CmpField>() {
      public CmpField create() {
        return cmpField;
      }
    }, (EntityBean)CommonModelManager.getInstance().getDomElement(cmpField.getEntityBean()),
         null,
         cmpField.getFieldName().getValue(),
         EjbUtil.findType(cmpField),
         EjbUtil.isPK(cmpField),
         CmpFieldUtil.hasLocalGetter(cmpField),
         CmpFieldUtil.hasLocalSetter(cmpField),
         CmpFieldUtil.hasRemoteGetter(cmpField),
         CmpFieldUtil.hasRemoteSetter(cmpField),
         response);
  }

  /**
   * Edits an existing field. The old name, type and key status come from the field, and the new
   * ones come from the arguments. The factory returns that same field instead of creating one.
   */
  public CmpFieldUpdater(final CmpField cmpField,
                         final String description,
                         final String name,
                         final PsiType type,
                         final boolean pk,
                         final boolean localGetter,
                         final boolean localSetter,
                         final boolean remoteGetter,
                         final boolean remoteSetter,
                         final EjbUserResponse response
  ) {
    this(new Factory<CmpField>() {
      public CmpField create() {
        return cmpField;
      }
    }, (EntityBean) CommonModelManager.getInstance().getDomElement(cmpField.getEntityBean()),
         description,
         cmpField.getFieldName().getValue(),
         name,
         EjbUtil.findType(cmpField),
         type,
         EjbUtil.isPK(cmpField),
         pk,
         localGetter,
         localSetter,
         remoteGetter,
         remoteSetter,
         response);
  }

  /**
   * Passes the same name, type and key status as both the old and the new value.
   */
  private CmpFieldUpdater(final Factory<CmpField> factory,
                          final EntityBean entityBean,
                          final String description,
                          final String name,
                          final PsiType type,
                          final boolean pk,
                          final boolean localGetter,
                          final boolean localSetter,
                          final boolean remoteGetter,
                          final boolean remoteSetter,
                          final EjbUserResponse response) {
    this(factory, entityBean, description, name, name, type, type, pk, pk, localGetter, localSetter, remoteGetter, remoteSetter, response);
  }

  /**
   * The superclass receives its arguments in this order: old name, description, new type, new
   * name, old type.
   */
  private CmpFieldUpdater(final Factory<CmpField> factory,
                          final EntityBean entityBean,
                          final String description,
                          final String oldName,
                          final String newName,
                          final PsiType oldType,
                          final PsiType newType,
                          final boolean wasPk,
                          final boolean pk,
                          final boolean localGetter,
                          final boolean localSetter,
                          final boolean remoteGetter,
                          final boolean remoteSetter,
                          final EjbUserResponse response) {
    super(factory, entityBean, oldName, description, newType, newName, oldType);

    myLocalGetter = localGetter;
    myLocalSetter = localSetter;

    myPk = pk;

    myRemoteGetter = remoteGetter;
    myRemoteSetter = remoteSetter;

    myWasPk = wasPk;
    myResponse = response;
  }


  /**
   * Changes only the target key status; myWasPk keeps the value from construction.
   */
  public void setPk(final boolean pk) {
    myPk = pk;
  }

  /**
   * The parameter order here is local getter, remote getter, local setter, remote setter. The
   * constructors instead take both local flags first.
   */
  public void setGenerateAccessors(final boolean localGetter, final boolean remoteGetter, final boolean localSetter, final boolean remoteSetter) {
    myLocalGetter = localGetter;
    myRemoteGetter = remoteGetter;
    myLocalSetter = localSetter;
    myRemoteSetter = remoteSetter;
  }

  /**
   * runnable holds the key-class change that runs inside the write command, and postRunnable holds
   * the rename or equals/hashCode rebuild that runs after it. Any later set on postRunnable
   * replaces an earlier one. The returned field is reached through a stable copy taken inside the
   * command.
   */
  public final CmpField performChange() {
    final Ref<ThrowableRunnable<IncorrectOperationException>> runnable = Ref.create((ThrowableRunnable)null);

    final Ref<ThrowableRunnable<IncorrectOperationException>> postRunnable = Ref.create((ThrowableRunnable)null);
    final String typeName = getNewType();
    final String oldName = getOldName();
    final String newName = getNewName();

    // The bean's prim-key-field entry holds a field name as text. The branches below set it with
    // setStringValue and clear it with undefine.
    final GenericDomValue<com.intellij.javaee.model.common.ejb.CmpField> primkeyField = getParent().getPrimkeyField();

    if (!myWasPk) {
      if (myPk) {
        final List<com.intellij.javaee.model.common.ejb.CmpField> existingsFields = EjbUtil.getPkFields(getParent());
        // With no key fields yet, this field becomes the single key and its own type becomes the
        // primary key class. For example, a new key field of type java.lang.Long sets the class to
        // java.lang.Long.
        if (existingsFields.size() == 0) {
          runnable.set(new ThrowableRunnable<IncorrectOperationException>() {
            public void run() throws IncorrectOperationException {
              primkeyField.setStringValue(newName);
              setPrimaryKeyClass(typeName);
            }
          });

        }
        else if (existingsFields.size() == 1) {
          // One key field already exists, so a composite key class is needed. If the user returns
          // a null name, no key-class change is made for this edit.
          final String newClassName = myResponse.getNewPKClassName(getParent());

          if (newClassName != null) {
            // The existing key field's type and name are read now, before the command changes any
            // fields.
            final com.intellij.javaee.model.common.ejb.CmpField pkField = existingsFields.get(0);
            final PsiType existingFieldType = EjbUtil.findType(pkField);
            final String existingFieldName = pkField.getFieldName().getValue();

            runnable.set(new ThrowableRunnable<IncorrectOperationException>() {
            public void run() throws IncorrectOperationException {
              // The single-field key entry is cleared, because with two fields the key becomes the
              // composite class.
              primkeyField.undefine();
              setPrimaryKeyClass(newClassName);
              // An existing class with this name is reused. Otherwise one is created from the
              // default template, in a directory derived from the bean's classes.
              PsiClass pkClass = getParent().getPrimKeyClass().getValue();

              if (pkClass == null) {
                final PsiDirectory baseDir = getCompositePrimaryClassBaseDirectory(newClassName);
                if (baseDir != null) {
                  pkClass = new EjbDataHolder(getParent()).createClass(newClassName, "#DEFAULT_CLASS_TEMPLATE", baseDir);
                }
              }

              // Compiled classes cannot be edited, so they are left as they are.
              if (pkClass != null && !(pkClass instanceof PsiCompiledElement)) {

                if (CodeInsightUtilBase.preparePsiElementForWrite(pkClass)) {
                  CreateEjbUtil.implementClass(pkClass, "java.io.Serializable");
                  addFieldToPKClass(pkClass, existingFieldName, existingFieldType);
                  // The new field gets the field's own type; this matches the call in the branch
                  // for three or more key fields.
                  addFieldToPKClass(pkClass, newName, createFieldType(pkClass, typeName));
                  queueRegenerateEqualsHashCode(postRunnable);

                }
              }
            }
          });
        }
        }
        else {
          // Two or more key fields already exist, so the composite class only gains a public field
          // for this one.
          runnable.set(new ThrowableRunnable<IncorrectOperationException>() {
            public void run() throws IncorrectOperationException {
              final PsiClass pkClass = getParent().getPrimKeyClass().getValue();
              if (pkClass != null) {
                if (CodeInsightUtilBase.preparePsiElementForWrite(pkClass)) {
                  addFieldToPKClass(pkClass, newName, createFieldType(pkClass, typeName));
                  queueRegenerateEqualsHashCode(postRunnable);
                }
              }
            }
          });
        }
      }
    }
    else {
      final PsiClass pkClass = getParent().getPrimKeyClass().getValue();
      if (!myPk) {
        // The field leaves the key. This is skipped when no key class resolves or when the new
        // name is null.
        if (pkClass != null && newName != null) {

          runnable.set(new ThrowableRunnable<IncorrectOperationException>() {
            public void run() throws IncorrectOperationException {
              // If the prim-key-field entry names this field, it was the single key. The entry is
              // then cleared and the key class is reset to the code style's default.
              if (newName.equals(primkeyField.getStringValue())) {
                primkeyField.undefine();
                getParent().getPrimKeyClass().setStringValue(
                  CodeStyleSettingsManager.getSettings(getParent().getManager().getProject()).ENTITY_PK_CLASS);
              }
              else if (!(pkClass instanceof PsiCompiledElement)) {
                if (CodeInsightUtilBase.preparePsiElementForWrite(pkClass)) {
                  // Composite case: the field is dropped by its old name, then the remaining key
                  // fields are counted. With one left, the composite class gives way to that
                  // field. With more than one, equals and hashCode are rebuilt. With none, nothing
                  // further happens.
                  deleteField(pkClass, oldName);
                  final int pkFieldCount = EjbUtil.getPkFields(getParent()).size();
                  if (pkFieldCount == 1) {
                    tryToRemovePrimaryKeyClass();
                  } else if (pkFieldCount > 1) {
                    queueRegenerateEqualsHashCode(postRunnable);
                  }
                }
              }
            }
          });
        }
      }
      else if (pkClass != null) {
        // The field stays a key, so the matching key-class field is renamed; inherited fields are
        // searched too. This happens only when the field lies in project sources, and the rename
        // runs after the command as its own refactoring.
        final PsiField field = pkClass.findFieldByName(oldName, true);
        if (field != null && pkClass.getManager().isInProject(field)) {

          postRunnable.set(new ThrowableRunnable<IncorrectOperationException>() {
            public void run() throws IncorrectOperationException {
              new RenameProcessor(getParent().getManager().getProject(), field, newName, false, false).run();
            }
          });
        }
      }
    }

    final Project project = getParent().getManager().getProject();
    // Every step below runs in one write command on the bean's descriptor file.
    final StableElement<CmpField> field = new WriteCommandAction<StableElement<CmpField>>(project, getParent().getContainingFile()) {
      protected void run(final Result<StableElement<CmpField>> result) throws Throwable {
        // For a new field, this is the point where it is actually added to the bean.
        final CmpField field = getFactory().create();

        result.setResult(field.createStableCopy());

        // The comparison happens before the rename so that it sees the field as it was.
        final boolean wasPrimKeyField = field.equals(primkeyField.getValue());
        
        field.getFieldName().setValue(newName);
        // A single-field key keeps pointing at this field, and its key class follows the new type.
        // A null new type leaves the key class unchanged.
        if (wasPrimKeyField) {
          primkeyField.setValue(field);
          final String value = getNewType();
          if (value != null) getParent().getPrimKeyClass().setStringValue(value);
        }
        JavaeeUtil.setDescription(field, getDescription());

        // CMP 1.x beans also get a public bean-class field for the property.
        if (getParent().getCmpVersion().getValue() == CmpVersion.CmpVersion_1_X) {
          createProperty();
        }
        updatePropertyGetters();
        updatePropertySetters();

        // The key-class change runs last in the command, after the field already carries its new
        // name.
        runRunnable(runnable);
      }
    }.execute().getResultObject();

    // The post action runs outside the command, since the rebuild asks the user and opens its own
    // write command.
    runRunnable(postRunnable);

    return field.getWrappedElement();
  }

  /**
   * Runs the held action if one is set. An IncorrectOperationException is logged rather than
   * thrown, so a failed step does not stop the rest of performChange.
   */
  private static void runRunnable(final Ref<ThrowableRunnable<IncorrectOperationException>> runnable) {
    final ThrowableRunnable<IncorrectOperationException> runnable1 = runnable.get();
    if (runnable1 != null) {
      try {
        runnable1.run();
      }
      catch (IncorrectOperationException e) {
        LOG.error(e);
      }
    }
  }

  /**
   * Overwrites whatever post action was queued before.
   */
  private void queueRegenerateEqualsHashCode(final Ref<ThrowableRunnable<IncorrectOperationException>> postRunnable) {
    postRunnable.set(new ThrowableRunnable<IncorrectOperationException>() {
      public void run() throws IncorrectOperationException {
        regenerateEqualsAndHashCode();
      }
    });
  }

  /**
   * Collapses a composite key to its last remaining field. The class to delete is captured before
   * setPkField changes the key-class entry. The class is kept when the entry's name is unset or
   * when another descriptor value still points at it.
   */
  private void tryToRemovePrimaryKeyClass() throws IncorrectOperationException {   //do not delete if has another usages
    final String pkClassName = getParent().getPrimKeyClass().getStringValue();
    PsiClass psiClass = null;
    if (pkClassName != null) {
      if (!pkClassHasAnotherUsages()) {
        psiClass = getParent().getPrimKeyClass().getValue();
      }
    }
    final List<com.intellij.javaee.model.common.ejb.CmpField> pkFields = EjbUtil.getPkFields(getParent());
    if (pkFields.size() == 1) {
      setPkField(pkFields.get(0));
    }
    if (psiClass != null) {
      if (CodeInsightUtilBase.preparePsiElementForWrite(psiClass)) {
        psiClass.delete();
      }
    }
  }

  /**
   * Makes the given field the single key. The key class becomes the canonical text of the field's
   * type when that type resolves; the field entry is set even when it does not.
   */
  public final void setPkField(com.intellij.javaee.model.common.ejb.CmpField pkField) {
    final PsiType type = EjbUtil.findType(pkField);
    if (type != null) setPrimaryKeyClass(type.getCanonicalText());
    getParent().getPrimkeyField().setValue(pkField);
  }

  /**
   * Walks the whole descriptor from its root, comparing each resolved value by identity with the
   * key class and skipping the bean's own prim-key-class entry. Value nodes are not descended
   * into. The one-slot array lets the anonymous visitor record a match and skip all further work
   * once one is found.
   */
  private boolean pkClassHasAnotherUsages() {
    final GenericDomValue<PsiClass> genericDomValue = getParent().getPrimKeyClass();
    final PsiClass pkClass = genericDomValue.getValue();
    if (pkClass == null) return false;
    final boolean[] result = new boolean[]{false};
    DomElement domElement = DomUtil.getRoot(getParent());
    domElement.accept(new DomElementVisitor() {
      public void visitDomElement(DomElement element) {
        if (result[0]) return;
        if (genericDomValue != element && element instanceof GenericDomValue) {
          GenericDomValue domValue = (GenericDomValue)element;
          Object value = domValue.getValue();
          if (value == pkClass) result[0] = true;
        } else {
          element.acceptChildren(this);
        }
      }
    });
    return result[0];
  }


  @Nullable
  private PsiDirectory getBaseDir() {
    for (final Pair<PsiClass, String> ownedClass : EjbClassesPropertiesDialog.collectRequiredClasses(getParent())) {
      final PsiClass psiClass = ownedClass.first;
      if (psiClass != null) return psiClass.getContainingFile().getParent();
    }
    return null;
  }

  /**
   * Rebuilds equals and hashCode of the composite key class from all of its fields, but only after
   * the user answers yes. It is skipped when there is exactly one key field or no resolved key
   * class. java.lang.Object is looked up in the class's resolve scope to build the equals(Object)
   * parameter type used to delete the old method.
   */
  private void regenerateEqualsAndHashCode() {
    if (EjbUtil.getPkFields(getParent()).size() == 1) {
      return;
    }

    final PsiClass pkClass = getParent().getPrimKeyClass().getValue();
    if (pkClass == null) {
      return;
    }

    if (myResponse.showYesNoDialog(J2EEBundle.message("confirmation.text.regenerate.equals.and.hashcode.for.class",
                                                                                    pkClass.getQualifiedName()),
                                                 J2EEBundle.message("message.title.primary.key.class.changed"),
                                                 Messages.getQuestionIcon()
    ) != Messages.YES) {
      return;
    }

    final PsiClass object = JavaPsiFacade.getInstance(pkClass.getProject()).findClass(JAVA_LANG_OBJECT, pkClass.getResolveScope());

    if (object == null) {
      reportObjectNotFound();
      return;
    }

    new WriteCommandAction(pkClass.getProject()) {
      protected void run(final Result result) throws Throwable {
        // The old methods are removed first so the generator writes fresh ones. Every field of the
        // class takes part in both generated methods.
        deleteMethod(pkClass, "equals", JavaPsiFacade.getInstance(pkClass.getProject()).getElementFactory().createType(object));
        deleteMethod(pkClass, "hashCode");

        final PsiField[] fields = pkClass.getFields();
        new GenerateEqualsHelper(pkClass.getProject(),
                                 pkClass,
                                 fields,
                                 fields,
                                 PsiField.EMPTY_ARRAY,
                                 false).run();
      }
    }.execute();
  }

  @Nullable
  private PsiDirectory getCompositePrimaryClassBaseDirectory(final String newClassName)
    throws IncorrectOperationException {
    PsiDirectory baseDir = getBaseDir();

    final Module module = getParent().getModule();
    if (baseDir == null) {
      baseDir = PackageUtil.findOrCreateDirectoryForPackage(module, "", null, false);
    }
    else {
      final String packageName = ClassUtil.extractPackageName(newClassName);
      baseDir = PackageUtil.findOrCreateDirectoryForPackage(module, packageName, baseDir, false);
      if (baseDir != null) {
        baseDir = goToSourceDir(baseDir, packageName);
      }
    }

    return baseDir;
  }

  @Nullable
  private static PsiType createFieldType(final PsiClass pkClass, final String typeName) throws IncorrectOperationException {
    if (typeName == null) return null;
    return JavaPsiFacade.getInstance(pkClass.getProject()).getElementFactory().createTypeFromText(typeName, pkClass);
  }

  /**
   * The finders are fixed before the key-class entry changes, because they match parameters
   * against the entry's current text. A failure there is logged, and the entry is still updated.
   */
  private void setPrimaryKeyClass(final String newClassName) {
    try {
      fixFindByPrimaryKeySignatureIn(getParent().getHome().getValue(), newClassName);
      fixFindByPrimaryKeySignatureIn(getParent().getLocalHome().getValue(), newClassName);
    }
    catch (IncorrectOperationException e) {
      LOG.error(e);
    }
    getParent().getPrimKeyClass().setStringValue(newClassName);
  }

  /**
   * Adds a public field of the given type, unless the type is null or a field of that name already
   * exists, inherited fields included.
   */
  private static void addFieldToPKClass(final PsiClass pkClass, final String existingFieldName, final PsiType fieldType)
    throws IncorrectOperationException {
    if (fieldType == null) return;
    if (pkClass.findFieldByName(existingFieldName, true) != null) return;

    final PsiManager psiManager = pkClass.getManager();
    final PsiElementFactory factory = JavaPsiFacade.getInstance(psiManager.getProject()).getElementFactory();
    final PsiField newField = factory.createField(existingFieldName, fieldType);
    PsiUtil.setModifierProperty(newField, PsiModifier.PUBLIC, true);
    pkClass.add(newField);
  }

  @Nullable
  private static PsiDirectory goToSourceDir(PsiDirectory baseDir, String packageName) {
    if (packageName == null) return null;
    final ArrayList<String> names = new ArrayList<String>();
    final StringTokenizer stringTokenizer = new StringTokenizer(packageName, ".");
    while (stringTokenizer.hasMoreTokens()) {
      names.add(stringTokenizer.nextToken());
    }
    Collections.reverse(names);

    for (String name : names) {
      if (baseDir == null) return null;
      final PsiPackage aPackage = JavaDirectoryService.getInstance().getPackage(baseDir);
      if (aPackage == null) return null;
      if (!Comparing.equal(name, aPackage.getName(), true)) return null;
      baseDir = baseDir.getParent();
    }
    return baseDir;
  }

  private static void reportObjectNotFound() {
    Messages.showErrorDialog(J2EEBundle.message("message.text.class.not.fount.in.project", JAVA_LANG_OBJECT),
                             J2EEBundle.message("message.title.class.not.found", JAVA_LANG_OBJECT));
  }

  /**
   * Retypes the single parameter of each findByPrimaryKey declared in the interface whose
   * parameter type text equals the current key-class entry, keeping the parameter's name. For
   * example, with entry java.lang.Integer and new class a.b.KeyPK,
   * findByPrimaryKey(java.lang.Integer id) becomes findByPrimaryKey(a.b.KeyPK id). A null
   * interface, new class name or entry leaves everything unchanged.
   */
  private void fixFindByPrimaryKeySignatureIn(final PsiClass interfaceClass, final String newPrimaryKeyClass)
    throws IncorrectOperationException {

    if (interfaceClass == null || newPrimaryKeyClass == null) return;

    final String pkClass = getParent().getPrimKeyClass().getStringValue();
    if (pkClass == null) {
      return;
    }

    for (final PsiMethod method : interfaceClass.findMethodsByName("findByPrimaryKey", false)) {
      final PsiParameter[] parameters = method.getParameterList().getParameters();
      if (parameters.length == 1) {
        final PsiParameter parameter = parameters[0];
        final String parameterTypeText = parameter.getType().getCanonicalText();
        if (Comparing.equal(parameterTypeText, pkClass)) {
          final PsiElementFactory factory = JavaPsiFacade.getInstance(parameter.getProject()).getElementFactory();
          final PsiType type = factory.createTypeByFQClassName(newPrimaryKeyClass, GlobalSearchScope.allScope(getParent().getManager().getProject()));
          parameter.replace(factory.createParameter(parameter.getName(), type));
        }
      }
    }
  }

  /**
   * The bean class always gets the getter, while the interfaces follow their flags. Only the
   * remote call passes true as the second argument.
   */
  private void updatePropertyGetters() throws IncorrectOperationException {
    updateGetter(getParent().getEjbClass().getValue(), false, true);
    updateGetter(getParent().getLocal().getValue(), false, myLocalGetter);
    updateGetter(getParent().getRemote().getValue(), true, myRemoteGetter);
  }

  /**
   * Follows the same pattern as the getters, driven by the setter flags.
   */
  private void updatePropertySetters() throws IncorrectOperationException {
    updateSetter(getParent().getEjbClass().getValue(), false, true);
    updateSetter(getParent().getLocal().getValue(), false, myLocalSetter);
    updateSetter(getParent().getRemote().getValue(), true, myRemoteSetter);
  }

  /**
   * Adds a public field of the new type to the bean class unless a field of that name is already
   * declared there. Nothing happens if the name, type or bean class is missing.
   */
  private void createProperty() throws IncorrectOperationException {
    final PsiClass ejbClass = getParent().getEjbClass().getValue();
    final String newType = getNewType();
    if (getNewName() == null || newType == null || ejbClass == null) return;
    if (ejbClass.findFieldByName(getNewName(), false) == null) {
      final PsiElementFactory factory = JavaPsiFacade.getInstance(ejbClass.getProject()).getElementFactory();
      final PsiField psiField = factory.createField(getNewName(), factory.createTypeFromText(newType, ejbClass));
      PsiUtil.setModifierProperty(psiField, PsiModifier.PUBLIC, true);
      ejbClass.add(psiField);
    }
  }

}
