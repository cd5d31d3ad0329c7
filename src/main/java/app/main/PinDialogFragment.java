/*
 * Dialog fragment showing a six-dot PIN indicator above a ten-digit numpad with backspace and
 * clear keys. It owns the typed pin string, which DigitClickListener and PinKeyClickListener edit.
 * It also owns the view binding, which onCreateView builds, onViewCreated wires to the keys and
 * onDestroyView drops. updatePinDots is the one place that mirrors the length of pin onto the
 * dots. The optional callback decides what a correct PIN does.
 */
package app.main;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBindings;

import java.util.Arrays;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import com.pelribex.intranet2.R;

import app.databinding.DialogPinNumpadBinding;

public final class PinDialogFragment extends DialogFragment {
    /**
     * Final, so it is fixed at construction; DigitClickListener checks it for null once the PIN
     * matches.
     */
    public final MainFragmentAction callback;
    /**
     * Non-null only between onCreateView and onDestroyView; updatePinDots and the key listeners
     * dereference it, so using them outside that window throws NullPointerException.
     */
    public DialogPinNumpadBinding binding;
    /**
     * Holds the digits typed so far, zero to six characters. A new instance starts empty because
     * nothing here writes pin to saved state.
     */
    public String pin = "";

    public PinDialogFragment(MainFragmentAction callback) {
        this.callback = callback;
    }

    /** Recreated by the fragment manager: a correct PIN then opens the admin screen from here. */
    public PinDialogFragment() {
        this.callback = null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog and getWindow can both return null, and in that case sizing is skipped instead
        // of failing.
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Width wraps the content, and height is fixed at half the screen height: on a
                // display 1920 px tall the dialog is 960 px. The transparent drawable replaces the
                // default window background.
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (requireContext().getResources().getDisplayMetrics().heightPixels * 0.5f));
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    /**
     * Dot k is selected once at least k digits are in: i = 3 selects dots 1 to 3 and clears 4 to
     * 6, 0 clears all, and 6 or more selects all.
     */
    public final void updatePinDots(int i) {
        binding.viewPin1.setSelected(i >= 1);
        binding.viewPin2.setSelected(i >= 2);
        binding.viewPin3.setSelected(i >= 3);
        binding.viewPin4.setSelected(i >= 4);
        binding.viewPin5.setSelected(i >= 5);
        binding.viewPin6.setSelected(i >= 6);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pin_numpad, container, false);
        // i always holds the ID being looked up, so the exception at the end can name whichever
        // required view was missing first.
        int i = R.id.btn_backspace;
        AutofitTextView backspace = (AutofitTextView) ViewBindings.findChildViewById(view, R.id.btn_backspace);
        if (backspace != null) {
            i = R.id.btn_clear;
            AutofitTextView clear = (AutofitTextView) ViewBindings.findChildViewById(view, R.id.btn_clear);
            if (clear != null) {
                i = R.id.btn_num_0;
                AutofitTextView num0 = (AutofitTextView) ViewBindings.findChildViewById(view, R.id.btn_num_0);
                if (num0 != null) {
                    i = R.id.btn_num_1;
                    AutofitTextView num1 = (AutofitTextView) ViewBindings.findChildViewById(view, R.id.btn_num_1);
                    if (num1 != null) {
                        i = R.id.btn_num_2;
                        AutofitTextView num2 = (AutofitTextView) ViewBindings.findChildViewById(view, R.id.btn_num_2);
                        if (num2 != null) {
                            i = R.id.btn_num_3;
                            AutofitTextView num3 = (AutofitTextView) ViewBindings.findChildViewById(view, R.id.btn_num_3);
                            if (num3 != null) {
                                i = R.id.btn_num_4;
                                AutofitTextView num4 = (AutofitTextView) ViewBindings.findChildViewById(view, R.id.btn_num_4);
                                if (num4 != null) {
                                    i = R.id.btn_num_5;
                                    AutofitTextView num5 = (AutofitTextView) ViewBindings.findChildViewById(view, R.id.btn_num_5);
                                    if (num5 != null) {
                                        i = R.id.btn_num_6;
                                        AutofitTextView num6 = (AutofitTextView) ViewBindings.findChildViewById(view, R.id.btn_num_6);
                                        if (num6 != null) {
                                            i = R.id.btn_num_7;
                                            AutofitTextView num7 = (AutofitTextView) ViewBindings.findChildViewById(view, R.id.btn_num_7);
                                            if (num7 != null) {
                                                i = R.id.btn_num_8;
                                                AutofitTextView num8 = (AutofitTextView) ViewBindings.findChildViewById(view, R.id.btn_num_8);
                                                if (num8 != null) {
                                                    i = R.id.btn_num_9;
                                                    AutofitTextView num9 = (AutofitTextView) ViewBindings.findChildViewById(view, R.id.btn_num_9);
                                                    if (num9 != null) {
                                                        i = R.id.flow;
                                                        // The flow, the input layout and the two text views
                                                        // are only checked for presence; they are not kept
                                                        // in the binding.
                                                        if ((Flow) ViewBindings.findChildViewById(view, R.id.flow) != null) {
                                                            i = R.id.layout_input;
                                                            if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.layout_input) != null) {
                                                                i = R.id.tv_delete;
                                                                if ((TextView) ViewBindings.findChildViewById(view, R.id.tv_delete) != null) {
                                                                    i = R.id.tv_reset;
                                                                    if ((TextView) ViewBindings.findChildViewById(view, R.id.tv_reset) != null) {
                                                                        i = R.id.view_pin_1;
                                                                        View pin1 = ViewBindings.findChildViewById(view, R.id.view_pin_1);
                                                                        if (pin1 != null) {
                                                                            i = R.id.view_pin_2;
                                                                            View pin2 = ViewBindings.findChildViewById(view, R.id.view_pin_2);
                                                                            if (pin2 != null) {
                                                                                i = R.id.view_pin_3;
                                                                                View pin3 = ViewBindings.findChildViewById(view, R.id.view_pin_3);
                                                                                if (pin3 != null) {
                                                                                    i = R.id.view_pin_4;
                                                                                    View pin4 = ViewBindings.findChildViewById(view, R.id.view_pin_4);
                                                                                    if (pin4 != null) {
                                                                                        i = R.id.view_pin_5;
                                                                                        View pin5 = ViewBindings.findChildViewById(view, R.id.view_pin_5);
                                                                                        if (pin5 != null) {
                                                                                            i = R.id.view_pin_6;
                                                                                            View pin6 = ViewBindings.findChildViewById(view, R.id.view_pin_6);
                                                                                            if (pin6 != null) {
                                                                                                // The inflated root is cast to ConstraintLayout, so
                                                                                                // the layout's root element must be one.
                                                                                                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                                                                                                this.binding = new DialogPinNumpadBinding(constraintLayout, backspace, clear, num0, num1, num2, num3, num4, num5, num6, num7, num8, num9, pin1, pin2, pin3, pin4, pin5, pin6);
                                                                                                return constraintLayout;
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the stored ID into a
        // readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Releasing the binding stops the fragment from holding on to a destroyed view hierarchy
        // while the instance itself lives on.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // All ten keys get their own DigitClickListener, which appends the key's displayed text,
        // so each button's label is exactly what gets typed.
        AutofitTextView[] autofitTextViewArr = {binding.btnNum0, binding.btnNum1, binding.btnNum2, binding.btnNum3, binding.btnNum4, binding.btnNum5, binding.btnNum6, binding.btnNum7, binding.btnNum8, binding.btnNum9};
        for (AutofitTextView digitView : Arrays.asList(autofitTextViewArr)) {
            digitView.setOnClickListener(new DigitClickListener(digitView, this));
        }
        // Action 0 deletes the last digit; action 1 dismisses the whole dialog rather than
        // emptying pin.
        binding.btnBackspace.setOnClickListener(new PinKeyClickListener(this, 0));
        binding.btnClear.setOnClickListener(new PinKeyClickListener(this, 1));
    }
}
