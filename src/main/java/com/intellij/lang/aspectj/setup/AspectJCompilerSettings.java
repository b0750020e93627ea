/*
 * Checks a project's ajc settings once when the component starts and converts two older forms: an
 * ajc path that names a script rather than a jar, and a -Xmx option kept in the command line while
 * the heap size field is empty. initComponent only records which fixes are needed in two flags. It
 * then defers fixSettings to a later event-thread run, which rewrites the settings and posts a
 * warning whose link opens the Java compiler settings. The pending notification is kept in a field
 * so disposeComponent can expire it.
 */
package com.intellij.lang.aspectj.setup;

import com.intellij.compiler.CompilerConfiguration;
import com.intellij.compiler.CompilerConfigurationImpl;
import com.intellij.compiler.options.JavaCompilersTab;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.compiler.ajc.AjcCompiler;
import com.intellij.lang.aspectj.compiler.ajc.AjcSettings;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.AbstractProjectComponent;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.IdeFrame;
import com.intellij.openapi.wm.ex.WindowManagerEx;
import com.intellij.util.ui.UIUtil;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AspectJCompilerSettings extends AbstractProjectComponent {
    /**
     * Written in initComponent and read by the deferred fixSettings, so these fields are volatile
     * to make the writes visible to the runnable, the listener and disposal.
     */
    private volatile boolean myFixPath = false;
    private volatile boolean myFixHeap = false;
    private volatile Notification myNotification = null;

    public AspectJCompilerSettings(Project project) {
        super(project);
    }

    public void initComponent() {
        final CompilerConfigurationImpl compilerConfig = (CompilerConfigurationImpl)CompilerConfiguration.getInstance(myProject);
        final AjcSettings ajcSettings = AjcSettings.getInstance(myProject);

        // Nothing is checked unless ajc is the default compiler, and a path ending in ".jar" in
        // any letter case counts as already converted.
        if (compilerConfig.getDefaultCompiler() instanceof AjcCompiler && ajcSettings != null) {
            if (!ajcSettings.ajcPath.toLowerCase().endsWith(".jar")) {
                myFixPath = true;
            }

            // A heap size that is already set takes precedence, and the -Xmx option then stays in
            // the command line.
            if (StringUtil.isEmpty(ajcSettings.heapSize) && ajcSettings.cmdLineParams.contains("-Xmx")) {
                myFixHeap = true;
            }
        }

        if (!myFixPath && !myFixHeap) {
            return;
        }

        ApplicationManager.getApplication().invokeLater(new Runnable() {
            public void run() {
                fixSettings(ajcSettings, compilerConfig);
            }
        });
    }

    public void disposeComponent() {
        final Notification notification = myNotification;
        if (notification != null) {
            myNotification = null;
            UIUtil.invokeLaterIfNeeded(new Runnable() {
                public void run() {
                    notification.expire();
                }
            });
        }
    }

    private void fixSettings(AjcSettings ajcSettings, final CompilerConfigurationImpl compilerConfig) {
        if (myFixPath) {
            String path = ajcSettings.ajcPath;
            // On Windows the script is looked for with ".bat" appended, e.g. "ajc" becomes
            // "ajc.bat". The PATH search below uses the same name.
            if (SystemInfo.isWindows && !path.toLowerCase().endsWith(".bat")) {
                path += ".bat";
            }
            File file = new File(path);
            // If the name is not an existing file, e.g. a bare "ajc", each PATH directory is tried
            // in order and the first match is used.
            if (!file.isFile()) {
                file = findScriptInPath(path);
            }
            // "aspectjtools.jar" is the fallback both when no script is found and when no jar sits
            // next to the script, and in either case the original path is discarded.
            String newPath = file != null ? findJarRelativeToScript(file) : "aspectjtools.jar";
            ajcSettings.ajcPath = newPath != null ? newPath : "aspectjtools.jar";
        }

        if (myFixHeap) {
            Pattern p = Pattern.compile("-Xmx(\\d+)m");
            Matcher m = p.matcher(ajcSettings.cmdLineParams);
            // Example: "-Xmx512m -g" gives heap size "512" and params " -g". Only the first -Xmx
            // with an "m" suffix is moved, so a value such as "-Xmx1g" leaves the heap size empty.
            if (m.find()) {
                ajcSettings.heapSize = m.group(1);
                ajcSettings.cmdLineParams = m.replaceFirst("");
            }
        }

        // The notification is posted whenever fixSettings runs, even if neither the path search
        // nor the regex changed anything.
        myNotification = new Notification("AspectJ", AspectJBundle.message("plugin.title"), AspectJBundle.message("compiler.settings.updated.warning"),
             NotificationType.WARNING, new NotificationListener() {
                public void hyperlinkUpdate(@NotNull Notification notification, @NotNull HyperlinkEvent event) {
                    // Clearing the field first keeps disposeComponent from expiring a notification
                    // that has already expired.
                    myNotification = null;
                    notification.expire();

                    JavaCompilersTab settings = new JavaCompilersTab(
                        myProject, compilerConfig.getRegisteredJavaCompilers(), compilerConfig.getDefaultCompiler());
                    IdeFrame ideFrame = WindowManagerEx.getInstanceEx().findFrameFor(myProject);
                    ShowSettingsUtil.getInstance().editConfigurable((JFrame)ideFrame, settings);
                }
            });
        Notifications.Bus.notify(myNotification);
    }

    @Nullable
    private static File findScriptInPath(String name) {
        String path = System.getenv("PATH");
        if (path != null) {
            for (String element : path.split(File.pathSeparator)) {
                File dir = new File(element);
                if (dir.isDirectory()) {
                    File exec = new File(dir, name);
                    if (exec.isFile()) {
                        return exec;
                    }
                }
            }
        }
        return null;
    }

    @Nullable
    private static String findJarRelativeToScript(File script) {
        // Expects the layout home/bin/script with home/lib/aspectjtools.jar, e.g.
        // /opt/aspectj/bin/ajc maps to /opt/aspectj/lib/aspectjtools.jar. The canonical path
        // resolves links and "..", and an IOException yields null.
        File bin = script.getParentFile();
        if (bin != null) {
            File home = bin.getParentFile();
            if (home != null && home.isDirectory()) {
                File lib = new File(home, "lib");
                if (lib.isDirectory()) {
                    File jar = new File(lib, "aspectjtools.jar");
                    if (jar.isFile()) {
                        try { return jar.getCanonicalPath(); }
                        catch (IOException ignore) { }
                    }
                }
            }
        }
        return null;
    }
}
