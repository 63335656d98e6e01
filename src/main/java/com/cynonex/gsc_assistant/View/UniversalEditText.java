/*
 * Wraps an EditText with a leading icon and a clear button in one inflated layout, and registers
 * itself as the click, text and focus listener of its own children. The constructor must inflate
 * and wire the children before reading attributes, because the attributes write into the inflated
 * EditText. While the view or a child holds focus, each text change shows or hides the clear
 * button and tells the optional OnTextChangeListener whether non-blank text is present. Losing
 * focus always hides the clear button.
 */
package com.cynonex.gsc_assistant.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynonex.gsc_assistant.R;

public class UniversalEditText extends RelativeLayout implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    private ImageView drawbleIconView;
    private EditText editText;
    private ImageView drawbleDeleteView;
    private Context mContext;
    /**
     * Optional callback, null until set; every call site checks for null first.
     */
    private OnTextChangeListener onTextChangeListener;

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    public UniversalEditText(Context context) {
        // Passes null attributes, so the styled array has no values and text and hint fall back to
        // empty strings.
        this(context, null);
    }

    public UniversalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Order matters: getAttrs calls setText and setHint on editText, which only exists after
        // init has inflated the layout.
        this.init();
        this.getAttrs(attrs);
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_universal_edittext, this);
        editText = view.findViewById(R.id.editText);
        drawbleIconView = view.findViewById(R.id.drawbleIconView);
        drawbleDeleteView = view.findViewById(R.id.drawbleDeleteView);
        this.setListener();
    }

    private void setListener() {
        drawbleDeleteView.setOnClickListener(this);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
    }

    private void getAttrs(AttributeSet attrs) {
        // Values are read by raw index into the LoginEditText styleable, and the array is recycled
        // before the read values are applied.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.LoginEditText);
        // the icon drawable is read but not applied
        typedArray.getDrawable(0);
        CharSequence text = typedArray.getText(4);
        CharSequence hint = typedArray.getText(1);
        typedArray.recycle();
        String textContent = text == null ? "" : String.valueOf(text);
        String hintContent = hint == null ? "" : String.valueOf(hint);
        editText.setText(textContent);
        editText.setHint(hintContent);
        editText.setHintTextColor(mContext.getColor(R.color.color_list_item_text_disable));
        // The clear button starts hidden even when the attributes give initial text; it only
        // appears after typing or gaining focus.
        drawbleDeleteView.setVisibility(GONE);
    }

    /**
     * Returns the field's live Editable, so edits made through it change the field directly.
     */
    public Editable getEditText() {
        return editText.getText();
    }

    public EditText getEditTextView() {
        return editText;
    }

    public void setEditText(String text) {
        editText.setText(text);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.drawbleDeleteView) {
            // Clearing the text fires onTextChanged, which hides the button and reports false to
            // the listener if the view has focus.
            editText.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Changes made while unfocused, such as a call to setEditText from code, neither toggle
        // the button nor notify the listener.
        if (hasFocus()) {
            // Whitespace is trimmed first, so text of "  " hides the button and reports false; the
            // status argument is always 0.
            if (s.toString().trim().length() > 0) {
                drawbleDeleteView.setVisibility(VISIBLE);
                if (onTextChangeListener != null) {
                    onTextChangeListener.onChangeText(true, 0);
                }
            } else {
                drawbleDeleteView.setVisibility(GONE);
                if (onTextChangeListener != null) {
                    onTextChangeListener.onChangeText(false, 0);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            drawbleDeleteView.setVisibility(GONE);
        } else if (editText.getText().length() > 0) {
            drawbleDeleteView.setVisibility(VISIBLE);
        }
    }

    public interface OnTextChangeListener {
        void onChangeText(boolean hasText, int status);
    }
}
