/*
 * Plain data model for an OpenRTB-style bid request, serialized by fastjson, where each @JSONField
 * name fixes the JSON key independently of the Java field name. A BidRequest holds impressions,
 * app, device, currencies and an ext block. The nested classes mirror that nesting, so the whole
 * tree serializes in one call.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;
import com.obraren.vipgift.StringTable;

import java.util.List;

/**
 * 对于OpenRTB的Bid广告获取请求
 */
public class BidRequest {
    @JSONField(name = "id")
    public String id;                          //请求ID
    /**
     * Each element becomes one object in the JSON array; BidRequester fills exactly one.
     */
    @JSONField(name = "imp")
    public List<Impression> impressions;          //素材需求
    @JSONField(name = "app")
    public App app;                         //应用信息
    @JSONField(name = "device")
    public Device device;                     //设备信息
    @JSONField(name = "cur")
    public List<String> currencies;
    @JSONField(name = "ext")
    public BidExt ext;


    public static class Impression {
        @JSONField(name = "id")
        public String id;                  //impression ID
        @JSONField(name = "bidfloorcur")
        public String bidFloorCurrency;
        @JSONField(name = "video")
        public Video video;
        @JSONField(name = "tagid")
        public String tagId;


        /**
         * width and height are primitive ints, so they are always written, as 0 when unset. The
         * Integer durations are left out when null, which is fastjson's default handling of null
         * fields.
         */
        public static class Video {
            @JSONField(name = "w")
            public int width;
            @JSONField(name = "h")
            public int height;
            @JSONField(name = "minduration")
            public Integer minDuration;
            @JSONField(name = "maxduration")
            public Integer maxDuration;
        }
    }

    public static class App {
        @JSONField(name = "id")
        public String id;
        @JSONField(name = "bundle")
        public String bundle;
        @JSONField(name = "name")
        public String name;
    }

    public static class Device {
        @JSONField(name = "ua")
        public String userAgent;
        @JSONField(name = "ip")
        public String ip;
        @JSONField(name = "ipv6")
        public String ipv6;
        @JSONField(name = "w")
        public int width;
        @JSONField(name = "h")
        public int height;
        /**
         * BidRequester derives this code from the network type and writes 0 when the type matches
         * none of the cases it maps.
         */
        @JSONField(name = "connectiontype")
        public int connectionType;
        @JSONField(name = "ifa")
        public String ifa;               // 设备唯一标示
        @JSONField(name = "geo")
        public Geo geo;
        @JSONField(name = "make")
        public String make;
        @JSONField(name = "model")
        public String model;
        @JSONField(name = "osv")
        public String osVersion;
        @JSONField(name = "devicetype")
        public String deviceType;
        @JSONField(name = "language")
        public String language;
        /**
         * Initialized from StringTable at construction, so the key is present even if a caller
         * never assigns os; BidRequester overwrites it anyway.
         */
        @JSONField(name = "os")
        public String os = StringTable.resolveOrEmpty("");
        @JSONField(name = "ext")
        public DeviceExt ext;

        public static class Geo {
            @JSONField(name = "country")
            public String country;
            /**
             * Coordinates are held as strings, so they serialize as JSON strings rather than
             * numbers.
             */
            @JSONField(name = "lat")
            public String latitude;
            @JSONField(name = "long")
            public String longitude;
        }

        public static class DeviceExt {
            @JSONField(name = "oaid")
            public String oaid;
            @JSONField(name = "android_id")
            public String androidId;
            @JSONField(name = "time_zone")
            public String timeZone;
        }
    }

    /**
     * The Boolean wrappers let an unset flag be left out of the JSON instead of being sent as
     * false.
     */
    public static class BidExt {
        @JSONField(name = "buyer_id")
        public String buyerId;
        @JSONField(name = "support_h265")
        public Boolean supportH265;
        @JSONField(name = "support_splash_zoomout")
        public Boolean supportSplashZoomout;
        @JSONField(name = "opensdk_ver")
        public String opensdkVersion;
        @JSONField(name = "wx_installed")
        public Boolean wxInstalled;
    }
}
