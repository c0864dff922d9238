package fragments;

/**
 * Collage of one photo.
 */
public class Collage11Fragment extends CollageFragment {
    public Collage11Fragment() {
        // Vertical, one line with one slot: a single slot fills the view.
        super(true, 1);
    }
}
