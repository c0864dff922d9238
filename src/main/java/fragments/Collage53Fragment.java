package fragments;

/**
 * Collage of two columns beside three.
 */
public class Collage53Fragment extends CollageFragment {
    public Collage53Fragment() {
        // Horizontal: two stacked on the left and three on the right.
        super(false, 2, 3);
    }
}
