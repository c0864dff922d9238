package fragments;

/**
 * Collage of one column beside three.
 */
public class Collage44Fragment extends CollageFragment {
    public Collage44Fragment() {
        // Horizontal: one slot in the left column and three stacked on the right.
        super(false, 1, 3);
    }
}
