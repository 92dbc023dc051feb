/*
 * Checks config and device helpers under Robolectric: AesCipher, ChannelReader, the network
 * helpers, the sub-package strategy, DeviceIdManager and the DeviceActivator run that
 * SceneAdCore.init starts. Some tests reset static state directly, such as ChannelReader.channel,
 * DeviceActivator's instance and lastRequestTime, and a preferences file, so each call starts from
 * a known point. The activation test drives a local SdkServer through a success and then a 500. It
 * polls the main looper until DeviceActivateManager reports the expected state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.obraren.business.utils.StartupUtils;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import com.obraren.sceneadsdk.base.net.NetUrlUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigDeviceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aesStopsAtTheHiddenTransformation() {
        // Cipher.getInstance("") throws, so both directions fall back to ""; a key not 16 long is refused first.
        assertEquals("", AesCipher.encrypt("0123456789abcdef", "hello"));
        assertEquals("", AesCipher.decrypt("aGVsbG8=", "0123456789abcdef"));
        assertEquals("", AesCipher.encrypt("short", "hello"));
    }

    @Test
    public void channelFromApkEntriesThenFromMetaData() throws Exception {
        // The hidden prefix matches every entry and the hidden separator splits the last one into characters.
        File apk = new File(app.getCacheDir(), "app.apk");
        // The entries have no content; only their names are read.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("a1"));
            zip.putNextEntry(new ZipEntry("x7"));
        }
        // Pointing sourceDir at the zip makes ChannelReader read it as the app's APK.
        app.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals("7", ChannelReader.getChannel(app));

        // Cleared so the next lookup does not reuse the channel found above.
        ChannelReader.channel = null;
        Bundle metaData = new Bundle();
        metaData.putInt("", 42);
        // The meta-data value is an int; the channel comes back as its string form, "42".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        assertEquals("42", ChannelReader.getChannel(app));
    }

    @Test
    public void networkStateStopsAtTheHiddenServiceName() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The connectivity shadow reports an available network, so the false below comes from
        // NetworkStateUtils itself.
        assertTrue(cm.getActiveNetworkInfo().isAvailable());
        // getSystemService("") is null: never available; the type names are hidden.
        assertFalse(NetworkStateUtils.isNetworkAvailable(app));
        // A null context gives false rather than an exception.
        assertFalse(NetworkStateUtils.isNetworkAvailable(null));
        assertEquals("", NetworkTypeHelper.getNetworkTypeName(app));
    }

    @Test
    public void subPackageStrategyByProductId() {
        SceneAdParams params = new SceneAdParams();
        params.setPrdid("123");
        SceneAdCore.init(app, params);
        // Setting the product id again on the same params after init changes the answer, so
        // StartupUtils reads the params at each call.
        assertFalse(StartupUtils.isSubPackageAdGroup());
        // The sub-package ids are hidden (""): only an empty product id matches one.
        params.setPrdid("");
        assertTrue(StartupUtils.isSubPackageAdGroup());
    }

    @Test
    public void antiFraudIdIsNeverValidUnderTheHiddenPrefix() throws Exception {
        SceneAdCore.init(app, new SceneAdParams());
        DeviceIdManager manager = DeviceIdManager.getInstance();
        manager.init(app, "app1");
        // Advancing the main looper by 3 s lets work that init delayed run before the id is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(3, java.util.concurrent.TimeUnit.SECONDS);
        manager.getDeviceId();
        Thread.sleep(200);
        // Both the server callback's id and SmAntiFraud.getDeviceId() start with the hidden prefix "": both refused.
        assertEquals("", manager.getDeviceId());
    }

    /**
     * Clears the activator singleton by reflection, its last request time, the preferences and the
     * activate state. init therefore builds a fresh activator, and the loop then polls up to 500 ×
     * 10 ms for the wanted state.
     */
    private void initAndAwaitState(SceneAdParams params, int state) throws Exception {
        java.lang.reflect.Field instance = DeviceActivator.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DeviceActivator.lastRequestTime = -1;
        app.getSharedPreferences("", 0).edit().clear().commit();
        DeviceActivateManager.getInstance().setActivateState(0);
        SceneAdCore.init(app, params);
        for (int i = 0; i < 500 && DeviceActivateManager.getInstance().getActivateState() != state; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(state, DeviceActivateManager.getInstance().getActivateState());
    }

    @Test
    public void activationAtInitKeepsTheIdOrFails() throws Exception {
        SdkServer server = SdkServer.start();
        NetUrlUtils.setHost(server.getUrl());
        // A 200 answer carrying an id drives the state to 3 and makes SceneAdCore.getDeviceId
        // return "dev-1".
        server.answer("/", 200, "{\"\":\"dev-1\"}");
        // The queue size before init marks where this test's statistics events begin.
        int queued = QueuedStats.all().size();
        initAndAwaitState(new SceneAdParams(), 3);
        assertEquals("dev-1", SceneAdCore.getDeviceId());
        // The event's keys are hidden: the id, put last, is what stays.
        assertTrue(QueuedStats.after(queued).stream().anyMatch(e -> "dev-1".equals(e.optString(""))));
        boolean[] ran = {false};
        // Calling activate on the already activated instance still runs its callback; the loop
        // waits up to 5 s for it.
        DeviceActivator.getInstance(app).activate(app, () -> ran[0] = true);
        for (int i = 0; i < 500 && !ran[0]; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(ran[0]);

        // A 500 drives the state to 4. The third body the server has received carries the app key
        // set with setShuMengAppKey.
        server.answer("/", 500, "{}");
        SceneAdParams params = new SceneAdParams();
        params.setShuMengAppKey("key");
        initAndAwaitState(params, 4);
        assertTrue(server.getPosted().get(2).contains("key"));
        server.stop();
    }
}
