/*
 * Wraps an existing native ad render so the ad view is nested inside a Sigmob
 * WindNativeAdContainer, which the wrapper creates and returns as its ad container. render binds
 * the Sigmob ad to this wrapper before the base render runs. attachAdContainer then puts
 * adContainer inside the Sigmob container, and puts that container inside container.
 */
package unnamed;

import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.view.style.NativeAdRender;
import com.sigmob.windad.natives.WindNativeAdContainer;
import com.sigmob.windad.natives.WindNativeAdRender;

/**
 * Sigmob 原生样式包装：广告视图放进 Sigmob 的 WindNativeAdContainer
 */
public class SigmobNativeStyleWrapper extends NativeAdRender implements WindNativeAdRender {

    private final SigmobNativeAd nativeAd;
    private final WindNativeAdContainer windContainer;

    public SigmobNativeStyleWrapper(NativeAdRender render, SigmobNativeAd nativeAd) {
        super(render);
        this.nativeAd = nativeAd;
        this.windContainer = new WindNativeAdContainer(getContext());
    }

    @Override
    public ViewGroup getAdContainer() {
        return windContainer;
    }

    @Override
    public void render(NativeAd<?> ad) {
        nativeAd.bindToView(this);
        super.render(ad);
    }

    @Override
    protected void attachAdContainer() {
        // Both containers are cleared first, so attaching again leaves exactly one child in each.
        windContainer.removeAllViews();
        windContainer.addView(adContainer);
        container.removeAllViews();
        container.addView(windContainer);
    }
}
