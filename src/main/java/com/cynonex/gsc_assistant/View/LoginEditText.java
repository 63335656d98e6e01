/*
 * Compound login input that inflates an EditText with a left icon, a delete button and two
 * password visibility toggles, then configures them from XML attributes read after inflation.
 * Typing and focus changes decide which trailing icon is shown: plain fields get the delete
 * button, and password fields get whichever toggle matches the current visibility state. Clicks on
 * the icons clear the text or swap the masking method. OnTextChangeListener callbacks report
 * whether the field is non-empty, identified by the integer stored as this view's tag.
 */
package com.cynonex.gsc_assistant.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynonex.gsc_assistant.R;

public class LoginEditText extends RelativeLayout implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    //EditText组件
    private EditText editText;

    //左侧图标
    private ImageView drawbleIconView;

    //密码编辑框默认隐藏文本（不可见状态）
    private ImageView drawbleInvisableView;

    //密码编辑框默认可见文本（可见状态）
    private ImageView drawbleVisableView;

    //删除文本按钮
    private ImageView drawbleDeleteView;

    //上下文对象
    private Context context;

    //文本改变监听器
    private OnTextChangeListener onTextChangeListener;

    //密码标志位
    private boolean passwordTag;
    //用户名标志位
    private boolean userTag;

    //标记密码是否可见
    private boolean passwordDisplayTag;

    //初始化
    public LoginEditText(Context context) {
        // Delegates with a null attribute set, so every attribute falls back to its default: no
        // icons, empty text and hint, and not a password or user field.
        this(context,null);
    }

    //初始化
    public LoginEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // init must run before getAttrs, because getAttrs writes into the child views that init
        // looks up.
        init();
        getAttrs(attrs);
    }

    //设置监听函数
    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    //初始化组件
    private void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.view_login_edittext,this);
        editText = view.findViewById(R.id.editText);
        drawbleIconView = view.findViewById(R.id.drawbleIconView);
        drawbleInvisableView = view.findViewById(R.id.drawableInvisable);
        drawbleDeleteView = view.findViewById(R.id.drawbleDeleteView);
        drawbleVisableView = view.findViewById(R.id.drawbleVisableView);
        setListener();
        passwordTag = false;
        userTag = false;
    }

    //增加监听事件
    private void setListener(){
        //为图标增加点击监听，为编辑框增加文本改变及焦点监听
        drawbleDeleteView.setOnClickListener(this);
        drawbleVisableView.setOnClickListener(this);
        drawbleInvisableView.setOnClickListener(this);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
    }

    //获取Xml中配置的属性
    private void getAttrs(AttributeSet attrs){
        // Values are read by index into the LoginEditText styleable array, so each index depends
        // on the order of attributes in that declaration; a missing attribute gives false, a null
        // drawable or null text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.LoginEditText);
        passwordTag = typedArray.getBoolean(3,false);
        userTag = typedArray.getBoolean(5,false);
        Drawable deleteDrawable = typedArray.getDrawable(0);
        Drawable iconDrawable = typedArray.getDrawable(2);
        Drawable drawableVisable = typedArray.getDrawable(6);
        CharSequence textValue = typedArray.getText(4);
        CharSequence hintValue = typedArray.getText(1);
        // Null text or hint becomes an empty string, so setText and setHint always receive a
        // value.
        String text = textValue == null ? "" : String.valueOf(textValue);
        String hint = hintValue == null ? "" : String.valueOf(hintValue);
        //判断是否显示删除文本图标
        showOrHideDrawableView(drawbleDeleteView,deleteDrawable);
        showOrHideDrawableView(drawbleIconView,iconDrawable);
        // This setText runs during construction, before the view can hold focus, so onTextChanged
        // ignores it and no listener is called.
        editText.setText(text);
        editText.setHint(hint);
        editText.setHintTextColor(context.getColor(R.color.color_list_item_text_disable));
        //设置密码
        setIsPassword(passwordTag,drawableVisable);
        drawbleVisableView.setVisibility(GONE);
        drawbleDeleteView.setVisibility(GONE);
        drawbleInvisableView.setVisibility(GONE);
    }

    //判断是不是密码(false:用户名)
    public void setIsPassword(boolean flag,Drawable drawable){
        // Only the masking and the toggle image change here; passwordTag, which onTextChanged and
        // onFocusChange consult, is set only from XML.
        if(flag){
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showOrHideDrawableView(drawbleVisableView,drawable);
        }else{
            showOrHideDrawableView(drawbleVisableView,null);
        }
    }

    //显示图标
    public void setIconView(Drawable icon){
        showOrHideDrawableView(drawbleIconView,icon);
    }

    //获取编辑框自身
    public EditText getEditTextObj(){
        return editText;
    }

    //选择图标是否显示
    public void showOrHideDrawableView(ImageView imageView, Drawable drawable){
        // A null drawable hides the view but leaves its previous image in place; a non-null
        // drawable both shows the view and replaces the image.
        if(drawable==null){
            imageView.setVisibility(GONE);
        }else{
            imageView.setVisibility(VISIBLE);
            imageView.setImageDrawable(drawable);
        }
    }

    //获取编辑文本
    public Editable getEditText(){
        // Returns the EditText's live Editable, so edits made through it also reach onTextChanged.
        return editText.getText();
    }

    //设置编辑框文本
    public void setEditText(String str){
        editText.setText(str);
    }

    @Override
    public void onClick(View v) {
        // Only the delete button and the two toggles have this click listener, so the left icon
        // never reaches this switch.
        switch (v.getId()){
            // The invisible-state icon reveals the text and is replaced by the visible-state icon;
            // passwordDisplayTag records this so later text and focus events show the matching
            // icon.
            case R.id.drawableInvisable:
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//设置EditText文本为可见的
                drawbleVisableView.setVisibility(VISIBLE);
                drawbleInvisableView.setVisibility(GONE);
                passwordDisplayTag = true;
                // Puts the cursor back at the end of the text after the masking change, wherever
                // the swap left it.
                editText.setSelection(editText.length());
                break;
            case R.id.drawbleDeleteView:
                // Clearing fires onTextChanged with empty text, which hides this button and
                // reports false to the listener while the field has focus.
                editText.setText("");
                break;
            case R.id.drawbleVisableView:
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置EditText文本为隐藏的
                drawbleVisableView.setVisibility(GONE);
                drawbleInvisableView.setVisibility(VISIBLE);
                passwordDisplayTag = false;
                editText.setSelection(editText.length());
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // hasFocus is checked on this layout and is true when it or the inner EditText is focused,
        // so programmatic changes such as setEditText on an unfocused field update no icons and
        // notify nobody.
        if(hasFocus()) {
            // 输入内容后
            if (s.length() > 0) {
                // Password fields show a single toggle chosen by passwordDisplayTag; with its
                // default of false the invisible-state icon appears, and tapping it reveals the
                // text.
                if (passwordTag) {
                    if (passwordDisplayTag) {
                        drawbleVisableView.setVisibility(VISIBLE);
                        drawbleInvisableView.setVisibility(GONE);
                    } else {
                        drawbleVisableView.setVisibility(GONE);
                        drawbleInvisableView.setVisibility(VISIBLE);
                    }
                } else {
                    drawbleDeleteView.setVisibility(VISIBLE);
                }
                //获取输入框对应的唯一值通过tag
                if (onTextChangeListener != null){
                    // The tag must hold an Integer: with no tag, unboxing throws
                    // NullPointerException, and any other type throws ClassCastException.
                    int editTextId = (int)getTag();
                    onTextChangeListener.onChangeText(true,editTextId);
                }
            } else {
                // 首先输入后删除内容时
                drawbleDeleteView.setVisibility(GONE);
                //获取输入框对应的唯一值通过tag
                if (onTextChangeListener != null){
                    // Only the delete button was hidden above when the field empties; password
                    // toggles keep whatever visibility they had.
                    int editTextId = (int)getTag();
                    onTextChangeListener.onChangeText(false,editTextId);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The focus listener is on the inner EditText, so v is that view; on losing focus the
        // password toggles keep their current visibility.
        if (!hasFocus) {
            //失去焦点时
            //如果可见，则隐藏
            drawbleDeleteView.setVisibility(GONE);
            // Drops the selection border set below, together with any background the EditText had
            // before.
            editText.setBackground(null);
        } else {
            //获得焦点时
            //非空时，密码输入框按可见状态显示切换按钮，非密码输入框出现删除按钮
            if (editText.getText().length() > 0) {
                // On regaining focus with text, a revealed password only hides the invisible-state
                // icon; the visible-state icon keeps whatever visibility it had.
                if (passwordTag) {
                    if (passwordDisplayTag) {
                        drawbleInvisableView.setVisibility(GONE);
                    } else {
                        drawbleInvisableView.setVisibility(VISIBLE);
                    }
                } else {
                    drawbleDeleteView.setVisibility(VISIBLE);
                }
            }
        }
        //如果为用户名输入框或密码输入框，则显示外部边界
        if(hasFocus&&(passwordTag||userTag)){
            // The border applies only to fields flagged as password or user in XML; other fields
            // keep their background until they first lose focus, when it is cleared.
            editText.setBackgroundResource(R.drawable.shape_edit_select);
        }
    }

    //编辑框文本改变监听
    public interface OnTextChangeListener{

        /**
         * isTextChanged is true when the field holds at least one character after the change and
         * false when it is empty; editText carries the value of the view's Integer tag.
         */
        public void onChangeText(boolean isTextChanged,int editText);
    }
}//End of class
