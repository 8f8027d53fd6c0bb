/*
 * Shows a centered dialog that plays an animated GIF from the raw resource named gif4. The style,
 * layout and view ids are looked up by name at runtime through LoginPrefs. The content is built
 * once in the constructor, and the setContentView overrides block any later replacement. onKey
 * handles the back key by dismissing the dialog and consuming the event.
 */
package com.example.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.example.view.GifView;

public final class GifDialog extends Dialog implements
        DialogInterface.OnKeyListener {
    private GifView gifView;
    private Context context;

    public GifDialog(Context context) {
        super(context, LoginPrefs.getStyleId(context, "Dialog_GifView"));
        this.context = context;

        // Outside touches do not close the dialog.
        setCanceledOnTouchOutside(false);
        View layout = LayoutInflater.from(getContext()).inflate(
        		LoginPrefs.getLayoutId(getContext(), "gif_layout"), null);
        gifView = (GifView) layout.findViewById(LoginPrefs.getViewId(this.context, "gif_view"));
        gifView.setMovieResource(this.context.getResources().getIdentifier(
                "gif4", "raw", this.context.getPackageName()));
        // This calls super directly because this class's own setContentView overloads do nothing.
        super.setContentView(layout);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Centers the dialog window on the screen.
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    // The content is fixed in the constructor; later calls are ignored.
    @Override
    public final void setContentView(View view) {
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
    }

    @Override
    public final void setContentView(int layoutResID) {
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean back = false;

        // Returning true marks the back event as consumed; any other key returns false and is
        // handled normally.
        if(KeyEvent.KEYCODE_BACK == keyCode) {
            dismiss();
            back = true;
        }

        return back;
    }
}
