package com.calbedor.plugin.attention;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.plugin.attention.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void applicationFromManifestRunsOnCreateToItsEnd() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Application);
        assertSame(app, PluginContext.getInstance().getContext());
        // Set on the last line of onCreate.
        assertTrue(ContextUtil.isUsedAsApk);
    }
}
