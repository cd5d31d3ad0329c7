package api;

import java.util.HashMap;

/**
 * Form fields of a request, by name.
 */
public final class FormParams extends HashMap<String, String> {
}
