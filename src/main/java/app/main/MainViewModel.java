package app.main;

import androidx.lifecycle.D_2;
import androidx.lifecycle.a0_2;

import java.util.ArrayList;
import java.util.Iterator;

import app.api.ApiService;

public final class MainViewModel extends a0_2 {
    public final ApiService apiService;

    public final String tag = "MainViewModel";

    public final D_2 status = new D_2();
    public final D_2 apkUrl = new D_2();

    public MainViewModel(ApiService apiService) {
        this.apiService = apiService;
    }

    // Compares two dot-separated version strings; true if the first one is newer.
    public static final boolean isNewerVersion(MainViewModel mainViewModel, String str, String str2) {
        Iterable parts = (Iterable) v6.c_2.x(str, new String[]{"."});
        ArrayList arrayList = new ArrayList(d6.j.c(parts));
        Iterator it = parts.iterator();
        while (it.hasNext()) {
            Integer number = v6.j.c((String) it.next());
            arrayList.add(Integer.valueOf(number != null ? number.intValue() : 0));
        }
        Iterable parts2 = (Iterable) v6.c_2.x(str2, new String[]{"."});
        ArrayList arrayList2 = new ArrayList(d6.j.c(parts2));
        Iterator it2 = parts2.iterator();
        while (it2.hasNext()) {
            Integer number2 = v6.j.c((String) it2.next());
            arrayList2.add(Integer.valueOf(number2 != null ? number2.intValue() : 0));
        }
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
