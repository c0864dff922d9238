package fragments;

/**
 * Collage of two, three, two.
 */
public class Collage72Fragment extends CollageFragment {
    public Collage72Fragment() {
        // Rows of two, three and two: seven slots in all.
        super(true, 2, 3, 2);
    }
}
