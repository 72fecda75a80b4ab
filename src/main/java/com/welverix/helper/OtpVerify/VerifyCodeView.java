/*
 * Draws a six-slot code entry and takes digits from the soft keyboard itself, without an EditText.
 * Tapping focuses the view and opens the keyboard, onCreateInputConnection asks for a number
 * keyboard, and onKeyDown edits the StringBuilder, redraws and reports the new code. onDraw reads
 * that same buffer, so text from setText and from keys both show on the next draw. setText does
 * not call the listener.
 */
package com.welverix.helper.OtpVerify;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * A row of six digit slots for a verification code, typed on the number keyboard; tells the
 * listener the code after each digit or backspace.
 */
public class VerifyCodeView extends View {

    public interface OnTextChangListener {
        void afterTextChanged(String text);
    }

    private static final int CODE_LENGTH = 6;
    /**
     * setText stores the text as given, with no length check; onDraw shows only its first six
     * characters.
     */
    private final StringBuilder code = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTextChangListener listener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(4);
        setFocusableInTouchMode(true);
        setOnClickListener(v -> {
            requestFocus();
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this, 0);
        });
    }

    public String getText() {
        return code.toString();
    }

    public void setText(String text) {
        code.setLength(0);
        code.append(text);
        invalidate();
    }

    public void setListener(OnTextChangListener listener) {
        this.listener = listener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        // With fullEditor false, BaseInputConnection turns committed characters into key events,
        // which is how typed digits reach onKeyDown.
        return new BaseInputConnection(this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Backspace on an empty code and a seventh digit fall through to the superclass, so
        // neither redraws nor calls the listener.
        if (keyCode == KeyEvent.KEYCODE_DEL && code.length() > 0) {
            code.deleteCharAt(code.length() - 1);
        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 && code.length() < CODE_LENGTH) {
            // keyCode minus KEYCODE_0 is the digit's value; KEYCODE_7 appends 7.
            code.append(keyCode - KeyEvent.KEYCODE_0);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        invalidate();
        if (listener != null) {
            listener.afterTextChanged(code.toString());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each slot takes a sixth of the width: on a 600 px view a slot is 100 px, its underline
        // runs from 15 to 85 px inside it, and the 60 px text is centred at 50 px.
        float slot = getWidth() / (float) CODE_LENGTH;
        paint.setTextSize(slot * 0.6f);
        for (int i = 0; i < CODE_LENGTH; i++) {
            canvas.drawLine(i * slot + slot * 0.15f, getHeight() - 4, (i + 1) * slot - slot * 0.15f, getHeight() - 4, paint);
            if (i < code.length()) {
                canvas.drawText(code.substring(i, i + 1), i * slot + slot / 2, getHeight() * 0.7f, paint);
            }
        }
    }
}
