/*
 * Static helpers for view animations. Some methods return an AnimationSet that the caller starts
 * on a view. Others start their animation at once, either on a view, through an AnimatorSet, or by
 * setting layout height from a ValueAnimator. makeSharedElementBundle builds activity transition
 * options instead of an animation. The static interpolators are shared by every call to
 * playFlipAndFade.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.obraren.vipgift.StringTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：动画辅助类，封装弹跳/渐变/缩放等常用视图动画与动画工具方法。
 */
public class AnimationHelper {

    private static BounceInterpolator bounceInterpolator = new BounceInterpolator();
    private static AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    /**
     * Tension 4 gives a stronger overshoot than the no-argument OvershootInterpolator used in
     * createFadeOutShrink, whose tension is 2. Both after-phase animators in playFlipAndFade use
     * it.
     */
    private static OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4);

    /**
     * Always throws, so the class can only be used through its static methods.
     */
    public AnimationHelper() {
        throw new UnsupportedOperationException(StringTable.decode(""));
    }

    /**
     * Fades in over 100 ms while growing from 80% to full size around the view's centre over 150
     * ms. The BounceInterpolator is set on the set, not on either child, and the whole set lasts
     * 150 ms, the length of its longer child.
     */
    public static AnimationSet createBounceIn(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        Animation alpha = new AlphaAnimation(0.0f, 1.0f);
        Animation scale = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        alpha.setDuration(100);
        scale.setDuration(150);
        animationSet.addAnimation(alpha);
        animationSet.addAnimation(scale);
        animationSet.setInterpolator(new BounceInterpolator());
        return animationSet;
    }


    /**
     * Only the scale animation is added to the set. It grows the view from half size to full size
     * around its centre over 3 s, with a bounce. fillAfter keeps the final full-size state once it
     * ends, and fillBefore(false) does not apply the start state before it begins.
     */
    public static AnimationSet createPersistentZoom(Context context){
        AnimationSet animationSet = new AnimationSet(context, null);
        Animation alpha = new AlphaAnimation(0.f, 1.0f);
        Animation scale = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(3000L);
        scale.setFillAfter(true);
        scale.setFillBefore(false);
        scale.setInterpolator(new BounceInterpolator());
        animationSet.addAnimation(scale);
        return animationSet;
    }

    /**
     * Mirror of createBounceIn: fades out over 100 ms and shrinks to 80% over 150 ms. No
     * fill-after is set, so the view returns to its normal look at the end unless the caller hides
     * it.
     */
    public static AnimationSet createFadeOutShrink(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        Animation alpha = new AlphaAnimation(1.0f, 0.0f);
        Animation scale = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        alpha.setDuration(100);
        scale.setDuration(150);
        animationSet.addAnimation(alpha);
        animationSet.addAnimation(scale);
        animationSet.setInterpolator(new OvershootInterpolator());
        return animationSet;
    }

    /**
     * Slides the view up into place over 250 ms. The Y delta 1.0 relative to self starts it one
     * full view height below its place, and X stays fixed.
     */
    public static AnimationSet createSlideUpIn(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(250);
        animationSet.addAnimation(animation);
        return animationSet;
    }

    /**
     * Reverse of createSlideUpIn: moves the view down by its own height over 250 ms. Without
     * fill-after, it jumps back to its place when done.
     */
    public static AnimationSet createSlideDownOut(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(250);
        animationSet.addAnimation(animation);
        return animationSet;
    }

    /**
     * The flip animator sweeps 0 to 360 first. When it ends, the two animators that go from 0.2 to
     * 1 start together, so the sequence lasts 500 ms. The listener is added only to the last
     * animator, not to the set. Its onAnimationEnd still marks the end of the sequence, because
     * both after-phase animators last 250 ms.
     */
    public static void playFlipAndFade(TextView view, AnimatorListenerAdapter listenerAdapter) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator flipAnimator = ObjectAnimator.ofFloat(view, StringTable.decode(""), 0, 360);
        flipAnimator.setDuration(250);
        flipAnimator.setInterpolator(accelerateInterpolator);
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(view, StringTable.decode(""), .2f, 1f);
        scaleAnimator.setDuration(250);
        scaleAnimator.setInterpolator(overshootInterpolator);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, StringTable.decode(""), .2f, 1f);
        animator.setDuration(250);
        animator.setInterpolator(overshootInterpolator);
        animator.addListener(listenerAdapter);
        animatorSet.play(scaleAnimator).with(animator).after(flipAnimator);
        animatorSet.start();
    }

    public static Bundle makeSharedElementBundle(Activity activity, View view, String sharedElementName) {
        List<Pair<View, String>> pairList = new ArrayList<>();
        // With a null view the pair list stays empty, so the transition has no shared elements.
        if (view != null)
            pairList.add(Pair.create(view, sharedElementName));
        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pairList.toArray(new Pair[pairList.size()]));
        return activityOptionsCompat.toBundle();
    }

    /**
     * Sets LayoutParams.height on each frame and requests layout, moving from the current height
     * to the target height. The view needs LayoutParams, because a null result from
     * getLayoutParams() makes the update throw.
     */
    public static void animateHeight(View view, int height, long duration, Animator.AnimatorListener listener) {
        // Read once before starting, so layout changes made during the animation do not move the
        // start point.
        int from = view.getHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated int runs from 1 to 100 and acts only as a percentage. For example,
                // from 200 to 400, the value 50 gives fraction 0.5, and IntEvaluator returns 200 +
                // 0.5 × 200 = 300.
                float fraction = (Integer) animation.getAnimatedValue() / 100.0f;
                IntEvaluator intEvaluator = new IntEvaluator();
                view.getLayoutParams().height = intEvaluator.evaluate(fraction, from, height);
                view.requestLayout();
            }
        });
        if (listener != null)
            valueAnimator.addListener(listener);
        valueAnimator.setDuration(duration).start();
    }

    /**
     * Moves the view 5 px left over 100 ms. REVERSE mode with 3 repeats gives 4 passes (left,
     * back, left, back), so the view ends in its own place.
     */
    public static void shake(View view) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, -5.0F, 0.0F, 0.0F);
        translateAnimation.setInterpolator(new OvershootInterpolator());
        translateAnimation.setDuration(100L);
        translateAnimation.setRepeatCount(3);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(translateAnimation);
    }
}
