package fragments;

/**
 * Collage of one photo.
 */
public class Collage12Fragment extends CollageFragment {
    public Collage12Fragment() {
        // Horizontal, one line with one slot, which looks the same as Collage11.
        super(false, 1);
    }
}
