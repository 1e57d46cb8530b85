package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The app's name for the image loader's display options and their builder.
 */
public final class DisplayOptions {
    final DisplayImageOptions options;

    DisplayOptions(DisplayImageOptions options) {
        this.options = options;
    }

    public static class ImageOptionsBuilder {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        @SuppressWarnings("deprecation")
        public ImageOptionsBuilder cacheInMemory() {
            builder.cacheInMemory();
            return this;
        }

        public ImageOptionsBuilder cacheInMemory(boolean cache) {
            builder.cacheInMemory(cache);
            return this;
        }

        public ImageOptionsBuilder cacheOnDisk(boolean cache) {
            builder.cacheOnDisk(cache);
            return this;
        }

        public ImageOptionsBuilder considerExifParams(boolean consider) {
            builder.considerExifParams(consider);
            return this;
        }

        public ImageOptionsBuilder imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType type) {
            builder.imageScaleType(type);
            return this;
        }

        public ImageOptionsBuilder bitmapConfig(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        public ImageOptionsBuilder showImageOnLoading(int resId) {
            builder.showImageOnLoading(resId);
            return this;
        }

        public ImageOptionsBuilder showImageOnFail(int resId) {
            builder.showImageOnFail(resId);
            return this;
        }

        public ImageOptionsBuilder showImageForEmptyUri(int resId) {
            builder.showImageForEmptyUri(resId);
            return this;
        }

        public DisplayOptions build() {
            return new DisplayOptions(builder.build());
        }
    }
}
