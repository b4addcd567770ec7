/*
 * Alert dialog that asks whether to quit the game. The positive button calls the listener's
 * onConfirm. The negative button has no listener, so clicking it only closes the dialog, as
 * AlertDialog does after any button click.
 */
package com.lordafen.yyb.libs.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 退出游戏确认框
 */
public class ExitDialog extends AlertDialog {

    public interface ExitListener {
        void onConfirm();
    }

    public ExitDialog(Context context, final ExitListener listener) {
        super(context);
        setMessage("确定退出游戏吗？");
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onConfirm();
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
    }
}
