package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's name for the image loader's configuration and its builder.
 */
public final class ImageLoaderConfig {
    final ImageLoaderConfiguration configuration;

    ImageLoaderConfig(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class ImageLoaderConfigBuilder {
        private final ImageLoaderConfiguration.Builder builder;

        public ImageLoaderConfigBuilder(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        public ImageLoaderConfigBuilder defaultDisplayImageOptions(DisplayOptions options) {
            builder.defaultDisplayImageOptions(options.options);
            return this;
        }

        public ImageLoaderConfigBuilder memoryCache(com.nostra13.universalimageloader.cache.memory.MemoryCache cache) {
            builder.memoryCache(cache);
            return this;
        }

        public ImageLoaderConfigBuilder fileNameGenerator(FileNameGenerator generator) {
            builder.diskCacheFileNameGenerator(generator);
            return this;
        }

        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(builder.build());
        }
    }
}
