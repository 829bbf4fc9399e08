package hair;

/**
 * Which view of the head a hair care picture shows: the frontal face, or the face turned so that
 * its right or its left side is seen.
 */
public enum FaceSource {
    FROM_FRONTAL_FACE,
    FROM_RIGHT_FACE,
    FROM_LEFT_FACE
}
