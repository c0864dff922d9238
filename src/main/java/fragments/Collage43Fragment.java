package fragments;

/**
 * Collage of three photos over one.
 */
public class Collage43Fragment extends CollageFragment {
    public Collage43Fragment() {
        // Three slots in the top row and one below, four in all.
        super(true, 3, 1);
    }
}
