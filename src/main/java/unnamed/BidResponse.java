/*
 * Plain data holder for a bid reply, with public fields only. Of these fields, BaseSigmobLoader
 * reads requestId, code and the first item of the first group; seatBids is not read anywhere in
 * these files.
 */
package unnamed;

import java.util.List;

/**
 * 竞价结果
 */
public class BidResponse {

    public String requestId;

    public String code;

    public List<BidGroup> groups;

    public List<SeatBid> seatBids;

    public static class BidGroup {

        public List<BidItem> items;

        public static class BidItem {

            /**
             * The price is kept as text, and callers parse it; BaseSigmobLoader treats an empty or
             * non-numeric value as no bid.
             */
            public String ecpm;

            public String winNoticeUrl;

            public String lossNoticeUrl;
        }
    }

    public static class SeatBid {

        public List<Bid> bids;

        public static class Bid {

            public String price;

            public String winNoticeUrl;

            public String lossNoticeUrl;

            public String bidToken;

            public String bidExtra;
        }
    }
}
