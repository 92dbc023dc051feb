/*
 * Adapts a union SDK UMNativeAD to the shared NativeAd interface for the feed and banner workers.
 * doRegister needs the render's ad container to sit directly inside a UMNativeLayout. When it
 * does, doRegister attaches an event listener and binds customRender as the only child view.
 * Errors go both to the owning worker's reportFailure and to notifyAdShowFailed, while clicks and
 * exposures map to the base notify methods. destroyNativeAd releases the SDK object when the
 * caller is done with it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.umeng.union.UMNativeAD;
import com.umeng.union.widget.UMNativeLayout;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.umengcore.R;
import com.obraren.vipgift.StringTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 友盟原生广告
 *
 */
public class UMNativeAdData extends NativeAd<UMNativeAD> {

    /**
     * Owning worker, used only to report show and bind errors.
     */
    private BaseNativeAdLoader adWorker;

    public UMNativeAdData(BaseNativeAdLoader adWorker, UMNativeAD response, IAdListener adListener) {
        super(response, adListener);
        this.adWorker = adWorker;
        // The listener is also set here after the superclass receives it.
        setAdListener(adListener);
    }

    @Override
    public void doRegister(ViewGroup container, View customRender) {
        UMNativeLayout umNativeLayout = null;
        // The parent of the render's ad container must itself be a UMNativeLayout; any other
        // parent, or none, takes the failure branch.
        ViewParent parent = render.getAdContainer().getParent();
        if (parent instanceof UMNativeLayout) {
            umNativeLayout = ((UMNativeLayout) parent);
        }

        // Without the layout the ad cannot be bound: an error with code -1 goes to the worker and
        // the show-failed notification, and no listener is attached.
        if (umNativeLayout == null) {
            ErrorInfo errorInfo = new ErrorInfo(-1,
                    StringTable.resolveOrEmpty(""));
            adWorker.reportFailure(errorInfo);
            notifyAdShowFailed(errorInfo);
            return;
        }
        ArrayList<View> children = new ArrayList<>();
        children.add(customRender);
        // The listener is attached before bindView so its handlers are in place when the views are
        // bound.
        mNativeAdObj.setAdEventListener(new UMNativeAD.ADEventListener() {
            @Override
            public void onError(int code, String message) {
                // Keeps the SDK's default handling, then reports the same code and message to the
                // worker and listeners.
                super.onError(code, message);
                ErrorInfo errorInfo = new ErrorInfo(code, message);
                adWorker.reportFailure(errorInfo);
                notifyAdShowFailed(errorInfo);
            }

            @Override
            public void onClicked(View view) {
                notifyAdClick();
            }

            @Override
            public void onExposed() {
                notifyAdShow();
            }
        });
        // customRender is the sole child handed to the SDK; the container is used only for its
        // context.
        mNativeAdObj.bindView(container.getContext(), umNativeLayout, children);
    }

    @Override
    public int getAdTag() {
        return R.drawable.sceneadsdk_umeng_ad_tag;
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getContent();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        // A new one-element list on every call, holding whatever getImageUrl returns, even null.
        List<String> list = new ArrayList<>();
        list.add(mNativeAdObj.getImageUrl());
        return list;
    }


    @Override
    public boolean isApp() {
        // Always false, so this ad is never treated as an app.
        return false;
    }

    @Override
    public String getSourceType() {
        return StringTable.resolveOrEmpty("");
    }

    @Override
    public String getSource() {
        // Returns null: no source name is supplied.
        return null;
    }

    @Override
    public String getBtnText() {
        return StringTable.resolveOrEmpty("");
    }

    @Override
    public void unRegisterView() {
    }

    /**
     * Releases the SDK object; safe to call when no SDK object is held.
     */
    public void destroyNativeAd() {
        if (mNativeAdObj != null) {
            mNativeAdObj.destroy();
        }
    }

    @Override
    public View getAdvancedView() {
        return null;
    }
}
