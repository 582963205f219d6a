/*
 * A service that draws a draggable floating button above other windows through WindowManager and
 * opens the user center when the button is tapped. Dragging moves the window under the finger. On
 * release, the button snaps to the left or right edge, or to a top or bottom corner. Two seconds
 * after release, a Timer task posts a message to a Handler, which hides one half of the button.
 * The static mFloatLayout and showFloatState let other code hide or show the window without a
 * service reference.
 */
package com.landavik.sdk.server;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.landavik.sdk.a.ZMGameProxy;
import com.landavik.sdk.ui.LandaVikUserCenterActivity;
import com.landavik.sdk.utils.ALog;
import com.landavik.sdk.utils.LandaVikResourceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class LandaVikFloatViewService extends Service {

    private static final String TAG = "LandaVikFloatViewService";

    /**
     * 显示用的Layout
     */
    public static FrameLayout mFloatLayout;
    /**
     * The same params object is mutated and passed to every updateViewLayout call, so its x and y
     * always hold the last position applied.
     */
    private WindowManager.LayoutParams wmParams;
    private WindowManager mWindowManager;

    private LinearLayout mFloatView;

    /**
     * Screen size in pixels is read once in createFloatView, and the snap math in ACTION_UP uses
     * these stored values.
     */
    private int width;

    private int height;

    private ImageButton landavik_levitate_bt_left;

    private ImageButton landavik_levitate_bt_right;

    private boolean ison;


    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY is passed on as the flags argument; the restart mode actually returned is
        // whatever the base Service implementation returns.
        return super.onStartCommand(intent, Service.START_STICKY , startId);
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Returning null means the service cannot be bound; it only runs through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // onCreate runs once per service instance, so the window is added only once, however often
        // the service is started.
        createFloatView();

    }

    /**
     * 创建FloatView
     */
    private void createFloatView() {

        wmParams = new WindowManager.LayoutParams();
        //获取的是WindowManagerImpl.CompatModeWrapper
        mWindowManager = (WindowManager) ZMGameProxy.application.getSystemService(WINDOW_SERVICE);
        // Width and height come from the default display in pixels, with the orientation the
        // device has at this moment.
        width = mWindowManager.getDefaultDisplay().getWidth();

        height = mWindowManager.getDefaultDisplay().getHeight();
        String packname = ZMGameProxy.application.getPackageName();
        PackageManager pkgManager = ZMGameProxy.application.getPackageManager();

        // 悬浮窗权限的检查结果未被使用
        boolean alertWindowPermission =
                pkgManager.checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW, packname) == PackageManager.PERMISSION_GRANTED;

        // TYPE_PHONE puts the window above application windows, and FLAG_NOT_FOCUSABLE keeps key
        // input going to the app underneath.
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE; //设置window type
        wmParams.format = PixelFormat.RGBA_8888; //设置图片格式，效果为背景透明
        //设置Window flag
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // With top-left gravity, x and y are pixel offsets from the screen's top-left corner,
        // which is what the drag and snap math assumes.
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;   //调整悬浮窗口至左上角
        //以屏幕左上角为原点，设置x、y初始值
        wmParams.x = 0;
        wmParams.y = 0;

        //设置悬浮窗口长宽数据    
        wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = LayoutInflater.from(this);
        //获取浮动窗口视图所在布局
        mFloatLayout = (FrameLayout) inflater.inflate(LandaVikResourceUtils.getLayoutId(ZMGameProxy.application,"landavik_alert_window_menu"), null);

        // The layout is attached before its children are looked up; the touch and click listeners
        // below act on the attached views.
        mWindowManager.addView(mFloatLayout, wmParams);

        //浮动窗口按钮

        mFloatView = mFloatLayout.findViewById(LandaVikResourceUtils.getId(ZMGameProxy.application, "ll_alert_window_imagebtn"));
        landavik_levitate_bt_left = mFloatLayout.findViewById(LandaVikResourceUtils.getId(ZMGameProxy.application, "alert_window_imagebtn_left"));
        landavik_levitate_bt_right = mFloatLayout.findViewById(LandaVikResourceUtils.getId(ZMGameProxy.application, "alert_window_imagebtn_right"));

        // An unspecified measure pass fills in measured sizes before the first layout, so
        // getMeasuredWidth and getMeasuredHeight are usable on the first touch.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        //设置监听浮动窗口的触摸移动
        mFloatView.setOnTouchListener(new View.OnTouchListener() {

            // 在多次触摸事件之间保留是否发生了拖动
            boolean isMove;

            // The press position is recorded only on ACTION_DOWN, so the drag threshold compares
            // against where the finger went down, not against the previous move event.
            int lastx = 0;
            int lasty = 0;

            // movex and movey live in the listener and outlast each gesture; in release positions
            // that no branch below covers, such as finalY exactly equal to the button height, they
            // keep the previous gesture's values.
            int movex = 0;
            int movey = 0;


            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        lastx = (int) event.getRawX();
                        lasty = (int) event.getRawY();
                        isMove = false;
                        // A touch cancels any pending hide, so the button stays at full size while
                        // it is being handled.
                        if(task != null) {
                            task.cancel();
                            task =null;
                        }

                        // Restores both halves to their full drawables and makes both visible,
                        // undoing whatever the hide handler changed.
                        landavik_levitate_bt_left.setBackgroundResource(LandaVikResourceUtils.getDrawableId(ZMGameProxy.application,"landavik_levitate_bt_left"));
                        landavik_levitate_bt_right.setBackgroundResource(LandaVikResourceUtils.getDrawableId(ZMGameProxy.application,"landavik_levitate_bt_right"));
                        landavik_levitate_bt_left.setVisibility(View.VISIBLE);
                        landavik_levitate_bt_right.setVisibility(View.VISIBLE);

                        break;

                    case MotionEvent.ACTION_MOVE:
                        //getRawX是触摸位置相对于屏幕的坐标，getX是相对于按钮的坐标
                        int curx = (int) event.getRawX();
                        int cury = (int) event.getRawY();

                        int x = Math.abs(curx - lastx);

                        int y = Math.abs(cury - lasty);

                        // A 5 px threshold separates a tap from a drag; for example, a press at
                        // (100,200) that moves to (103,202) is still a tap, while a move to
                        // (106,200) starts a drag.
                        if (x >= 5 || y >= 5) {
                            isMove = true;
                            // Centres the button under the finger; for a 120×60 button with the
                            // finger at (400,300), the window moves to (340,270).
                            wmParams.x = curx - mFloatView.getMeasuredWidth() / 2;
                            wmParams.y = cury - mFloatView.getMeasuredHeight() / 2;
                            //刷新
                            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                            return true;

                        }
                        // A move event that lands back within 5 px of the press point clears the
                        // drag flag again.
                        isMove = false;

                        break;
                    case MotionEvent.ACTION_UP:


                        int finalX = (int) event.getRawX();

                        int finalY = (int) event.getRawY();

                        // In the top band the button goes to y 0 and to the nearer side; for
                        // example, with width 1080, a button 120 wide and finalX 700, the test
                        // 700−60 > 540 sends it to x 960.
                        if (finalY < mFloatView.getMeasuredHeight()) {
                            movey = 0;
                            if (finalX - mFloatView.getMeasuredWidth() / 2 > width / 2) {
                                movex = width - mFloatView.getMeasuredWidth();
                            } else {
                                movex = 0;
                            }
                        }

                        // In the bottom band the same left-or-right choice is made, with y pinned
                        // so the button sits flush with the bottom edge.
                        if (finalY > height - mFloatView.getMeasuredHeight()) {
                            movey = height - mFloatView.getMeasuredHeight();
                            if (finalX - mFloatView.getMeasuredWidth() / 2 > width / 2) {
                                movex = width - mFloatView.getMeasuredWidth();
                            } else {
                                movex = 0;
                            }
                        }

                        // Between the bands, the button keeps its vertical position centred on the
                        // finger and snaps only horizontally.
                        if (finalY > mFloatView.getMeasuredHeight() && finalY < height - mFloatView.getMeasuredHeight()) {
                            if (finalX - mFloatView.getMeasuredWidth() / 2 < width / 2) {
                                movex = 0;
                                movey = finalY - mFloatView.getMeasuredHeight() / 2;
                            } else if (finalX - mFloatView.getMeasuredWidth() / 2 > width / 2) {
                                movex = width - mFloatView.getMeasuredWidth();
                                movey = finalY - mFloatView.getMeasuredHeight() / 2;
                            }

                        }
                        wmParams.x = movex;
                        wmParams.y = movey;

                        // The window is only moved when the gesture was a drag, so a plain tap
                        // leaves it where it is even though wmParams now hold the snapped values.
                        if (isMove) {
                            //刷新
                            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                        }

                        // A new task is built for each release; it reads movex when it runs, and a
                        // value of 0 means the button is docked at the left edge.
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                // The task runs on the Timer's background thread, so it sends a
                                // message to the handler instead of touching views directly.
                                Message message = new Message();

                                if (movex == 0) {
                                    message.what = 1;
                                }else{
                                    message.what = 2;
                                }
                                handler.sendMessage(message);
                            }
                        };
                        // Schedules the hide to run 2 seconds after the finger lifts.
                        hideHalfFloat(task);
                        break;

                    default:
                        break;
                }


                // 拖动过时消费事件，避免触发点击
                return isMove;
            }
        });

        // Android delivers the click only when the touch listener returned false on release, that
        // is, when the gesture was not a drag.
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFloatMenu(v);
            }
        });

    }

    /**
     * One Timer, created on first use, runs every hide task in turn on its single background
     * thread.
     */
    Timer timer;

    TimerTask task;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the service, so
     * handleMessage runs on that thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            ALog.e("定时器到时了");
            // A value of 1 hides the left half; a value of 2 hides the right half and swaps the
            // left half's background drawable.
            switch (msg.what) { // msg.what接受task的消息,1表示消息是task的，且标志为1
                case 1:
                    landavik_levitate_bt_left.setVisibility(View.GONE);
                    break;
                case 2:
                    ALog.e(" msg.... 2");
                    landavik_levitate_bt_right.setVisibility(View.GONE);
                    landavik_levitate_bt_left.setBackgroundResource(LandaVikResourceUtils.getDrawableId(ZMGameProxy.application,"zanmen_levitate_bt_left"));
                    break;
            }
        }
    };

    private void hideHalfFloat(TimerTask task) {
        // Created lazily and cancelled in onDestroy; once cancelled, a Timer cannot schedule more
        // tasks.
        if (timer == null) {
            timer = new Timer();
        }
        // 设置计时器
        timer.schedule(task, 2000);
    }


    /**
     * 显示菜单
     */
    private void showFloatMenu(View v) {
        Intent intent = new Intent(this, LandaVikUserCenterActivity.class);

        // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The floating window is hidden before the user center opens; showFloatState can show it
        // again later.
        showFloatState(View.GONE);

        startActivity(intent);

    }

    /**
     * 拿到hoverbotton
     *
     * @param url
     * @return
     */
    public static Bitmap getHttpBitmap(String url) {
        // Blocking network call that returns null for a malformed URL, for a failed connection or
        // read, or when the data does not decode as a bitmap.
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            Log.d(TAG, url);
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) myFileUrl.openConnection();

            // A connect timeout of 0 means no timeout, so the call can wait indefinitely for the
            // connection.
            conn.setConnectTimeout(0);
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The connection is released on every path, including after an IOException.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer drops any hide task that has not yet run.
        if (timer != null) {
            timer.cancel();
        }
        // Removes the window this service added, so the floating button disappears with the
        // service.
        if (mFloatLayout != null) {
            //移除悬浮窗口
            mWindowManager.removeView(mFloatLayout);
        }
    }

    /**
     * Does nothing until createFloatView has set mFloatLayout; the state passed in is a View
     * visibility constant such as View.GONE.
     */
    public static void showFloatState(int state) {
        if (mFloatLayout != null) {
            mFloatLayout.setVisibility(state);
        }
    }
}
