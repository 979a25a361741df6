package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for the obfuscated image-loading library's request type (aew.a.a_2): it shows its
 * address in an ImageView through Universal Image Loader.
 */
public class aew {
    public static class a {
        public static class a_2 {
            private final String uri;

            a_2(String uri) {
                this.uri = uri;
            }

            public void b(ImageView imageView) {
                ImageLoader.getInstance().displayImage(uri, imageView);
            }
        }
    }
}
