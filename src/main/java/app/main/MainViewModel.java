/*
 * Main-screen view model holding the API service, two LiveData slots (status and apkUrl), and a
 * version comparison helper. apkUrl is read elsewhere, for example by PermissionResultHandler, to
 * learn which APK to download.
 */
package app.main;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Iterator;

import app.api.ApiService;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class MainViewModel extends ViewModel {
    public final ApiService apiService;

    public final String TAG = "MainViewModel";

    public final MutableLiveData status = new MutableLiveData();
    public final MutableLiveData apkUrl = new MutableLiveData();

    public MainViewModel(ApiService apiService) {
        this.apiService = apiService;
    }

    // Compares two dot-separated version strings; true if the first one is newer.
    public static final boolean isNewerVersion(MainViewModel mainViewModel, String str, String str2) {
        // Each dot-separated part becomes an int, and a part that is not a number counts as 0, so
        // "1.a" compares like "1.0".
        Iterable parts = StringsKt.split(str, new String[]{"."}, false, 0);
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
        Iterator it = parts.iterator();
        while (it.hasNext()) {
            Integer number = StringsKt.toIntOrNull((String) it.next());
            arrayList.add(Integer.valueOf(number != null ? number.intValue() : 0));
        }
        Iterable parts2 = StringsKt.split(str2, new String[]{"."}, false, 0);
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts2, 10));
        Iterator it2 = parts2.iterator();
        while (it2.hasNext()) {
            Integer number2 = StringsKt.toIntOrNull((String) it2.next());
            arrayList2.add(Integer.valueOf(number2 != null ? number2.intValue() : 0));
        }
        // The shorter list is padded with zeros: "1.2" against "1.2.0" finds every part equal and
        // returns false. "1.10" against "1.9" stops at 10 versus 9 and returns true, so parts
        // compare as numbers, not as text.
        int max = Math.max(arrayList.size(), arrayList2.size());
        for (int i = 0; i < max; i++) {
            int intValue = ((Number) (i >= 0 && i < arrayList.size() ? (Integer) arrayList.get(i) : 0)).intValue();
            int intValue2 = ((Number) (i >= 0 && i < arrayList2.size() ? (Integer) arrayList2.get(i) : 0)).intValue();
            if (intValue != intValue2) {
                return intValue > intValue2;
            }
        }
        return false;
    }
}
