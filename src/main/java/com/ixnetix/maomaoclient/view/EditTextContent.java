/*
 * An EditText subclass that keeps only the XML inflation constructor and adds no behaviour.
 */
package com.ixnetix.maomaoclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 表单输入框
 */
public class EditTextContent extends EditText {

    public EditTextContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
