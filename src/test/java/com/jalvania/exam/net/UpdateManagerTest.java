/*
 * Checks that installApk does not launch an installer for a file at the update's save path that is
 * not a valid package. The test writes plain text there, calls installApk, and expects the
 * application to have started no activity.
 */
package com.jalvania.exam.net;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Installing a downloaded update. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    @Test
    public void aFileInTheDownloadsPlaceThatIsNotThisAppsPackageIsNotInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UpdateManager manager = new UpdateManager(app, "");
        // The save path is read by reflection from UpdateManager's private static saveFileName, so
        // the test writes exactly where installApk looks; mkdirs lets the write succeed when the
        // folder is missing.
        File apk = new File((String) ReflectionHelpers.getStaticField(UpdateManager.class, "saveFileName"));
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("not a package".getBytes("UTF-8"));
        }
        manager.installApk();
        // Null means no intent was started through the application, so no install screen was
        // opened.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
