package preference;

import B1.e_2;
import B1.f;

import W3.t_2;

import android.content.SharedPreferences;

import o6.h_2;

/**
 * Stores a boolean in SharedPreferences under getPreferenceKey(). Since there is no override key,
 * this is the bound property's Y.
 */
public final class BooleanPreference extends PreferenceDelegate {
    public BooleanPreference(int kind, boolean value) {
        super(kind, value);
    }

    @Override
    public final String getOverrideKey() {
        return null;
    }

    @Override
    public final Object readValue(t6.c_2 property, f preference) {
        h_2.e(property, "property");
        h_2.e(preference, "preference");
        String preferenceKey = getPreferenceKey();
        // A missing key reads as false.
        return Boolean.valueOf(preference.a.getBoolean(preferenceKey, false));
    }

    @Override
    public final void writeValue(t6.c_2 property, Object obj, f preference) {
        // Unboxing comes first, so a null value throws NullPointerException before the argument
        // checks.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        h_2.e(property, "property");
        h_2.e(preference, "preference");
        SharedPreferences.Editor editorEdit = preference.edit();
        String preferenceKey = getPreferenceKey();
        SharedPreferences.Editor editor = ((e_2) editorEdit).b.putBoolean(preferenceKey, booleanValue);
        h_2.d(editor, "preference.edit().putBoolean(preferenceKey, value)");
        // apply() updates the in-memory value at once and writes to disk asynchronously, without
        // reporting failure.
        editor.apply();
    }

    // The following are declared abstract in the base class and have no implementation for this delegate.
    @Override
    public void handle(t_2 scope) {
        // Only the preference read and write paths are usable on this delegate; calling any of
        // these throws.
        throw new AbstractMethodError();
    }

    @Override
    public Object create(Object key) {
        throw new AbstractMethodError();
    }

    @Override
    public String getName() {
        throw new AbstractMethodError();
    }

    @Override
    public void onFirstAttached() {
        throw new AbstractMethodError();
    }

    @Override
    public void onLastDetached() {
        throw new AbstractMethodError();
    }
}
