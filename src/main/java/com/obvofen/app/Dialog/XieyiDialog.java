/*
 * Shows a dialog with two buttons and a line of text holding two tappable titles. Tapping outside
 * it does nothing. Both buttons share one click listener: it dismisses the dialog, then passes the
 * clicked view's id to the registered XieyiDialogListener, whose optionClick must tell the two ids
 * apart. Tapping either title goes through showUrl, which logs the address and hands the title and
 * address to visitUrl, so the owner decides how the page is opened. With no listener set, button
 * clicks still dismiss the dialog but report nothing.
 */
package com.obvofen.app.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.obvofen.app.R;

public class XieyiDialog extends Dialog {
    public Context ctx;
    WebView web;
    Button confirm_button;
    /**
     * Optional, and every callback site checks it for null, so it can be set before or after the
     * dialog is shown.
     */
    private XieyiDialog.XieyiDialogListener xieyiDialogListener;

    public void setXieyiDialogListener(XieyiDialog.XieyiDialogListener xieyiDialogListener) {
        this.xieyiDialogListener = xieyiDialogListener;
    }

    /**
     * Callbacks to the owner: optionClick receives R.id.positive or R.id.negative, and visitUrl
     * receives the title and address of the tapped span.
     */
    public interface XieyiDialogListener {
        void optionClick(int id);
        void visitUrl(String title, String url);
    }

    public XieyiDialog(Context context) {
        super(context);
        ctx = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xieyi_dialog);
        // Outside taps are ignored, but back still cancels through onBackPressed, and that path
        // notifies no listener.
        setCanceledOnTouchOutside(false);
        Button positive = findViewById(R.id.positive);
        Button negative = findViewById(R.id.negative);
        positive.setOnClickListener(onClickListener());
        negative.setOnClickListener(onClickListener());
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setTvLoginPrivacyPolicySpecialText();
    }
    /**
     * Builds a new listener on each call. dismiss runs before the callback, so the owner's code
     * sees the dialog already closed.
     */
    View.OnClickListener onClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (xieyiDialogListener != null) {
                    xieyiDialogListener.optionClick(v.getId());
                }
            }
        };
    }

    /**
     * 隐私政策设置特殊文本
     */
    private void setTvLoginPrivacyPolicySpecialText() {
        TextView mTvPrivacyPolicy = this.findViewById(R.id.tv_protocol);
        mTvPrivacyPolicy.setText("您可以阅读完整的");
        SpannableString stringServerPolicy = new SpannableString("《服务协议》");
        // The span runs from 0 to the string's length, so a tap anywhere on the bracketed title
        // opens the first page.
        stringServerPolicy.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    //跳转app用户协议界面
                    showUrl("服务协议","http://203.0.113.10:7766/#/agreement?type=1");
                }

                @Override
                public void updateDrawState(TextPaint ds) {//设置链接颜色
                    // super keeps ClickableSpan's default link styling, and only the color is
                    // replaced afterwards.
                    super.updateDrawState(ds);
                    ds.setColor(ctx.getResources().getColor(R.color.mainRed));
                }
        }, 0, stringServerPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvPrivacyPolicy.append(stringServerPolicy);
        mTvPrivacyPolicy.append(new SpannableString("和"));
        SpannableString stringRulePolicy = new SpannableString("《隐私政策》");
        stringRulePolicy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //跳转app隐私条款界面
                showUrl("隐私政策","http://203.0.113.10:7766/#/agreement?type=2");
            }

            @Override
            public void updateDrawState(TextPaint ds) {//设置链接颜色
                super.updateDrawState(ds);
                ds.setColor(ctx.getResources().getColor(R.color.mainRed));
            }
            }, 0, stringRulePolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvPrivacyPolicy.append(stringRulePolicy);
        mTvPrivacyPolicy.append("来了解详情。");
        // Without LinkMovementMethod the spans never receive clicks. The transparent highlight
        // hides the tint that would show while a span is pressed.
        mTvPrivacyPolicy.setHighlightColor(Color.TRANSPARENT);
        mTvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }
    public void showUrl(String title, String url) {
        Log.d("tag", " load url"+url);
        if (this.xieyiDialogListener != null) {
            xieyiDialogListener.visitUrl(title,url);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
