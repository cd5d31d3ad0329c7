package app.component;

/**
 * Something that holds one of the program's components: the application, an activity or a
 * fragment.
 */
public interface ComponentSource {
    Object component();
}
