/*
 * Touch listener for the message input views inside a scrolling parent. On each event it stops the
 * parent from intercepting the touch and moves focus to the frame, then to the EditText whose view
 * ID matches. On ACTION_UP the parent may intercept again, and returning false lets the touched
 * view still handle the event itself.
 */
package com.belmebex.android;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

class TouchListener implements View.OnTouchListener {

    private FrameLayout frameMsgBox = null;
    private EditText custMsgBox = null;
    private EditText internalMsgBox = null;

    public TouchListener(FrameLayout frameMsgBox, EditText custMsgBox, EditText internalMsgBox) {
        this.frameMsgBox = frameMsgBox;
        this.custMsgBox = custMsgBox;
        this.internalMsgBox = internalMsgBox;
    }

    @Override
    public boolean onTouch(final View v, MotionEvent event) {

        v.getParent().requestDisallowInterceptTouchEvent(true);
        frameMsgBox.requestFocus();
        if (v.getId() == R.id.sendMessageBodyCustomer) {
            custMsgBox.requestFocus();
        } else if (v.getId() == R.id.sendMessageBodyInternal) {
            internalMsgBox.requestFocus();
        }

        // Masking with ACTION_MASK drops the pointer-index bits, so the comparison matches
        // ACTION_UP exactly.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }

        return false;
    }
}
