/*
 * Checks ThreadHelper under Robolectric. runAsync runs its task on a thread other than the test's.
 * A postToMain call with false takes effect at once. A 1000 ms delayed post runs only after the
 * main Looper's clock is moved forward.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ThreadHelperTest {

    @Test
    public void runsAsyncOnThePoolAndPostsBackToMain() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Thread> worker = new AtomicReference<>();
        ThreadHelper.runAsync(() -> {
            worker.set(Thread.currentThread());
            done.countDown();
        });
        // await returns false after 5 s if the task never ran, so the test fails instead of
        // hanging.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), worker.get());

        StringBuilder order = new StringBuilder();
        ThreadHelper.postDelayedToMain(() -> order.append("delayed"), 1000);
        ThreadHelper.postToMain(() -> order.append("now,"), false);
        // The 1000 ms task has not run yet, because the main Looper's clock does not move until
        // idleFor advances it.
        assertEquals("now,", order.toString());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("now,delayed", order.toString());
    }
}
