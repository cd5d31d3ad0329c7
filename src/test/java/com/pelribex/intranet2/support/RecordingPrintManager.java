package com.pelribex.intranet2.support;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Android's print service for Robolectric, which has none: it keeps the jobs it is given. */
@Implements(PrintManager.class)
public class RecordingPrintManager {
    public static final List<String> jobNames = new ArrayList<>();

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        jobNames.add(printJobName);
        return null;
    }
}
