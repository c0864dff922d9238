package fragments;

/**
 * Collage of two columns of three.
 */
public class Collage62Fragment extends CollageFragment {
    public Collage62Fragment() {
        // Horizontal: two columns of three, six slots in all.
        super(false, 3, 3);
    }
}
