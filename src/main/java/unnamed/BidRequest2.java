/*
 * Plain data model of a bid request, serialized with fastjson. Each @JSONField sets the JSON key,
 * so Java names differ from the wire keys; for example, bidId is written as "id" and impressions
 * as "imp". The top level holds the request id, the impression list, app, user, device and auction
 * type, and nested static classes model each of those objects. There is no behavior here: callers
 * fill the public fields directly.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;
import com.obraren.vipgift.StringTable;

import java.util.List;

public class BidRequest2 {


    /**
     * The request's own identifier. Impression and App each also write their own ids under "id",
     * scoped to their respective objects.
     */
    @JSONField(name = "id")
    public String bidId;


    /**
     * One entry per ad slot offered in the request. fastjson leaves null fields out by default, so
     * an unset list produces no "imp" key.
     */
    @JSONField(name = "imp")
    public List<Impression> impressions;


    @JSONField(name = "app")
    public App app;


    @JSONField(name = "user")
    public User user;


    @JSONField(name = "device")
    public Device device;

    /**
     * A primitive int, so it is written as 0 unless the caller sets it.
     */
    @JSONField(name = "at")
    public int auctionType;


    public static class Impression {

        @JSONField(name = "id")
        public String impressionId;


        @JSONField(name = "displaymanager")
        public String displayManager;


        /**
         * This key uses an underscore while the neighbouring keys run words together, and the
         * receiver matches keys exactly, so it must stay as written.
         */
        @JSONField(name = "placement_id")
        public String placementId;


        @JSONField(name = "displaymanagerver")
        public String displayManagerVersion;


        @JSONField(name = "tagid")
        public String tagId;


        /**
         * Slot size, written under "w" and "h" inside the impression's "banner" object. The key
         * names match Device's screen size fields, but the two belong to different objects.
         */
        public static class Banner {

            @JSONField(name = "w")
            public int width;


            @JSONField(name = "h")
            public int height;

        }

        @JSONField(name = "banner")
        public Banner banner;


        /**
         * Held as a String, so the floor is serialized as a JSON string rather than a number. Its
         * currency goes separately under "bidfloorcur".
         */
        @JSONField(name = "bidfloor")
        public String bidFloor;


        @JSONField(name = "bidfloorcur")
        public String bidFloorCurrency;

    }


    public static class User {

        @JSONField(name = "buyeruid")
        public String buyerUid;

    }


    public static class App {

        @JSONField(name = "id")
        public String appId;


        @JSONField(name = "ver")
        public String appVersion;


        @JSONField(name = "ext")
        public AppExt ext;


        public static class AppExt {

            public int extFlag;
        }


    }


    public static class Device {

        @JSONField(name = "ua")
        public String userAgent;


        @JSONField(name = "ip")
        public String ipAddress;


        @JSONField(name = "ipv6")
        public String ipv6Address;


        @JSONField(name = "w")
        public int screenWidth;


        @JSONField(name = "h")
        public int screenHeight;


        @JSONField(name = "devicetype")
        public int deviceType;


        @JSONField(name = "make")
        public String make;


        @JSONField(name = "model")
        public String model;


        @JSONField(name = "osv")
        public String osVersion;


        /**
         * Initialized from StringTable when the object is constructed, so "os" is always present
         * unless the caller overwrites it.
         */
        @JSONField(name = "os")
        public String os = StringTable.decode("");


        @JSONField(name = "language")
        public String language;


        @JSONField(name = "mccmnc")
        public String carrierCode;


        @JSONField(name = "connectiontype")
        public int connectionType;


        @JSONField(name = "ifa")
        public String advertisingId;


        /**
         * These four fields carry already-hashed device identifiers in SHA-1 and MD5 forms. No
         * hashing is done here.
         */
        @JSONField(name = "didsha1")
        public String didSha1;


        @JSONField(name = "didmd5")
        public String didMd5;


        @JSONField(name = "dpidsha1")
        public String dpidSha1;


        @JSONField(name = "dpidmd5")
        public String dpidMd5;

    }

}
