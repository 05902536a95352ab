package com.norratec.tax;

import static org.junit.Assert.fail;

import com.norratec.tax.activitys.AboutActivity;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Run by MessagesTest in a process of its own, since the crash handler ends the app. */
@RunWith(RobolectricTestRunner.class)
public class CrashChild {

    @Test
    public void crash() throws Exception {
        Host.device(Host.nowhere());
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("crash.storage")));
        Robolectric.setupActivity(AboutActivity.class);
        // the crash comes about 100 ms into a second, so that its milliseconds tell from its seconds
        Thread.sleep(1100 - System.currentTimeMillis() % 1000);
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();
        Thread.sleep(5000);
        fail("the app did not end");
    }
}
