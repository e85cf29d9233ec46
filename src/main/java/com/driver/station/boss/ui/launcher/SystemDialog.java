/*
 * Builds a modal consent dialog. Its text is a fixed notice followed by two tappable links that
 * open WebActivity with a title and page, and its two buttons close the dialog and then call the
 * listener set for them. Build creates the instance and runs init at once, so the setters only
 * store listeners, which the click handlers read at click time. show then displays the dialog.
 */
package com.driver.station.boss.ui.launcher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.driver.station.boss.R;
import com.driver.station.boss.ui.web.WebActivity;

import java.util.Objects;

public class SystemDialog {

    /**
     * Ends mid-sentence; init appends the two link spans, joined by "和" and closed with "。", to
     * complete it.
     */
    private static final String CONTENT = "感谢您信任并使用司机驿站企业！\n" +
            "1.我们会遵循用户协议与隐私政策收集、使用信息，但不会仅因同意本隐私协议而采取强制捆绑的方式收集信息；\n" +
            "2.为保障服务所必需，我们会收集设备信息、操作日志等信息用于分析、优化应用性能。\n" +
            "3.GPS、摄像头、麦克风、相册权限均不会默认开启，只有经过明示授权才会在为实现功能或服务时使用，不会在功能或服务不需要时而通过您授权的权限收集信息。\n" +
            "4.未经您同意，我们不会从第三方处获取、共享或向其提供您的信息。\n" +
            "您可以查看完整的";
    private Context mContext;
    private AlertDialog dialog;
    /**
     * Either listener may stay null, and its button then only closes the dialog.
     */
    private OnCancelListener cancelListener;
    private OnConfirmListener confirmListener;

    private TextView content_tv;
    private TextView dialog_cancel_tv;
    private TextView dialog_confirm_tv;

    public static SystemDialog Build(Context context) {
        return new SystemDialog(context);
    }

    private SystemDialog(Context context) {
        this.mContext = context;
        init();
    }

    public SystemDialog setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public SystemDialog setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    private void init() {
        dialog = new AlertDialog.Builder(mContext).create();
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_system, null, false);
        dialog.setView(dialogView);
        // Together these ignore back presses and outside taps, so only the two buttons close the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // requireNonNull throws if the dialog has no window; the transparent window lets only the
        // inflated layout draw a background.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        content_tv = dialogView.findViewById(R.id.content_tv);
        dialog_cancel_tv = dialogView.findViewById(R.id.dialog_cancel_tv);
        dialog_confirm_tv = dialogView.findViewById(R.id.dialog_confirm_tv);

        SpannableString userAgreement = new SpannableString("《用户协议》");
        // Indices 0 to 6 cover all six characters of 《用户协议》, so the whole title is tappable;
        // EXCLUSIVE_EXCLUSIVE keeps text appended at either edge outside the span.
        userAgreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://www.company.example/agreement/code/60e3ac35d42f8d4b82382f47a768faad");
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Colors the link with the theme color and drops the default underline.
                ds.setColor(mContext.getColor(R.color.theme));
                ds.setUnderlineText(false);
            }
        }, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString privacyPolicy = new SpannableString("《隐私政策》");
        privacyPolicy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "隐私协议");
                intent.putExtra("url", "https://www.company.example/agreement/code/3cd979fd7c92f86ac5f7d879bb7e36cf");
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getColor(R.color.theme));
                ds.setUnderlineText(false);
            }
        }, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        content_tv.setText(CONTENT);
        // append keeps the span, so the link stays clickable inside the mixed text.
        content_tv.append(userAgreement);
        content_tv.append("和");
        content_tv.append(privacyPolicy);
        content_tv.append("。");
        // Without LinkMovementMethod the TextView does not deliver taps to ClickableSpan.onClick.
        content_tv.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a colored box flashing over a tapped link.
        content_tv.setHighlightColor(mContext.getColor(android.R.color.transparent));
        content_tv.setLongClickable(false);

        dialog_cancel_tv.setOnClickListener(view -> {
            // The dialog closes before the listener runs, so a listener can open another dialog,
            // as LauncherActivity does with its exit prompt and permissions notice.
            dialog.dismiss();
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        });

        dialog_confirm_tv.setOnClickListener(view -> {
            dialog.dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
