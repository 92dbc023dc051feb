package com.sigmob.windad.natives;

import com.sigmob.windad.WindAdError;

/**
 * Stand-in for Sigmob's NativeADEventListener.
 */
public interface NativeADEventListener {

    void onADExposed();

    void onADClicked();

    void onADError(WindAdError error);

    void onADStatusChanged(String status);
}
