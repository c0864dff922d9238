package fragments;

/**
 * Collage of three, two, one.
 */
public class Collage65Fragment extends CollageFragment {
    public Collage65Fragment() {
        // Rows of three, two and one, six slots in all.
        super(true, 3, 2, 1);
    }
}
