package unnamed;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

/**
 * An in-memory image cache limited to the given number of bytes.
 */
public class MemoryCache extends LruMemoryCache {
    public MemoryCache(int bytes) {
        super(bytes);
    }
}
