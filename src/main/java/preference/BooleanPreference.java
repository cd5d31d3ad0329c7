package preference;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

/**
 * Stores a boolean in SharedPreferences under getPreferenceKey(). Since there is no override key,
 * this is the bound property's name.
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
    public final Object readValue(KProperty property, SharedPreferences preference) {
        Intrinsics.checkNotNullParameter(property, "property");
        Intrinsics.checkNotNullParameter(preference, "preference");
        String preferenceKey = getPreferenceKey();
        // A missing key reads as false.
        return Boolean.valueOf(preference.getBoolean(preferenceKey, false));
    }

    @Override
    public final void writeValue(KProperty property, Object obj, SharedPreferences preference) {
        // Unboxing comes first, so a null value throws NullPointerException before the argument
        // checks.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        Intrinsics.checkNotNullParameter(property, "property");
        Intrinsics.checkNotNullParameter(preference, "preference");
        SharedPreferences.Editor editorEdit = preference.edit();
        String preferenceKey = getPreferenceKey();
        SharedPreferences.Editor editor = editorEdit.putBoolean(preferenceKey, booleanValue);
        Intrinsics.checkNotNullExpressionValue(editor, "preference.edit().putBoolean(preferenceKey, value)");
        // apply() updates the in-memory value at once and writes to disk asynchronously, without
        // reporting failure.
        editor.apply();
    }

    // The following are declared abstract in the base class and have no implementation for this delegate.
    // Only the preference read and write paths are usable on this delegate; calling any of these
    // throws.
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
