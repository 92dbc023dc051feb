/*
 * A MediaPlayer that holds back buffering, completion, error, prepared and video-size events until
 * a listener for that event is set, then delivers the held event at once. The constructor
 * registers one internal ListenerDispatcher with the platform for all five event types. The public
 * setters are overridden to store the caller's listener in that dispatcher instead of the
 * platform. When an event arrives with no listener, the dispatcher keeps only its latest
 * arguments, and the matching setter delivers and drops them. release frees the player and then
 * forgets all listeners.
 */
package unnamed;

import android.media.MediaPlayer;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * @description 为Player保存对象即将触发的事件, 在所有相关监听器设置好之前，不触发监听器
 */
public class EventBufferPlayer extends MediaPlayer {
    // 事件分发器
    private final ListenerDispatcher eventDispatcher = new ListenerDispatcher();

    /**
     * 构造函数
     */
    public EventBufferPlayer() {
        // 注册监听器，事件将通过它来分发
        super.setOnBufferingUpdateListener(eventDispatcher);
        // These calls must go to super: this class's own setters only store listeners in the
        // dispatcher, so without super nothing would be registered with the platform and no event
        // would arrive.
        super.setOnCompletionListener(eventDispatcher);
        super.setOnVideoSizeChangedListener(eventDispatcher);
        super.setOnErrorListener(eventDispatcher);
        super.setOnPreparedListener(eventDispatcher);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        // A held buffering event is delivered synchronously on the calling thread, before this
        // method returns.
        eventDispatcher.setBufferingListener(listener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        eventDispatcher.setCompletionListener(listener);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        eventDispatcher.setPreparedListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        eventDispatcher.setVideoSizeListener(listener);
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        eventDispatcher.setErrorListener(listener);
    }

    @Override
    public void release() {
        super.release();
        // Listeners are dropped after super.release so the player stops referring to them; held
        // events are not cleared here.
        eventDispatcher.clear();
    }

    /**
     * 事件分发器
     */
    private static final class ListenerDispatcher implements OnBufferingUpdateListener,
            OnCompletionListener, OnErrorListener,
            OnPreparedListener, OnVideoSizeChangedListener {
        /**
         * Caller listeners; each is null until its setter runs with a listener, and again after
         * clear.
         */
        private OnBufferingUpdateListener bufferingListener;
        private OnCompletionListener completionListener;
        private OnErrorListener errorListener;
        private OnPreparedListener preparedListener;
        private OnVideoSizeChangedListener videoSizeListener;

        /**
         * One slot per event type. A non-null slot means an event arrived while that listener was
         * null and has not been delivered yet.
         */
        private PendingBufferingEvent pendingBuffering;
        private PendingEvent pendingCompletion;
        private PendingErrorEvent pendingError;
        private PendingEvent pendingPrepared;
        private PendingVideoSizeEvent pendingVideoSize;

        private void setBufferingListener(OnBufferingUpdateListener bufferingListener) {
            this.bufferingListener = bufferingListener;
            // Passing null keeps the held event, so a listener set later can still receive it.
            if (pendingBuffering != null && bufferingListener != null) {
                bufferingListener.onBufferingUpdate(pendingBuffering.player, pendingBuffering.percent);
                pendingBuffering = null;
            }
        }

        private void setCompletionListener(OnCompletionListener completionListener) {
            this.completionListener = completionListener;
            if (pendingCompletion != null && completionListener != null) {
                completionListener.onCompletion(pendingCompletion.player);
                pendingCompletion = null;
            }
        }

        private void setPreparedListener(OnPreparedListener preparedListener) {
            this.preparedListener = preparedListener;
            if (pendingPrepared != null && preparedListener != null) {
                preparedListener.onPrepared(pendingPrepared.player);
                pendingPrepared = null;
            }
        }

        private void setVideoSizeListener(OnVideoSizeChangedListener videoSizeListener) {
            this.videoSizeListener = videoSizeListener;
            if (pendingVideoSize != null && videoSizeListener != null) {
                videoSizeListener.onVideoSizeChanged(
                        pendingVideoSize.player,
                        pendingVideoSize.width,
                        pendingVideoSize.height);
                pendingVideoSize = null;
            }
        }

        private void setErrorListener(OnErrorListener errorListener) {
            this.errorListener = errorListener;
            // The return value of a held error's delivery is ignored, because the platform already
            // got false when the event first arrived.
            if (pendingError != null && errorListener != null) {
                errorListener.onError(
                        pendingError.player,
                        pendingError.what,
                        pendingError.extra);
                pendingError = null;
            }
        }

//--------------------------监听器回调----------------------

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (bufferingListener != null) {
                bufferingListener.onBufferingUpdate(mp, percent);
            } else {
                // Only the latest update is kept: updates of 30 and then 60 percent with no
                // listener leave one held event with 60, and that is all a later listener sees.
                if (pendingBuffering == null) {
                    pendingBuffering = new PendingBufferingEvent();
                }
                pendingBuffering.player = mp;
                pendingBuffering.percent = percent;
            }
            LogUtils.logi(null, com.obraren.vipgift.StringTable.decode("") + percent);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (completionListener != null) {
                completionListener.onCompletion(mp);
            } else {
                if (pendingCompletion == null) {
                    pendingCompletion = new PendingEvent();
                }
                pendingCompletion.player = mp;
            }
            LogUtils.logi(null, com.obraren.vipgift.StringTable.decode(""));
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            LogUtils.logi(null, com.obraren.vipgift.StringTable.decode("") + what + com.obraren.vipgift.StringTable.decode("") + extra);

            // With a listener, its return value goes back to the platform, which under the
            // MediaPlayer contract decides from it whether completion is also signalled.
            if (errorListener != null) {
                return errorListener.onError(mp, what, extra);
            } else {
                if (pendingError == null) {
                    pendingError = new PendingErrorEvent();
                }
                pendingError.player = mp;
                pendingError.what = what;
                pendingError.extra = extra;
            }
            // With no error listener, false is returned; under the MediaPlayer contract, the
            // platform then calls the completion listener, so a completion event may be held as
            // well.
            return false;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            } else {
                if (pendingPrepared == null) {
                    pendingPrepared = new PendingEvent();
                }
                pendingPrepared.player = mp;
            }
            LogUtils.logi(null, com.obraren.vipgift.StringTable.decode(""));
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (videoSizeListener != null) {
                videoSizeListener.onVideoSizeChanged(mp, width, height);
            } else {
                if (pendingVideoSize == null) {
                    pendingVideoSize = new PendingVideoSizeEvent();
                }
                pendingVideoSize.player = mp;
                pendingVideoSize.width = width;
                pendingVideoSize.height = height;
            }
            LogUtils.logi(null, com.obraren.vipgift.StringTable.decode("") + width + com.obraren.vipgift.StringTable.decode("") + height);
        }

        /**
         * Base holder keeping the player of a held event; the subclasses below add the extra
         * arguments of their event type.
         */
        private static class PendingEvent {
            protected MediaPlayer player;
        }

        private static final class PendingBufferingEvent extends PendingEvent {
            private int percent;
        }

        private static final class PendingErrorEvent extends PendingEvent {
            private int what;
            private int extra;
        }

        private static final class PendingVideoSizeEvent extends PendingEvent {
            private int width;
            private int height;
        }

        // 清除监听器
        private void clear() {
            // Only listeners are reset; held events stay, and events arriving after this are held
            // instead of delivered.
            bufferingListener = null;
            errorListener = null;
            preparedListener = null;
            completionListener = null;
            videoSizeListener = null;
            LogUtils.logi(null, com.obraren.vipgift.StringTable.decode(""));

        }
    }
}
