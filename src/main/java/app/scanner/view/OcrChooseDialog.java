/*
 * Shows a dialog that lets the user choose between two recognition options, with a third row for
 * an ad. Each tap calls the matching OcrChooseListener method, when a listener was given, and then
 * dismisses the dialog. The constructor only stores its arguments. Views are looked up in
 * onCreate, which sizes the root to the screen width minus a margin and shows or hides the ad row.
 */
package app.scanner.view;

import abc.scanner.util.DisplayUtil;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ruelaparicio.smartscanner.R;

/**
 * 选择识别的ocr，腾讯or谷歌，或者广告
 */
public class OcrChooseDialog extends Dialog implements View.OnClickListener {

    private TextView tencentView, timesView;
    private LinearLayout googleView;
    private RelativeLayout adView;
    private OcrChooseListener listener;

    private Context context;
    /**
     * Auto-boxed from the constructor's boolean, so it is never null here.
     */
    private Boolean showAd;

    public interface OcrChooseListener {
        void onAdClick();
        void onTencentClick();
        void onGoogleClick();
    }

    public OcrChooseDialog(Context context, boolean showAd,
                           OcrChooseListener listener) {
        super(context, R.style.LeDialog);

        this.context = context;
        this.showAd = showAd;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Switching on R.id values needs them to be compile-time constants. Ids not listed here
        // fall through with no effect.
        switch(view.getId()) {
            case R.id.tv_ocr_tencent:
                if (listener != null)
                    listener.onTencentClick();

                // Dismissed even without a listener, so each tap on a row closes the dialog.
                dismiss();

                break;
            case R.id.ll_ocr_google:
                if (listener != null)
                    listener.onGoogleClick();

                dismiss();
                break;
            case R.id.rl_ocr_ad:
                if (listener != null)
                    listener.onAdClick();

                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_ocr_choose);

        View mRootView = findViewById(R.id.ll_dialog);
        ViewGroup.LayoutParams lp = mRootView.getLayoutParams();
        // Shifting left by 1 doubles the 15 dp margin, so the width is the screen width minus 30
        // dp, i.e. 15 dp on each side. The params object is changed in place before the dialog
        // lays out.
        lp.width = DisplayUtil.getScreenWidth(context) - (DisplayUtil.dpToPx(15f)<<1);

        tencentView = findViewById(R.id.tv_ocr_tencent);
        googleView = findViewById(R.id.ll_ocr_google);
        adView = findViewById(R.id.rl_ocr_ad);
        timesView = findViewById(R.id.tv_ocr_times);

        if(showAd) {
            adView.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the ad row's space, so the dialog keeps the same
            // height either way.
            adView.setVisibility(View.INVISIBLE);
        }

        tencentView.setOnClickListener(this);
        googleView.setOnClickListener(this);
        adView.setOnClickListener(this);
    }
}
