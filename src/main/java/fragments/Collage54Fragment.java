package fragments;

/**
 * Collage of one over two rows of two.
 */
public class Collage54Fragment extends CollageFragment {
    public Collage54Fragment() {
        // Rows of one, two and two, five slots in all.
        super(true, 1, 2, 2);
    }
}
