package bo.englischdeutsch;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
