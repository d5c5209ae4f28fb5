/*
 * Custom dialog that shows a text popup described by JSON and opens its link when the user
 * accepts. The JSON given to the constructor is parsed only in onCreate, which runs when the
 * dialog is first shown. onCreate fills the title, the message and the two button labels from the
 * first alert, and keeps the link for onClick. Each view whose value is missing is hidden, so a
 * popup with no decline label shows only the accept button.
 */
package com.jallerix.fortnitetracker.Common.TextAds;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jallerix.fortnitetracker.R;

public class TextDialog extends Dialog implements View.OnClickListener {

    TextView tvTitle, tvDescription, tvButtonOk, tvButtonCancel;
    LinearLayout llOk, llCancel;
    /**
     * json is the raw popup text; link stays null until onCreate finds one in the alert.
     */
    String json, link;


    public TextDialog(@NonNull Context context, @NonNull String json) {
        super(context);
        this.json = json;
    }

    /**
     * Leaves json null. Gson then returns null for it, so onCreate skips filling the views and
     * they keep the layout's defaults.
     */
    public TextDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clears the default window background so that only the layout itself is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_text_ads);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDescription = (TextView) findViewById(R.id.tv_description);
        tvButtonOk = (TextView) findViewById(R.id.tv_button_ok);
        tvButtonCancel = (TextView) findViewById(R.id.tv_button_cancel);
        llOk = (LinearLayout) findViewById(R.id.ll_ok);
        llCancel = (LinearLayout) findViewById(R.id.ll_cancel);
        llOk.setOnClickListener(this);
        llCancel.setOnClickListener(this);
        Gson gson = new Gson();

        PackageEntity packageEntity = gson.fromJson(json, PackageEntity.class);

        if (packageEntity != null) {

            // Only the first entry of alert1 is used; any further alerts in the JSON are ignored.
            if (packageEntity.getAlert1().get(0).getTitulo() != null) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(packageEntity.getAlert1().get(0).getTitulo());
            } else tvTitle.setVisibility(View.GONE);

            if (packageEntity.getAlert1().get(0).getMensaje() != null) {
                tvDescription.setVisibility(View.VISIBLE);
                tvDescription.setText(packageEntity.getAlert1().get(0).getMensaje());
            } else
                tvDescription.setVisibility(View.GONE);

            if (packageEntity.getAlert1().get(0).getBotonno() != null) {
                tvButtonCancel.setVisibility(View.VISIBLE);
                tvButtonCancel.setText(packageEntity.getAlert1().get(0).getBotonno());
            } else
                tvButtonCancel.setVisibility(View.GONE);

            if (packageEntity.getAlert1().get(0).getBotonsi() != null) {
                tvButtonOk.setVisibility(View.VISIBLE);
                tvButtonOk.setText(packageEntity.getAlert1().get(0).getBotonsi());
            } else
                tvButtonOk.setVisibility(View.GONE);

            if (packageEntity.getAlert1().get(0).getLink() != null) {
                this.link = packageEntity.getAlert1().get(0).getLink();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cancel:
                this.dismiss();
                break;
            case R.id.ll_ok:
                try {
                    // The dialog closes only after startActivity succeeds. A missing link, or no
                    // app able to open it, throws here; the exception is swallowed and the dialog
                    // stays open.
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    this.dismiss();
                } catch (Exception e) {
                }
                break;
        }
    }
}
