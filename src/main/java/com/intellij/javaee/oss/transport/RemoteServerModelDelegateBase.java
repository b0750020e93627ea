/*
 * Keeps the transport host id chosen for a remote server model and uses it to stage deployment
 * files on that host. The host id is copied to and from a data object by readFromData and
 * writeToData, and checkBaseConfiguration rejects setups that have no transport types or no host
 * id. prepareDeployment leaves the path unchanged for a local host; for a remote host it copies
 * the file through a RemoteOperation and returns the file's path under the deployment directory.
 * init must set the parent before any call that reaches getCommonModel, because myParent stays
 * null until then.
 */
package com.intellij.javaee.oss.transport;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.ide.plugins.PluginManagerConfigurable;
import com.intellij.javaee.oss.JavaeeBundle;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.transport.TransportHost;
import com.intellij.javaee.transport.TransportHostTarget;
import com.intellij.javaee.transport.TransportManager;
import com.intellij.javaee.transport.TransportTarget;
import com.intellij.javaee.transport.local.LocalTransportService;
import com.intellij.openapi.application.ex.ApplicationManagerEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import org.jetbrains.annotations.NonNls;

public class RemoteServerModelDelegateBase<D extends RemoteServerModelDataBase,
                                           M extends RemoteServerModelBase> implements Cloneable {

    private static final Logger LOG = Logger.getInstance("#" + RemoteServerModelDelegateBase.class.getName());
    /**
     * Shared by checkBaseConfiguration, which offers the quick fix only while this id is in the
     * disabled-plugins set, and by the quick fix, which removes it from that set.
     */
    @NonNls private static String WEB_DEPLOYMENT_PLUGIN_ID = "com.jetbrains.plugins.webDeployment";

    private String myTransportHostId;
    private M myParent;

    public String getTransportHostId() {
        return myTransportHostId;
    }

    public void setTransportHostId(final String transportHostId) {
        myTransportHostId = transportHostId;
    }

    /**
     * Returns this so construction and binding can be chained; the parent is the only source of
     * the CommonModel used for the project in remote operations.
     */
    public RemoteServerModelDelegateBase init(M parent) {
        myParent = parent;
        return this;
    }

    protected final CommonModel getCommonModel() {
        return myParent.getCommonModel();
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void readFromData(final D data) {
        myTransportHostId = data.getTransportHostId();
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void writeToData(final D data) {
        data.setTransportHostId(myTransportHostId);
    }

    /**
     * Object.clone makes a shallow copy, so a clone shares the same parent model and keeps the
     * same host id until either side calls setTransportHostId.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    protected final boolean isHostLocal() {
        return LocalTransportService.isHostLocal(getTransportHostId());
    }

    /**
     * For a remote host the result is deploymentDir plus the bare file name. For example,
     * deploymentDir "/opt/deploy" and path "/home/u/build/app.war" give "/opt/deploy/app.war".
     * With nameOnly true nothing is copied and only that target path is computed.
     */
    protected final String prepareDeployment(final TransportTarget transportTarget,
                                             final String deploymentDir,
                                             final String path,
                                             final boolean nameOnly) throws RuntimeConfigurationException {
        if (isHostLocal()) {
            return path;
        }
        final File file = new File(FileUtil.toSystemDependentName(path));
        if (!nameOnly) {
            // refreshAndFindFileByPath refreshes the virtual file system first, so a freshly built
            // file can be found; if it is still not found, perform throws the file-not-found
            // error.
            transferFileToTarget(transportTarget, LocalFileSystem.getInstance().refreshAndFindFileByPath(path));
        }
        final String path2Deploy = file.getName();
        return FileUtil.toSystemIndependentName(deploymentDir + "/" + path2Deploy);
    }


    /**
     * The transport-types check runs before the host-id check, so with no host types available the
     * error reports that case even when no host is selected.
     */
    protected final void checkBaseConfiguration() throws RuntimeConfigurationException {
        if (TransportManager.getInstance().getTypes().isEmpty()) {
            final RuntimeConfigurationError warning = new RuntimeConfigurationError(JavaeeBundle.getText("RemoteServerModelDelegateBase.error.noHostTypesAvailable"));
            if (PluginManager.getDisabledPlugins().contains(WEB_DEPLOYMENT_PLUGIN_ID)) {
                warning.setQuickFix(new EnableWebDeploymentQuickFix());
            }
            throw warning;
        }
        if (getTransportHostId() == null) {
            throw new RuntimeConfigurationError(JavaeeBundle.getText("RemoteServerModelDelegateBase.error.remoteStagingNotSpecified"));
        }
    }

    /**
     * Removes the plugin id from the disabled set, saves the updated set and offers a restart. It
     * does nothing if the id was not in the set. If saving fails it logs the error and returns
     * without showing the restart prompt, and the IDE restarts only when the dialog returns 0.
     */
    private static class EnableWebDeploymentQuickFix implements Runnable {
        @Override
        public void run() {
            if (PluginManager.getDisabledPlugins().remove(WEB_DEPLOYMENT_PLUGIN_ID)) {
                try {
                    PluginManager.saveDisabledPlugins(PluginManager.getDisabledPlugins(), false);
                }
                catch (IOException e) {
                    LOG.error(e);
                    return;
                }

                if (PluginManagerConfigurable.showRestartIDEADialog() == 0) {
                    ApplicationManagerEx.getApplicationEx().restart();
                }

            }
        }
    }

    /**
     * Inner, non-static class so it can read the enclosing host id and project. perform checks
     * that the file is not null and that a host exists for the id, and only then calls doOperation
     * on the host target for transportTarget. A false result becomes an exception that names the
     * file path.
     */
    private abstract class RemoteOperation {
        protected abstract boolean doOperation(final TransportHostTarget hostTarget,
                                               final Project project,
                                               final VirtualFile file2Transfer);

        public void perform(final TransportTarget transportTarget, final VirtualFile file2Transfer) throws RuntimeConfigurationException {
            if (file2Transfer == null) {
                throw new RuntimeConfigurationException(JavaeeBundle.getText("RemoteServerModelDelegateBase.error.fileNotFound"));
            }

            final TransportHost host = TransportManager.getInstance().findHost(getTransportHostId());
            if (host == null){
                throw new RuntimeConfigurationException(JavaeeBundle.getText("RemoteServerModelDelegateBase.error.hostNotFound"));
            }

            if (!doOperation(host.findOrCreateHostTarget(transportTarget), getCommonModel().getProject(), file2Transfer)) {
                throw new RuntimeConfigurationException(JavaeeBundle.getText("RemoteServerModelDelegateBase.error.transferInsuccessful",
                                                                             file2Transfer.getPath()));
            }
        }
    }
    
    /**
     * Copies the specified file to a directory on the specified target host.
     *
     * @param transportTarget  the directory to which the file will be copied.
     * @param file2Transfer    the file which will be copied.
     */
    @SuppressWarnings({"WeakerAccess"})
    protected final void transferFileToTarget(final TransportTarget transportTarget, final VirtualFile file2Transfer)
      throws RuntimeConfigurationException {
      new RemoteOperation() {
          protected boolean doOperation(final TransportHostTarget hostTarget, final Project project, final VirtualFile file2Transfer) {
            return hostTarget.transfer(project, Collections.singletonList(file2Transfer));
          }
      }.perform(transportTarget, file2Transfer);

    }

    @SuppressWarnings({"WeakerAccess"})
    protected final void deleteFileFromTarget(final TransportTarget transportTarget, final VirtualFile file2Transfer)
      throws RuntimeConfigurationException {
      // Uses the same checks as a transfer; a false result from delete raises the error keyed as
      // an unsuccessful transfer.
      new RemoteOperation() {
          protected boolean doOperation(final TransportHostTarget hostTarget, final Project project, final VirtualFile file2Delete) {
            return hostTarget.delete(project, Collections.singletonList(file2Delete));
          }
      }.perform(transportTarget, file2Transfer);
    }
}
