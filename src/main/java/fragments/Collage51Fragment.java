package fragments;

/**
 * Collage of two over three.
 */
public class Collage51Fragment extends CollageFragment {
    public Collage51Fragment() {
        // Two slots on top and three below, five in all.
        super(true, 2, 3);
    }
}
