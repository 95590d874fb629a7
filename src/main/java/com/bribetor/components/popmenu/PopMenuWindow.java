/*
 * Shows a list of PopMenu items in a PopupWindow tied to an anchor view and reports the chosen
 * item to an OnPopMenuClickListener. The constructor sets up the window's touch handling and then
 * calls onCreate. onCreate inflates the popup layout, fills its ListView through PopMenuAdapter
 * and installs it with setContentView. Each show method runs preShow first, which checks that a
 * content view exists and reapplies the size, focus and touch settings. The width comes from
 * calcWindowWidth, which uses the screen width and the pos string. An optional
 * ImageChangeInterface is told to changeImage on touches, on an item choice and on dismiss().
 */
package com.bribetor.components.popmenu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bribetor.androidnma.activity.mission.ImageChangeInterface;
import com.bribetor.zsyl.glb.R;

import java.util.List;

public class PopMenuWindow {


    /**
     * Upper bound in pixels for the computed width on screens narrower than 1000 px.
     */
    private static final int MAX_WIDTH = 320;
    /**
     * Fixed width used instead on screens at least 1000 px wide, even though it is larger than
     * MAX_WIDTH.
     */
    private static final int GFBL = 400;//高放比例
    /**
     * Supplies the Context for inflation and system services, and is the view that showPopDownMenu
     * attaches the window to.
     */
    protected final View anchor;               // 菜单依附的视图
    private final PopupWindow window;        // 弹出菜单窗口
    /**
     * Content view set by setContentView; preShow refuses to show the window while it is null.
     */
    private View root;
    private List menuList;                   // 菜单列表
    private OnPopMenuClickListener onClickListener;
    /**
     * Layout key that calcWindowWidth reads ("topRight", "right" or anything else); it must not be
     * null.
     */
    private String pos;

    private final WindowManager windowManager;
    private final ImageChangeInterface imageChangeInterface;

    public PopMenuWindow(View anchor, List list, OnPopMenuClickListener onClickListener, final String pos, final ImageChangeInterface imageChangeInterface) {
        this.anchor = anchor;
        this.window = new PopupWindow(this.anchor.getContext());
        this.menuList = list;
        this.onClickListener = onClickListener;
        this.pos = pos;
        this.imageChangeInterface = imageChangeInterface;
        //处理弹出窗口的位置和触摸区域
        // 点击窗口外部时弹出框自动关闭
        this.window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap outside the window closes it and consumes the event.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    window.dismiss();
                    return true;
                }

                // Every other touch event notifies the callback and returns false, so the window
                // still handles the touch.
                if (imageChangeInterface != null) {
                    //修改图标
                    imageChangeInterface.changeImage();
                }
                return false;
            }
        });

        // Kept so that calcWindowWidth can read the display size.
        this.windowManager = (WindowManager) this.anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Runs last so that anchor, menuList, pos and the callbacks are already set; a subclass
        // override runs before that subclass's own field initialisers.
        onCreate();
    }

    protected void onCreate() {
        ViewGroup root = (ViewGroup) ((LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_menu_popup_window, null);
        LinearLayout layout = (LinearLayout) root.findViewById(R.id.layout_popup_window_ll);
        // 创建栏目列表
        PopMenuAdapter adapter = new PopMenuAdapter(anchor.getContext(), menuList, pos);
        // 填充列表
        ListView listView = (ListView) root.findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setLongClickable(false);

        // 添加listView事件点击响应
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The adapter returns the item by position, so this is the PopMenu at index arg2
                // in menuList.
                PopMenu m = (PopMenu) arg0.getItemAtPosition(arg2);
                if (imageChangeInterface != null) {
                    //当窗口消失时，修改图标
                    imageChangeInterface.changeImage();
                }
                // Calls window.dismiss directly rather than this.dismiss, so changeImage runs only
                // once here; the listener runs after the window is closed and must not be null.
                window.dismiss();
                onClickListener.onClick(arg1, m);
            }

        });

        this.setContentView(root);
    }

    protected void onShow() {
    }

    private void preShow() {
        // Fails fast if no content view was set, for example by a subclass onCreate that skips
        // setContentView, or by a call with null.
        if (this.root == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        // Hook for subclasses that runs before the window settings are applied; it is empty here.
        onShow();
        this.window.setBackgroundDrawable(new BitmapDrawable());
        // The width is recomputed on every show, so a display change between shows is picked up.
        this.window.setWidth(calcWindowWidth());   //设置宽度
        this.window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);   //设置高度
        this.window.setTouchable(true);  //设置是否在窗口中触摸事件
        this.window.setFocusable(true);  //设置可获得焦点
        this.window.setOutsideTouchable(true);  //设置窗口外部可触摸
        this.window.setContentView(this.root);  // 设置窗口内容视图
    }

    /**
     * 在指定位置的视图上，显示除锚视图窗口
     *
     * @param parent 父容器
     * @param gravity
     * @param x
     * @param y
     */
    public void showAtLocationOwn(View parent, int gravity, int x, int y) {
        preShow();
        this.window.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 设置需要展示的view
     *
     * @param root 到根视图
     */
    public void setContentView(View root) {
        this.root = root;
        this.window.setContentView(root);
    }

    /**
     * 设置需要展示的view
     *
     * @param layoutResID 包容器id
     */
    public void setContentView(int layoutResID) {
        LayoutInflater inflator = (LayoutInflater) this.anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(inflator.inflate(layoutResID, null));
    }

    /**
     * 设置消失的监听器
     *
     * @param listener 监听器通知。
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.window.setOnDismissListener(listener);
    }

    public void showPopDownMenu() {
        showPopDownMenu(0, 0);
    }

    /**
     * 显示在窗口下方
     *
     * @param xOffset x偏移
     * @param yOffset y偏移
     */
    public void showPopDownMenu(int xOffset, int yOffset) {
        preShow();
        // The grow-from-top animation is set only on the drop-down path; showAtLocationOwn keeps
        // whatever style was set before.
        this.window.setAnimationStyle(R.style.Animations_GrowFromTop);
        this.window.showAsDropDown(this.anchor, xOffset, yOffset);
    }

    /**
     * 窗口消失
     */
    public void dismiss() {
        // Notifies the callback before closing, in the same way as the item-click path.
        if (imageChangeInterface != null) {
            //当窗口消失时，修改图标
            imageChangeInterface.changeImage();
        }
        this.window.dismiss();
    }


    public int calcWindowWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        this.windowManager.getDefaultDisplay().getMetrics(dm);

        // 设置窗口的大小
        float width;
        float screenW = dm.widthPixels;
        // "topRight" uses 170/480 of the screen width when it is strictly between 400 and 500 px,
        // and 150/480 otherwise; for example, 480 px gives 170 and 720 px gives 225.
        if (pos.equals("topRight")) {
            if (screenW > 400 && screenW < 500) {//如果屏幕宽度超过400小于500，就要加放一下
                width = 170 * (screenW / 480.0f);
            } else {
                width = 150 * (screenW / 480.0f);
            }
        } else {
            // "right" uses 210/480 of the screen width (720 px gives 315); any other value uses
            // 240/480 (720 px gives 360).
            if ("right".equals(pos)) {
                width = (220 - 10) * (screenW / 480.0f);
            } else {
                width = 240 * (screenW / 480.0f);
            }
        }

        int result;
        // Screens 1000 px or wider always get GFBL (400), whatever pos is; on narrower screens
        // widths over MAX_WIDTH are capped, so 360 becomes 320, and other widths are rounded.
        if (screenW >= 1000) {
            result = GFBL;
        } else if (width > MAX_WIDTH) {
            result = MAX_WIDTH;
        } else {
            result = Math.round(width);
        }

        return result;
    }

}
