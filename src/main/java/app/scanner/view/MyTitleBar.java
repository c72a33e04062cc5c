/*
 * Provides a custom title bar: a toolbar with a back icon, a title, and a right-hand strip of menu
 * views. When setSpinner is given items, tapping the title opens a PopupWindow list. The list is
 * rebuilt from spinnerItems on each open, and the chosen index is remembered so the next open
 * highlights it. Menu views added through addMenuView get sequential ids starting at 1. Those ids
 * and views are also kept in viewMap. The back button's visibility also shifts the title's left
 * margin.
 */
package app.scanner.view;

import abc.scanner.util.DisplayUtil;
import abc.scanner.util.Logger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ruelaparicio.smartscanner.R;

public class MyTitleBar extends RelativeLayout {

    private final String tag = MyTitleBar.class.getSimpleName();

    private Toolbar toolbar;
    private LinearLayout menuLayout;

    private TextView titleView;
    private ImageView backButton;

    private PopupWindow popupWindow;
    private String[] spinnerItems;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * Index into spinnerItems that gets the highlight colour; starts at 0 and only changes when a
     * listener is set at click time.
     */
    private int selectedIndex = 0; //popup 选中的item index

    /**
     * Keyed by the ids addMenuView hands out. clearMenu empties menuLayout but not this map or
     * nextViewId, so later ids keep counting up, e.g. 1, 2, then 3 after a clear.
     */
    private SparseArray<View> viewMap = new SparseArray<>();
    private int nextViewId = 0;

    public MyTitleBar(Context context, AttributeSet attrs) {
        super(context,attrs);
        initViews(context);
    }

    private void initViews(Context context){
        // Inflating with this as root attaches layout_mytitlebar directly under this
        // RelativeLayout.
        View mRootView = LayoutInflater.from(context).inflate(R.layout.layout_mytitlebar, this);
        toolbar = mRootView.findViewById(R.id.toolbar);

        backButton = mRootView.findViewById(R.id.iv_back);
        titleView = mRootView.findViewById(R.id.tv_title);

        menuLayout = mRootView.findViewById(R.id.menu);
    }

    private View getPopupWindowContentView() {
        //加载布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.topbar_popup, null);

        LinearLayout menu_item_Layout = view.findViewById(R.id.ll_menu_item);

        // A new popup view is built on every open, so changes to spinnerItems or selectedIndex
        // show on the next open. spinnerItems must be non-null, which only setSpinner ensures.
        for (int i = 0; i < spinnerItems.length; i++) {
            TextView textView = new TextView(getContext());

            textView.setText(spinnerItems[i]);
            textView.setPadding(DisplayUtil.dpToPx(21f), DisplayUtil.dpToPx(14f),
                                DisplayUtil.dpToPx(21f), DisplayUtil.dpToPx(14f));
            textView.setTextSize(18f);
            textView.setBackgroundResource(R.drawable.bg_ripple);

            // The loop index is copied into an effectively final local so the click lambda can
            // capture it.
            int finalI = i;
            if (selectedIndex == finalI) {
                textView.setTextColor(Color.parseColor("#FF333333"));
            }

            textView.setOnClickListener(view1 -> {
                if (menuItemClickListener != null) {
                    // selectedIndex is updated only when a listener exists; either way the popup
                    // is dismissed.
                    selectedIndex = finalI;
                    menuItemClickListener.onItemClick(finalI);
                }

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            });
            menu_item_Layout.addView(textView);
        }

        return view;
    }

    public void setBackButton(int resId, View.OnClickListener listener) {
        // A resource id of 0 hides the button and gives the title a 16 dp left margin; any other
        // id shows it and sets the margin to 0. The cast requires titleView's parent in the layout
        // to be a LinearLayout.
        if (resId == 0) {
            backButton.setVisibility(View.GONE);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            lp.leftMargin = DisplayUtil.dpToPx(16f);
            titleView.setLayoutParams(lp);
        } else {
            backButton.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            lp.leftMargin = 0;
            titleView.setLayoutParams(lp);
        }

        backButton.setImageResource(resId);
        backButton.setOnClickListener(listener);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public TextView getTitleView() { return titleView; }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setSpinner(String[] items) {
        this.spinnerItems = items;

        // An empty array changes nothing visible, and an arrow and click handler from an earlier
        // non-empty call remain. A null array throws on length.
        if (items.length == 0) {}
        else {
            // setCompoundDrawables needs explicit bounds, so they are set to the drawable's
            // minimum size first.
            Drawable pic = getResources().getDrawable(R.drawable.abc_ic_more_choose);
            pic.setBounds(0, 0, pic.getMinimumWidth(), pic.getMinimumHeight());
            titleView.setCompoundDrawables(null, null, pic, null);

            titleView.setOnClickListener(view -> showPopupMenu());
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleFontSize(int size) {
        titleView.setTextSize(size);
    }

    public void setTitleTextBold(boolean flag) {
        titleView.getPaint().setFakeBoldText(flag); //加粗
    }

    public void setTitle(@StringRes int resId) {
        setTitle(getContext().getResources().getString(resId));
    }

    private void showPopupMenu () {
        View view = getPopupWindowContentView();

        // With 10 or more items the popup height is fixed at 453 dp; up to 9 items it wraps its
        // content.
        if (this.spinnerItems.length > 9) {
            // The final true makes the popup focusable, so it takes key input such as back.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(453f),
                    true);
        } else {
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        //点击外部popupWindow消失
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        //测量弹窗内容
        view.measure(0, 0);

        // showAsDropDown places the popup below titleView. The offsets move it 5 dp left and up by
        // the title height minus 12 dp, so it overlaps the bar.
        popupWindow.showAsDropDown(titleView, DisplayUtil.dpToPx(-5f),
                -getResources().getDimensionPixelSize(R.dimen.title_height) + DisplayUtil.dpToPx(12f));
    }

    /**
     * 添加图标按钮，返回按钮的id
     */
    public int addIconButton (int resId, OnClickListener listener) {
        // Each icon sits centred in a 44 dp wide cell that fills the bar's height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                DisplayUtil.dpToPx(44f), ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout itemRelative = new RelativeLayout(getContext());
        itemRelative.setLayoutParams(lp);

        ImageView icon = new ImageView(getContext());
        Drawable drawable = getContext().getResources().getDrawable(resId);

        // A StateListDrawable is set as the background so its pressed and other states show. Any
        // other drawable becomes the image over a circular ripple background.
        if(drawable instanceof StateListDrawable) {
            Logger.logDebug(tag, "drawable: StateListDrawable");
            icon.setBackgroundResource(resId);
        } else {
            Logger.logDebug(tag, "drawable: ripple ");
            icon.setImageResource(resId);
            icon.setBackgroundResource(R.drawable.bg_ripple_circle);
        }
        LayoutParams ivLayout = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        ivLayout.addRule(CENTER_IN_PARENT);
        itemRelative.addView(icon, ivLayout);

        return addMenuView(itemRelative, listener);
    }

    public interface OnMenuItemClickListener {
        void onItemClick(int index);
    }

    /**
     * 添加菜单view，返回分配给它的id
     */
    public int addMenuView (View view, OnClickListener listener) {
        // Pre-increment means the first id handed out is 1, then 2, and so on. The id is set on
        // the view, so getId in a shared listener tells buttons apart.
        view.setId(++nextViewId);
        viewMap.put(nextViewId, view);

        menuLayout.addView(view);

        view.setOnClickListener(listener);

        return nextViewId;
    }

    public void clearMenu() {
        menuLayout.removeAllViews();
    }
}
