package unnamed;

import android.content.Context;

/**
 * Stand-in for the obfuscated image-loading library's entry point, called as
 * adu.a(context).b(uri).b(imageView). The loading is handed on to Universal Image Loader.
 */
public class adu {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    public static adu a(Context context) {
        return new adu();
    }

    /** Turns an asset address into "assets://x" and a plain path into a file address. */
    public aew.a.a_2 b(String uri) {
        if (uri.startsWith(ASSET_PREFIX))
            return new aew.a.a_2("assets://" + uri.substring(ASSET_PREFIX.length()));
        if (uri.startsWith("/"))
            return new aew.a.a_2("file://" + uri);
        return new aew.a.a_2(uri);
    }
}
