/*
 * Holds direct references to the PIN pad dialog's views, so the pad's code can use them without
 * looking them up again. The constructor only stores what it is given, so the caller must pass
 * views already taken from that layout.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import me.grantland.widget.AutofitTextView;

/**
 * The views of dialog_pin_numpad that the PIN pad uses: its keys and its six PIN dots.
 */
public final class DialogPinNumpadBinding {
    public final ConstraintLayout root;
    public final AutofitTextView btnBackspace;
    public final AutofitTextView btnClear;
    /**
     * The digit keys are btnNum0 to btnNum9, each named for the digit it carries.
     */
    public final AutofitTextView btnNum0;
    public final AutofitTextView btnNum1;
    public final AutofitTextView btnNum2;
    public final AutofitTextView btnNum3;
    public final AutofitTextView btnNum4;
    public final AutofitTextView btnNum5;
    public final AutofitTextView btnNum6;
    public final AutofitTextView btnNum7;
    public final AutofitTextView btnNum8;
    public final AutofitTextView btnNum9;
    /**
     * The dots run from viewPin1, the first PIN position, to viewPin6, the last.
     */
    public final View viewPin1;
    public final View viewPin2;
    public final View viewPin3;
    public final View viewPin4;
    public final View viewPin5;
    public final View viewPin6;

    /**
     * The parameters come in field order: root, backspace, clear, digits 0 to 9, then dots 1 to 6.
     * All the keys share one type, so passing btnNum1 where btnNum2 belongs still compiles but
     * wires the wrong key.
     */
    public DialogPinNumpadBinding(ConstraintLayout root, AutofitTextView btnBackspace, AutofitTextView btnClear,
                                  AutofitTextView btnNum0, AutofitTextView btnNum1, AutofitTextView btnNum2,
                                  AutofitTextView btnNum3, AutofitTextView btnNum4, AutofitTextView btnNum5,
                                  AutofitTextView btnNum6, AutofitTextView btnNum7, AutofitTextView btnNum8,
                                  AutofitTextView btnNum9, View viewPin1, View viewPin2, View viewPin3,
                                  View viewPin4, View viewPin5, View viewPin6) {
        this.root = root;
        this.btnBackspace = btnBackspace;
        this.btnClear = btnClear;
        this.btnNum0 = btnNum0;
        this.btnNum1 = btnNum1;
        this.btnNum2 = btnNum2;
        this.btnNum3 = btnNum3;
        this.btnNum4 = btnNum4;
        this.btnNum5 = btnNum5;
        this.btnNum6 = btnNum6;
        this.btnNum7 = btnNum7;
        this.btnNum8 = btnNum8;
        this.btnNum9 = btnNum9;
        this.viewPin1 = viewPin1;
        this.viewPin2 = viewPin2;
        this.viewPin3 = viewPin3;
        this.viewPin4 = viewPin4;
        this.viewPin5 = viewPin5;
        this.viewPin6 = viewPin6;
    }
}
