package mobi.oneway.export.AdListener.feed;

import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.feed.IFeedAd;

import java.util.List;

/**
 * Stand-in for the Oneway SDK's feed load listener.
 */
public interface OWFeedAdListener {

    void onAdLoad(List<IFeedAd> ads);

    void onError(OnewaySdkError error, String message);
}
