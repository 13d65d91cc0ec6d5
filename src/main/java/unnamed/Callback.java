package unnamed;

/** An empty marker interface; NoOpCallback is its one implementer. */
public interface Callback {
}
