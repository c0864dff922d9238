package fragments;

/**
 * Collage of three rows of two.
 */
public class Collage63Fragment extends CollageFragment {
    public Collage63Fragment() {
        // Three rows of two, six slots in all.
        super(true, 2, 2, 2);
    }
}
