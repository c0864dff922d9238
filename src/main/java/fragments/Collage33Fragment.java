package fragments;

/**
 * Collage of one photo over two.
 */
public class Collage33Fragment extends CollageFragment {
    public Collage33Fragment() {
        // The top row has one slot and the bottom row two; each row is half the height.
        super(true, 1, 2);
    }
}
