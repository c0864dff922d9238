package fragments;

/**
 * Collage of three, one, three.
 */
public class Collage71Fragment extends CollageFragment {
    public Collage71Fragment() {
        // Rows of three, one and three: seven slots, the most here.
        super(true, 3, 1, 3);
    }
}
