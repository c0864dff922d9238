package fragments;

/**
 * Collage of two photos over one.
 */
public class Collage34Fragment extends CollageFragment {
    public Collage34Fragment() {
        // The top row has two slots and the bottom row one, three slots in all.
        super(true, 2, 1);
    }
}
