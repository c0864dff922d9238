package fragments;

/**
 * Collage of one photo over three.
 */
public class Collage42Fragment extends CollageFragment {
    public Collage42Fragment() {
        // One slot on top and three in the bottom row, four slots in all.
        super(true, 1, 3);
    }
}
