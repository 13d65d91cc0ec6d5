/*
 * Base for dialogs that split their setup into two hooks, called in a fixed order from onCreate.
 */
package com.star.video.vlogstar.editor.edit.helpers;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/** A dialog that builds its views in initView, then fills them in initData, when it is created. */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built before data is filled, so initData can use whatever initView found.
        initView();
        initData();
    }

    protected abstract void initData();

    protected abstract void initView();
}
