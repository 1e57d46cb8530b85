package unnamed;

/**
 * The app's name for the image loader's scale types.
 */
public final class ImageScaleType {
    public static final com.nostra13.universalimageloader.core.assist.ImageScaleType EXACTLY_STRETCHED =
            com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED;
}
