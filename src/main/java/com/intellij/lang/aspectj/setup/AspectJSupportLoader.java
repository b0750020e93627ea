/*
 * Checks at application startup that the "aj" extension maps to the AspectJ file type. If another
 * type owns it, an error notification is posted on a later event-thread turn. Clicking the
 * notification's link moves the extension to the AspectJ type and expires the notification.
 */
package com.intellij.lang.aspectj.setup;

import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.AspectJFileType;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ApplicationComponent;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;

import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;

public class AspectJSupportLoader implements ApplicationComponent {
    private final FileTypeManager myFileTypeManager;

    public AspectJSupportLoader(FileTypeManager fileTypeManager) {
        myFileTypeManager = fileTypeManager;
    }

    @NotNull
    public String getComponentName() {
        return getClass().getName();
    }

    public void initComponent() {
        checkFileTypeAssociation();
    }

    public void disposeComponent() {
    }

    private void checkFileTypeAssociation() {
        FileType registered = myFileTypeManager.getFileTypeByExtension("aj");
        // Compared by identity with the singleton AspectJ file type instance.
        if (registered != AspectJFileType.INSTANCE) {
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                public void run() {
                    Notifications.Bus.notify(new Notification(
                        "AspectJ", AspectJBundle.message("plugin.title"), AspectJBundle.message("file.type.registration.warning", "aj"),
                        NotificationType.ERROR, new NotificationListener() {
                            public void hyperlinkUpdate(@NotNull Notification notification, @NotNull HyperlinkEvent event) {
                                // The association is fixed before the notification expires, and
                                // the fix checks the mapping again itself.
                                fixAssociation();
                                notification.expire();
                            }
                        }
                    ));
                }
            });
        }
    }

    private void fixAssociation() {
        // Checked again because the mapping may have changed between posting the notification and
        // the click, and when it is already correct nothing is written.
        FileType registered = myFileTypeManager.getFileTypeByExtension("aj");
        if (registered != AspectJFileType.INSTANCE) {
            // Changing file type associations needs the write lock, and the finally block releases
            // it even when registration throws.
            final AccessToken token = ApplicationManager.getApplication().acquireWriteActionLock(getClass());
            try { doFixAssociation(registered); }
            finally { token.finish(); }
        }
    }

    private void doFixAssociation(FileType registered) {
        // The extension is removed from its current owner before it is registered with the AspectJ
        // type, so the old owner no longer claims it.
        myFileTypeManager.removeAssociatedExtension(registered, "aj");
        myFileTypeManager.registerFileType(AspectJFileType.INSTANCE, "aj");
    }
}
