package com.obraren.vipgift;

/**
 * 应用构建配置常量
 */
public final class AppBuildConfig {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.example.idiom.sir";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";

    public static final int VERSION_CODE = 100;

    public static final String VERSION_NAME = "1.0.0";

    public static final boolean ENABLE_LOG = false;

    public static final Integer LEGACY_VERSION_CODE = 121;

    public static final String SCHEMA_VERSION = "20";

    public static final String APP_KEY = "";

    public static final String APP_SECRET = "";

    public static final String PUSH_KEY = "";

    public static final String TRACK_KEY = "";

    public static final String CONFIG_A = "";

    public static final String CONFIG_B = "";

    public static final String CONFIG_C = "";

    public static final String CONFIG_D = "";

    public static final String CONFIG_E = "";

    public static final String CONFIG_F = "";

    public static final String API_BASE_URL = "https://api.sample.example/";

    public static final String CONFIG_H = "";

    public static final String CONFIG_I = "";

    public static final String CONFIG_J = "";

    public static final String CONFIG_K = "";

    public static final String CONFIG_L = "";

    public static final String CONFIG_M = "";

    public static final String CONFIG_N = "";

    public static final String CONFIG_O = "";

    public static final String CONFIG_P = "";

    public static final String CONFIG_Q = "";

    public static final String CONFIG_R = "";

    public static final String CONFIG_S = "";

    public static final String CONFIG_T = "";

    public static final String CONFIG_U = "";

    public static final String API_BASE_URL_BACKUP = "https://api.sample.example/";

    public static final String CONFIG_V = "";

    public static final String CONFIG_W = "";

    public static final String CONFIG_X = "";

    public static final String CONFIG_Y = "";

    public static final String CONFIG_Z = "";

    public static final String CONFIG_AA = "";

    public static final String CONFIG_AB = "";

    public static final String CONFIG_AC = "";

    public static final String CONFIG_AD = "";

    public static final String CONFIG_AE = "";

    public static final Integer MAX_CACHE_SIZE = 2500000;

    public static final String CONFIG_L2 = "";

    public static final String CONFIG_M2 = "";

    public static final String CONFIG_N2 = "";

    public static final String CONFIG_O2 = "";

    public static final String CONFIG_P2 = "";

    public static final String CONFIG_Q2 = "";

    public static final String CONFIG_U2 = "";

    public static final String CONFIG_V2 = "";

    public static final String CONFIG_W2 = "";

    public static final String CONFIG_X2 = "";

    public static final String CONFIG_Y2 = "";
}
