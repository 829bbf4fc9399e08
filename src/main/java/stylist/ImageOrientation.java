/*
 * Image orientations: unknown, the four right-angle rotations, and flipped variants of them.
 */
package stylist;

public enum ImageOrientation {
    ImageUnknownOrientation,
    ImageRotate0,
    ImageFlipHorizontal,
    ImageRotate180,
    ImageFlipVertical,
    ImageRotate90AndFlipHorizontal,
    ImageRotate90,
    ImageRotate270AndFlipHorizontal,
    ImageRotate270,
}
