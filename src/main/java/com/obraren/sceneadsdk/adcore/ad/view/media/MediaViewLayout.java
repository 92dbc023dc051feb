/*
 * Frame layout that builds one inner frame at construction and exposes it as the container for an
 * ad's media.
 */
package com.obraren.sceneadsdk.adcore.ad.view.media;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 媒体布局：广告的图片或视频放在其媒体容器中
 */
public class MediaViewLayout extends FrameLayout {

    private final FrameLayout mediaContainer;

    public MediaViewLayout(Context context) {
        super(context);
        mediaContainer = new FrameLayout(context);
        // -1 and -2 are ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT: full width, height
        // wrapping the media.
        addView(mediaContainer, -1, -2);
    }

    public ViewGroup getMediaContainer() {
        return mediaContainer;
    }
}
