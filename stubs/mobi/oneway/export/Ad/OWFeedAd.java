package mobi.oneway.export.Ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import mobi.oneway.export.AdListener.feed.OWFeedAdEventListener;
import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.feed.IFeedAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Oneway SDK's feed ad loader: a load answers on the main Looper with one feed ad titled with the
 * placement id (no images, no video), or onError without a placement id. handleAdEvent tells it exposed on the main
 * Looper; a click on the ad view is the user's.
 */
public class OWFeedAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;

    public OWFeedAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void load(OWFeedAdListener listener) {
        handler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onError(OnewaySdkError.LOAD_ERROR, "no placement id");
                return;
            }
            listener.onAdLoad(Collections.singletonList(new FeedAd()));
        });
    }

    private class FeedAd implements IFeedAd {

        @Override
        public String getTitle() {
            return placementId;
        }

        @Override
        public String getIconImage() {
            return null;
        }

        @Override
        public List<String> getImages() {
            return new ArrayList<>();
        }

        @Override
        public View getVideoView() {
            return null;
        }

        @Override
        public void handleAdEvent(ViewGroup adView, OWFeedAdEventListener listener) {
            adView.setOnClickListener(v -> listener.onClicked(this));
            handler.post(() -> listener.onExposured(this));
        }
    }
}
