package unnamed;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

/**
 * The app's default in-memory image cache: the image loader's weak-reference cache.
 */
public class ImageCache extends WeakMemoryCache {
}
