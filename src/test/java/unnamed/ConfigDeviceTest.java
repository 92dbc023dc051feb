package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("a1"));
            zip.putNextEntry(new ZipEntry("x7"));
        }
        app.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals("7", ChannelReader.getChannel(app));

        ChannelReader.channel = null;
        Bundle metaData = new Bundle();
        metaData.putInt("", 42);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        assertEquals("42", ChannelReader.getChannel(app));
    }

    @Test
    public void networkStateStopsAtTheHiddenServiceName() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        assertTrue(cm.getActiveNetworkInfo().isAvailable());
        // getSystemService("") is null: never available; the type names are hidden.
        assertFalse(NetworkUtils2.isNetworkAvailable(app));
        assertFalse(NetworkUtils2.isNetworkAvailable(null));
        assertEquals("", NetworkTypeHelper.getNetworkTypeName(app));
    }
}
