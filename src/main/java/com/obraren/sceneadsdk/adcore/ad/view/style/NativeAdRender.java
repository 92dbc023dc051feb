/*
 * Builds a vertical layout of title, description, optional media view, ad tag image and action
 * button, puts it into the slot container, then registers it with the ad. A wrapping constructor
 * lets subclasses reuse another render's context, container and layout.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * 默认原生样式：标题、描述、视频视图、广告标识与按钮，竖排于广告位容器内
 */
public class NativeAdRender implements INativeAdRender {

    protected final Context context;
    protected final ViewGroup container;
    protected final LinearLayout adContainer;
    /**
     * Null until render runs; subclasses that style it must call super.render first.
     */
    protected Button button;

    public NativeAdRender(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        this.adContainer = new LinearLayout(context);
        adContainer.setOrientation(LinearLayout.VERTICAL);
    }

    /** 包装已有的样式，共用其视图 */
    protected NativeAdRender(NativeAdRender render) {
        // The button is not copied, so a wrapper's button stays null until it renders itself.
        this.context = render.context;
        this.container = render.container;
        this.adContainer = render.adContainer;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public ViewGroup getAdContainer() {
        return adContainer;
    }

    @Override
    public void render(NativeAd<?> nativeAd) {
        // Clearing first makes render repeatable without stacking old views.
        adContainer.removeAllViews();
        TextView title = new TextView(context);
        title.setText(nativeAd.getTitle());
        adContainer.addView(title);
        TextView description = new TextView(context);
        description.setText(nativeAd.getDescription());
        adContainer.addView(description);
        // Optional media view; it is skipped when the ad has none.
        View advancedView = nativeAd.getAdvancedView();
        if (advancedView != null) {
            adContainer.addView(advancedView);
        }
        ImageView adTag = new ImageView(context);
        adTag.setImageResource(nativeAd.getAdTag());
        adContainer.addView(adTag);
        button = new Button(context);
        button.setText(nativeAd.getBtnText());
        adContainer.addView(button);
        // Attach precedes registerView, so the ad receives a layout already in the window
        // hierarchy.
        attachAdContainer();
        nativeAd.registerView(this, adContainer);
    }

    /** 把广告视图放进广告位的容器 */
    protected void attachAdContainer() {
        // Removes any other children of the slot container, so only this ad is shown.
        container.removeAllViews();
        container.addView(adContainer);
    }
}
