/*
 * Wraps an existing NativeAdRender so its ad container sits inside an UMNativeLayout, which in
 * turn goes into the outer container.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.view.style.NativeAdRender;
import com.umeng.union.widget.UMNativeLayout;

/**
 * 友盟原生样式包装：广告视图放进友盟的 UMNativeLayout
 */
public class RenderWrapper extends NativeAdRender {

    private final UMNativeLayout nativeLayout;

    public RenderWrapper(NativeAdRender render) {
        super(render);
        nativeLayout = new UMNativeLayout(getContext());
    }

    @Override
    protected void attachAdContainer() {
        // Both layouts are cleared first, so repeated attach calls do not stack views. adContainer
        // goes into nativeLayout before nativeLayout goes into container.
        nativeLayout.removeAllViews();
        nativeLayout.addView(adContainer);
        container.removeAllViews();
        container.addView(nativeLayout);
    }
}
