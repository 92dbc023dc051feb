/*
 * Checks small SDK helpers, from formatting, timing and views to preference stores, image caching
 * and wakeup reporting, inside one Robolectric application. Before each test, SceneAdCore.init
 * runs with default parameters. Tests that touch the network start their own SdkServer, point
 * NetUrlUtils at it and stop it at the end. Callback results collect in results, and await pumps
 * the main looper until an exact count is reached. Timed behaviour is driven by idleFor on the
 * main looper's fake clock rather than real sleeps.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import android.content.Intent;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.bqgame.data.BaoQuGameResponse;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.net.NetUrlUtils;
import com.obraren.sceneadsdk.keeplive.data.NotificationBean;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SmallFeaturesTest {

    /**
     * Robolectric application, shared by views, stores and the SDK init.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Thread-safe because network callbacks may append while the test thread polls its size.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();

    @Before
    public void initSdk() {
        // Default params; the wakeup test calls init again with its own params object.
        SceneAdCore.init(app, new SceneAdParams());
    }

    /**
     * Makes up to 1000 rounds of 10 ms with the main looper idled, then asserts an exact count, so
     * an unexpected extra result also fails.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 1000 && results.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, results.size());
    }

    /**
     * Failures become the string "fail"; the message is not kept.
     */
    private <T> NetCallback<T> callback() {
        return new NetCallback<T>() {
            public void onSuccess(T result) { results.add(result); }
            public void onFail(String msg) { results.add("fail"); }
        };
    }

    @Test
    public void dateFormatsKeepTheirLocale() {
        // The same instant and pattern give different month names for the two locales, which shows
        // the Locale argument reaches the formatter.
        Date date = new Date(0);
        assertEquals("January", DateUtils.formatDate(date, "MMMM", Locale.US));
        assertEquals("janvier", DateUtils.formatDate(date, "MMMM", Locale.FRENCH));
        // The default pattern is hidden: an empty pattern formats to "".
        assertEquals("", DateUtils.formatMillis(0, null));
    }

    @Test
    public void timerTakesItsIntervalFromItsNameAndStopsThere() {
        // The hidden separator and prefix leave the whole name as the interval.
        TimerRegistry.createTimer("500");
        // The whole name "500" was parsed into an interval of 500.
        TimerEntry timer = TimerRegistry.getTimer("500");
        assertEquals(500, timer.interval);
        TimerRegistry.startTimer("500");
        // After 300 ms of fake time the interval is not yet reached, so checkTimer leaves the
        // timer running.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        TimerRegistry.checkTimer("500");
        assertTrue(timer.running);
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        // At 600 ms the interval has passed, so checkTimer stops the timer. elapsed holds the full
        // 600 ms idled, not the 500 ms interval.
        TimerRegistry.checkTimer("500");
        assertFalse(timer.running);
        assertEquals(600, timer.elapsed);
    }

    @Test
    public void toastAndCountdown() {
        // ShadowToast records the text of each toast shown, so no window is needed.
        ToastUtils.show(app, "hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());

        TextView text = new TextView(app);
        CountdownView countdown = new CountdownView(text);
        // A count of 5 shows the view with the fixed text checked below; a count of -1 hides it
        // with GONE rather than INVISIBLE.
        countdown.setCountdown(5);
        assertEquals("FFNA", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());
        countdown.setCountdown(-1);
        assertEquals(View.GONE, text.getVisibility());
    }

    @Test
    public void heightAnimatesToItsTarget() {
        View view = new View(app);
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 10));
        // A one-element array, because the anonymous listener can only capture an effectively
        // final variable.
        boolean[] ended = {false};
        // Animates from the layout height of 10 to 200 over 300 ms. Idling one second of fake time
        // runs past the end, so onAnimationEnd has fired and the final height is applied.
        AnimationHelper.animateHeight(view, 200, 300, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ended[0] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(ended[0]);
        assertEquals(200, view.getLayoutParams().height);
    }

    @Test
    public void storesSaveAndReadUnderOneHiddenKey() throws Exception {
        // A new FlagStore starts enabled. Each store below is read back through a new instance,
        // which shows the value lives in storage and not in the object.
        FlagStore flags = new FlagStore();
        assertTrue(flags.isEnabled());
        flags.setEnabled(false);
        assertFalse(new FlagStore().isEnabled());
        new CacheTimestamp().setCachedTime(1000);
        assertEquals(1000, new CacheTimestamp().getCachedTime());
        new StringStore().setStoredString("s");
        assertEquals("s", new StringStore().getStoredString());
        new JsonStore().setJsonConfig(new JSONObject().put("a", 1));
        assertEquals(1, new JsonStore().getJsonConfig().optInt("a"));

        // Clearing this preferences file resets the day stamp, so isRecordedToday starts false
        // before recordToday sets it.
        app.getSharedPreferences("", 0).edit().clear().commit();
        assertFalse(DayStampUtils.isRecordedToday());
        DayStampUtils.recordToday();
        assertTrue(DayStampUtils.isRecordedToday());
    }

    @Test
    public void notificationSettingsAndConfig() throws Exception {
        assertTrue(NotificationHelper.isNotificationEnabled(app));
        // Robolectric records the started activity intent instead of launching it. The intent
        // carries the app's uid as an int extra.
        NotificationHelper.openNotificationSettings(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("", intent.getAction());
        assertEquals(app.getApplicationInfo().uid, intent.getIntExtra("", -1));

        SdkServer server = SdkServer.start();
        NetUrlUtils.setHost(server.getUrl());
        server.answer("/", 200, "{}");
        // The explicit type argument fixes the callback's type to what loadNotification expects.
        // An empty JSON answer yields a NotificationBean; the 500 answer later yields "fail".
        NotificationRepository.getInstance(app).loadNotification(this.<NotificationBean>callback());
        await(1);
        assertTrue(results.get(0) instanceof NotificationBean);
        server.answer("/", 500, "{}");
        NotificationRepository.getInstance(app).loadNotification(callback());
        await(2);
        assertEquals("fail", results.get(1));
        server.stop();
    }

    @Test
    public void baoQuRequestFillsTheCacheThatComesBackFirst() throws Exception {
        SdkServer server = SdkServer.start();
        NetUrlUtils.setHost(server.getUrl());
        server.answer("/", 200, "{}");
        BaoQuGameRepository repository = BaoQuGameRepository.getInstance();
        // requestGame sends a POST and stores the parsed answer. The same object is later both the
        // cached game and the delivered result (assertSame).
        repository.requestGame(callback());
        await(1);
        assertTrue(server.getRequested().contains("POST /"));
        BaoQuGameResponse cached = repository.getCachedGame();
        assertSame(cached, results.get(0));
        server.answer("/", 500, "{}");
        // fetchWithCache hands the cached object over at once, before any looper idling, which is
        // why index 1 is checked before await. The network failure then arrives third.
        repository.fetchWithCache(callback());
        assertSame(cached, results.get(1));
        await(3);
        assertEquals("fail", results.get(2));
        server.stop();
    }

    @Test
    public void imageLoaderCachesAnImageFromALoopbackServer() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a 4×4 PNG in memory. The server returns it for any path, with its exact length
        // as Content-Length.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        // The path contains a %20-encoded space, which the disk cache name checked below turns
        // into an underscore.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic%20one.png";

        ImageLoaderSetup.init(app);
        // A non-null bitmap means the bytes were downloaded and decoded, after which the disk
        // cache holds the file.
        assertTrue(ImageLoader.getInstance().loadImageSync(url, ImageLoaderSetup.getDisplayOptions()) != null);
        // The cache file is the md5 of the URL plus the hidden separator and the converted name.
        assertEquals(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator().generate(url) + "pic_one.png",
                ImageLoader.getInstance().getDiskCache().get(url).getName());
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void wakeupsStartAtInitAndReportOnce() throws Exception {
        SceneAdParams params = new SceneAdParams();
        params.setMob(true);
        params.setDebug(true);
        // Rows already queued by earlier inits are counted first, so only this test's events are
        // compared.
        int queued = QueuedStats.all().size();
        SceneAdCore.init(app, params);
        // Init with these params queues exactly one statistics event.
        assertEquals(1, QueuedStats.after(queued).size());

        UmWakeup umWakeup = new UmWakeup();
        umWakeup.onWakeup();
        // The first onWakeup while mob is still true leaves isWakeup false.
        assertFalse(umWakeup.isWakeup());
        params.setMob(false);
        // Of the two calls after setMob(false), one more queued event results in total, and only
        // one toast is shown across init and all three calls.
        umWakeup.onWakeup();
        umWakeup.onWakeup();
        assertTrue(umWakeup.isWakeup());
        assertEquals(2, QueuedStats.after(queued).size());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
