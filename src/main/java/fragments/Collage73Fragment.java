package fragments;

/**
 * Collage of one over two rows of three.
 */
public class Collage73Fragment extends CollageFragment {
    public Collage73Fragment() {
        // Rows of one, three and three: seven slots in all.
        super(true, 1, 3, 3);
    }
}
