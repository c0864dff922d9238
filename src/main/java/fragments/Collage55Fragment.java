package fragments;

/**
 * Collage of two, one, two.
 */
public class Collage55Fragment extends CollageFragment {
    public Collage55Fragment() {
        // Rows of two, one and two, five slots in all.
        super(true, 2, 1, 2);
    }
}
