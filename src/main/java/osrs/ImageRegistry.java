package osrs;

/** The owner a set of ImageDecoderBase entries is created for and belongs to. */
public class ImageRegistry {
}
