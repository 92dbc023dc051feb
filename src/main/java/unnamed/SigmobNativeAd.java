/*
 * Wraps one Wind native ad data object as the framework's NativeAd, exposing its text fields and a
 * MediaViewLayout as the advanced view. The constructor creates the media layout. bindToView must
 * run before doRegister, because it reads the ad pattern type and records it in imageViews and
 * hasVideo. doRegister then binds the container for interaction and binds either the image views
 * or the media view according to those fields. unRegisterView releases the SDK data object.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.NativeADData;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdContainer;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.view.media.MediaViewLayout;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.sigmobcore.R;
import com.obraren.vipgift.StringTable;

import java.util.ArrayList;
import java.util.List;

public class SigmobNativeAd extends NativeAd<NativeADData> {

    private final AdLoader adLoader;
    private List<ImageView> imageViews;
    private boolean hasVideo;
    private MediaViewLayout mediaLayout;

    public SigmobNativeAd(Activity activity, AdLoader adLoader, NativeADData nativeADData, IAdListener adListener) {
        super(nativeADData, adListener);
        this.adLoader = adLoader;

        mediaLayout = new MediaViewLayout(activity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the layout spans the full width, takes
        // its content's height and is centred.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = Gravity.CENTER;
        mediaLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void doRegister(ViewGroup container, List<View> clickViews) {
        // Exposure and click events go through the base class's notifyAdShow and notifyAdClick. An
        // SDK error reaches the listener only as onAdShowFailed, and only when a listener is set.
        // Status changes are ignored.
        mNativeAdObj.bindViewForInteraction(container.getContext(), container, clickViews, clickViews, null, new NativeADEventListener() {
            @Override
            public void onADExposed() {
                notifyAdShow();
            }

            @Override
            public void onADClicked() {
                notifyAdClick();
            }

            @Override
            public void onADError(WindAdError windAdError) {
                if (mAdListener != null) {
                    mAdListener.onAdShowFailed();
                }
            }

            @Override
            public void onADStatusChanged(String status) {

            }
        });

        // imageViews is set only by bindToView for pattern 1 or 2, so no images are bound when
        // bindToView was not called or the pattern is something else.
        if (imageViews != null) {
            mNativeAdObj.bindImageViews(container.getContext(), imageViews, 0);
        }


        // For pattern 4 the video plays inside the media layout's container. Every media callback
        // is empty, so video events are not forwarded to the listener.
        if (hasVideo) {
            mNativeAdObj.bindMediaView(container.getContext(), mediaLayout.getMediaContainer(), new NativeADData.NativeADMediaListener() {
                @Override
                public void onVideoLoad() {

                }

                @Override
                public void onVideoError(WindAdError windAdError) {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoCompleted() {

                }
            });
        }
    }

    public void bindToView(SigmobNativeStyleWrapper wrapper) {
        // The wrapper's container is cast to WindNativeAdContainer, so any other container type
        // throws ClassCastException here.
        mNativeAdObj.connectAdToView(wrapper.getContext(), (WindNativeAdContainer) wrapper.getAdContainer(), wrapper);

        int adPatternType = mNativeAdObj.getAdPatternType();
        // 1、2 为图片样式，4 为视频样式
        if (adPatternType == 1
                || adPatternType == 2) {
            // For an image pattern, one ImageView is added to the media container at full width
            // and content height. Each call creates a new list holding only this view.
            ImageView imageView = new ImageView(wrapper.getContext());
            imageViews = new ArrayList<>();
            imageViews.add(imageView);

            mediaLayout.getMediaContainer().addView(imageView, -1, -2);
            hasVideo = false;
        } else if (adPatternType == 4) {
            // Pattern 4 sets hasVideo. For any value other than 1, 2 or 4, hasVideo and imageViews
            // keep their previous values.
            hasVideo = true;
        }
    }

    @Override
    public void unRegisterView() {
        // Any exception from destroy is swallowed, so unregistering never throws.
        if (mNativeAdObj != null) {
            try {
                mNativeAdObj.destroy();
            } catch (Exception exception) {

            }
        }
    }

    @Override
    public int getAdTag() {
        return R.drawable.sceneadsdk_module_sigmob_ad_tag;
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDesc();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public String getBtnText() {
        return mNativeAdObj.getCTAText();
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getSourceType() {
        return StringTable.resolveOrEmpty("");
    }

    @Override
    public List<String> getImageUrlList() {
        // Callers get null here, not an empty list.
        return null;
    }

    @Override
    public View getAdvancedView() {
        // This layout holds either the bound image or the video, depending on the pattern type.
        return mediaLayout;
    }

    @Override
    public boolean isApp() {
        return false;
    }
}
