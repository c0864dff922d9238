package fragments;

/**
 * Collage of three columns of two.
 */
public class Collage66Fragment extends CollageFragment {
    public Collage66Fragment() {
        // Horizontal: three columns of two, six slots in all.
        super(false, 2, 2, 2);
    }
}
