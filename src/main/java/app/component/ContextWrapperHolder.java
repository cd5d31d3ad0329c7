package app.component;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

/**
 * The fragment's context: it hands out the fragment's layout inflater, bound to this context,
 * while the fragment lives; layoutInflater is cleared when the fragment is destroyed.
 */
public final class ContextWrapperHolder extends ContextWrapper {
    public LayoutInflater layoutInflater;
    private LayoutInflater boundInflater;

    public ContextWrapperHolder(Context base) {
        super(base);
    }

    @Override
    public Object getSystemService(String name) {
        if (!LAYOUT_INFLATER_SERVICE.equals(name)) {
            return getBaseContext().getSystemService(name);
        }
        if (boundInflater == null) {
            LayoutInflater inflater = layoutInflater != null ? layoutInflater : LayoutInflater.from(getBaseContext());
            boundInflater = inflater.cloneInContext(this);
        }
        return boundInflater;
    }
}
