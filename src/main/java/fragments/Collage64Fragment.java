package fragments;

/**
 * Collage of one, two, three.
 */
public class Collage64Fragment extends CollageFragment {
    public Collage64Fragment() {
        // Rows of one, two and three, six slots in all.
        super(true, 1, 2, 3);
    }
}
