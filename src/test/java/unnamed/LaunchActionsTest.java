/*
 * Checks how launch actions are dispatched. Each ActionHandler in a fixed chain is called directly
 * with one action, and then ActionDispatcher.handleAction runs the same action so the test can
 * inspect started activities and host-service calls. `setUp` registers HostMainActivity as the
 * main activity class. It also registers proxies for ISupportService and IJPushService that record
 * each method name in `hostCalls`, so an empty list shows that neither service was used.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.loader.bqgame.GameGuideLayout;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.services.IJPushService;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchActionsTest {

    /**
     * An empty subclass gives a distinct class name that started intents can be matched against
     * and that can be built as an activity.
     */
    public static class HostMainActivity extends Activity {
    }

    private final List<String> hostCalls = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SceneAdParams params = new SceneAdParams();
        params.setMainActivityClass(HostMainActivity.class);
        SceneAdCore.init(app, params);
        ServiceRegistry.registerService(ISupportService.class, recording(ISupportService.class));
        ServiceRegistry.registerService(IJPushService.class, recording(IJPushService.class));
    }

    @SuppressWarnings("unchecked")
    private <T> T recording(Class<T> type) {
        // Every method of the proxied interface records its name and returns null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            hostCalls.add(method.getName());
            return null;
        });
    }

    @Test
    public void everyHandlerOfTheChainDeclinesTheHiddenTypesAndJumpAppContentOpensTheApp() {
        // 类型令牌隐藏为 ""：动作的类型与跳转内容同在 "" 键下，链上每个处理器都不接
        String action = "{\"\":{\"\":true}}";
        // Each handler is called directly, and its simple name is the assertion message, so a
        // failure names the handler that accepted.
        ActionHandler[] chain = {new WithdrawHandler(), new ClassLaunchHandler(), new MainActivityHandler(),
                new NewUserDialogActionHandler(), new SignInDialogHandler(), new SignInDialogActionHandler(),
                new OpenPageActionHandler(), new IdiomAnswerHandler(), new GeneralDialogHandler(),
                new JddFirstCoinHandler(), new BqGameHandler(), new SignFuliActionHandler(), new WheelActionHandler(),
                new InvokeStaticMethodHandler(), new OpenWebPageHandler(), new NoOpHandler()};
        for (ActionHandler handler : chain) {
            assertFalse(handler.getClass().getSimpleName(), handler.handle(app, action));
        }

        // Even though every handler declined, dispatch still starts exactly one activity
        // (HostMainActivity), and no host service is called.
        ActionDispatcher.handleAction(app, action);
        assertTrue(hostCalls.isEmpty());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HostMainActivity.class.getName(), started.getComponent().getClassName());
        // A second poll returning null shows no further activity was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aMalformedActionRunsTheChainWithoutEffect() {
        // Non-JSON input neither throws nor causes any host call or activity start.
        ActionDispatcher.handleAction(app, "not json");
        assertTrue(hostCalls.isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theHostMainActivityGetsItsGuideWhenItStarts() {
        // Setting up HostMainActivity is enough for a GameGuideLayout to be added to its decor
        // view.
        Activity activity = Robolectric.buildActivity(HostMainActivity.class).setup().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        GameGuideLayout guide = null;
        // Scans every decor child and keeps the last GameGuideLayout found.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GameGuideLayout) {
                guide = (GameGuideLayout) decor.getChildAt(i);
            }
        }
        assertNotNull(guide);
        guide.performClick();
        // A click removes the guide from the decor view, so its index becomes -1.
        assertEquals(-1, decor.indexOfChild(guide));
    }
}
