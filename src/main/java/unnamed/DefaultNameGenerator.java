package unnamed;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

/**
 * Names cached image files by the hash code of their address, the image loader's default.
 */
public class DefaultNameGenerator extends HashCodeFileNameGenerator {
}
