package net.taldalia.xuanmu;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "net.taldalia.xuanmu";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "direct";
    public static final String DISTRIBUTION = "direct";
    public static final int VERSION_CODE = 36;
    public static final String VERSION_NAME = "1.0.31";
}
