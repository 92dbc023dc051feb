/*
 * Shrinks a bound splash ad view into a small floating window near a bottom corner of the screen,
 * and is shared process-wide as one lazily created instance. bind stores the ad, the view to move
 * and the ad view's size, then recomputes the window size. showClickEye checks that state and
 * hands off to animateClickEye, which moves the view into the decor view, animates its scale and
 * position, and on completion reparents it into a sized FrameLayout inside the content view.
 * release drops the references, and the showing flag is only stored for callers.
 */
package unnamed;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.csjcore.TTSplashUtil;
import com.obraren.vipgift.StringTable;

/**
 * 穿山甲开屏点睛广告动画类
 *
 */
public class ClickEyeAnimator {


    private static final String TAG = StringTable.resolveOrEmpty("");

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile ClickEyeAnimator instance;

    private TTSplashAd splashAd;
    private View targetView;
    private int[] targetLocation = new int[2];
    /**
     * Fallback container size, used when the decor view reports a zero width or height.
     */
    private int targetWidth;
    private int targetHeight;

    private boolean showing = false;

    /**
     * Final size of the floating window in pixels, set by calcClickEyeSize.
     */
    private int clickEyeWidth;
    private int clickEyeHeight;

    /**
     * marginX is the gap from the anchored side edge and marginY the gap from the bottom edge,
     * both in pixels.
     */
    private int marginX;
    private int marginY;
    private static final int ALIGN_LEFT = 0;
    private static final int ALIGN_RIGHT = 1;
    private int anchor;

    private int animDuration;

    /**
     * No ad is bound yet, so this first size uses the default ratio; bind recomputes it.
     */
    private ClickEyeAnimator() {
        calcClickEyeSize();
        marginX = PxUtils.dip2px(16);
        marginY = PxUtils.dip2px(100);
        anchor = ALIGN_RIGHT;
        animDuration = 300;
    }

    public static ClickEyeAnimator getInstance() {
        if (instance == null) {
            synchronized (ClickEyeAnimator.class) {
                if (instance == null) {
                    instance = new ClickEyeAnimator();
                }
            }
        }
        return instance;
    }

    /**
     * With no ad size, on a 1080x1920 screen min is 1080, width is round(324.0) = 324 and height
     * is 324*16/9 = 576 in integer math; an ad-supplied dp size replaces both.
     */
    private void calcClickEyeSize() {
        int min = Math.min(ScreenUtils.getScreenHeight(), ScreenUtils.getScreenWidth());
        int maxWidth = Math.round(min * 0.3f);
        int width = maxWidth;
        int height;

        if (splashAd == null || splashAd.getSplashClickEyeSizeToDp() == null) {
            height = Math.round(width * 16 / 9);
        } else {
            width = PxUtils.dip2px(splashAd.getSplashClickEyeSizeToDp()[0]);
            height = PxUtils.dip2px(splashAd.getSplashClickEyeSizeToDp()[1]);
        }
        clickEyeWidth = width;
        clickEyeHeight = height;
    }

    /**
     * Must run before showClickEye, which returns null until an ad and view are bound.
     */
    public void bind(@NonNull TTSplashAd splashAd, @NonNull View clickEyeView, @NonNull View adView) {
        this.splashAd = splashAd;
        targetView = clickEyeView;
        clickEyeView.getLocationOnScreen(targetLocation);
        targetWidth = adView.getWidth();
        targetHeight = adView.getHeight();
        calcClickEyeSize();
    }

    /**
     * Sizes, margins and the showing flag are kept.
     */
    public void release() {
        splashAd = null;
        targetView = null;
    }

    @Nullable
    public TTSplashAd getSplashAd() {
        return splashAd;
    }

    @Nullable
    public ViewGroup showClickEye(@Nullable ViewGroup decorView, @Nullable ViewGroup contentView, @Nullable AnimationCallback callback) {
        if (decorView == null || contentView == null || splashAd == null || targetView == null) {
            return null;
        }

        return animateClickEye(targetView, decorView, contentView, callback);
    }

    @Nullable
    public ViewGroup animateClickEye(@Nullable View originImageView, @NonNull ViewGroup decorView, @Nullable ViewGroup contentView,
                                     @Nullable AnimationCallback callback) {
        if (originImageView == null || contentView == null) {
            return null;
        }

        final int[] originLocation = new int[2];
        originImageView.getLocationOnScreen(originLocation);
        final Context context = contentView.getContext();
        final int originWidth = originImageView.getWidth();
        final int originHeight = originImageView.getHeight();

        int containerWidth = decorView.getWidth() == 0 ? targetWidth : decorView.getWidth();
        int containerHeight = decorView.getHeight() == 0 ? targetHeight : decorView.getHeight();

        // A 1080x1920 view shrinking to 324x576 gives 0.3 on both axes.
        final float scalex = ((float) clickEyeWidth) / originWidth;
        final float scaley = ((float) clickEyeHeight) / originHeight;

        // With a 1080x1920 container, marginX 48, marginY 300 and a 324x576 window, right
        // anchoring gives endX 708 and endY 1044.
        float toX = anchor == ALIGN_LEFT ? marginX : containerWidth - marginX - clickEyeWidth;
        final float endX = toX;
        final float endY = containerHeight - marginY - clickEyeHeight;


        // Moving the view into the decor view lets it travel over the whole window while
        // animating.
        TTSplashUtil.removeFromParent(originImageView);
        FrameLayout.LayoutParams animParams = new FrameLayout.LayoutParams(originWidth, originHeight);
        decorView.addView(originImageView, animParams);

        // 最终 CLICK EYE 位置
        final FrameLayout container = new FrameLayout(context);

        // A top-left pivot keeps the scaled view's corner at x and y, so endX and endY land as the
        // window's top-left corner.
        originImageView.setPivotX(0);
        originImageView.setPivotY(0);
        originImageView.animate().scaleX(scalex).scaleY(scaley)
                .x(endX)
                .y(endY)
                .setInterpolator(new OvershootInterpolator(0))
                .setDuration(animDuration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (callback != null) {
                            callback.onStart(animDuration);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        TTSplashUtil.removeFromParent(originImageView);
                        originImageView.setScaleX(1);
                        originImageView.setScaleY(1);
                        originImageView.setX(0);
                        originImageView.setY(0);

                        // 动画完成添加到contentView，moveX,moveY是endX,endY相对于contentView顶部位置的坐标
                        int[] contentLocation = new int[2];
                        contentView.getLocationOnScreen(contentLocation);
                        // With the content view at screen (0, 72) and the origin at (0, 0), endY
                        // 1044 gives moveY 972.
                        float moveX = endX - contentLocation[0] + originLocation[0];
                        float moveY = endY - contentLocation[1] + originLocation[1];
                        // -1 is MATCH_PARENT, so the view fills the container sized to the window.
                        container.addView(originImageView, -1, -1);
                        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(clickEyeWidth, clickEyeHeight);
                        contentView.addView(container, containerParams);
                        container.setTranslationX(moveX);
                        container.setTranslationY(moveY);

                        if (callback != null) {
                            callback.onEnd();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
        // Returned at once, and stays empty until the animation ends.
        return container;
    }

    public interface AnimationCallback {
        void onStart(int duration);
        void onEnd();
    }

    /**
     * Nothing in this class sets the flag except setShowing.
     */
    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
