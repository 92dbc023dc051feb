package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SmallFeaturesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dateFormatsKeepTheirLocale() {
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
        TimerEntry timer = TimerRegistry.getTimer("500");
        assertEquals(500, timer.interval);
        TimerRegistry.startTimer("500");
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        TimerRegistry.checkTimer("500");
        assertTrue(timer.running);
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        TimerRegistry.checkTimer("500");
        assertFalse(timer.running);
        assertEquals(600, timer.elapsed);
    }

    @Test
    public void toastAndCountdown() {
        ToastUtils.show(app, "hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());

        TextView text = new TextView(app);
        CountdownView countdown = new CountdownView(text);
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
        boolean[] ended = {false};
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
}
