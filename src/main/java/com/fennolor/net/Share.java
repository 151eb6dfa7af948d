/*
 * Screenshot sharing helpers. getScreenHot renders the current Activity's decor view into a PNG in
 * a folder the caller names; Share_img and initSharePopupWindow then offer that file to other apps
 * through ACTION_SEND. getShareApps queries the activities that accept image sends and drops those
 * listed in regectApkName. The popup path wraps each result in an AppInfo and shows them through
 * ShareCustomAdapter, so a tap targets one component directly. The static imgURL records the
 * latest screenshot path so that delShareIMG can delete it later. Share_text sends plain text
 * through the system chooser.
 */
package com.fennolor.net;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennolor.create60nwBLE.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class Share {

    /**
     * Static, so one value serves all callers. getScreenHot sets it to the new PNG path before
     * writing, and the share methods then overwrite it with the returned path, which is null when
     * capture fails.
     */
    private static String imgURL;
    /**
     * Package names matched by isShareApk.
     */
    private static String[] apkName = {"com.sina.weibo", "com.tencent.mm", "com.tencent.mobileqq", "com.tencent.WBlog", "com.qzone",
            "com.renren.mobile.android"};
    // 不显示在分享列表中的APP
    private static String[] regectApkName = {"com.android.bluetooth", "com.UCMobile", "com.qihoo.appstore", "com.sec.android.app.FileShareClient"};


    /**
     * 截屏并分享
     *
     * @param mContext 当前Activity
     * @param content 分享的文字
     * @param title 选择对话框的标题
     * @param mpath 截图保存目录
     */
    public static void Share_img(Context mContext, String content, String title, String mpath) {

        // The screenshot is taken first. A null path means capture failed, and nothing is shared.
        String imagePath = getScreenHot(mContext, mpath);
        imgURL = imagePath;
        if (imagePath != null) {
            File file = new File(imagePath);
            if (file != null && file.exists()) {

                List<ResolveInfo> mApps = getShareApps(mContext);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                if (file != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                }
                intent.putExtra(Intent.EXTRA_TEXT, content);
                // mContext must be an Activity, since the chooser is started through a cast and
                // startActivityForResult. The layout id R.layout.mainlayout is passed as the
                // request code that the Activity receives in onActivityResult.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ((Activity) mContext).startActivityForResult(Intent.createChooser(intent, title), R.layout.mainlayout);
            }
        }

    }

    public static void delShareIMG() {
        // Deletes only the most recent screenshot recorded in imgURL; earlier files are left in
        // place.
        if (imgURL != null && !imgURL.equals("")) {
            File fImg = new File(imgURL);
            if (fImg != null && fImg.exists()) {
                fImg.delete();
            }
        }

    }

    /**
     * 分享文字
     *
     * @param mContext 上下文
     * @param content 分享的文字
     * @param title 选择对话框的标题
     */
    public static void Share_text(Context mContext, String content, String title) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // Unlike Share_img, this accepts any Context, because no cast to Activity is made.
        mContext.startActivity(Intent.createChooser(intent, title));// 目标应用选择对话框的标题

        return;
    }


    /**
     * 查询可分享的APK们
     *
     * @param mContext
     * @return
     */
    @SuppressWarnings("deprecation")
    public static List<ResolveInfo> getShareApps(Context mContext) {

        List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("image/*");
        mApps = mContext.getPackageManager().queryIntentActivities(intent, 0);
        // Removing in place and then stepping i back keeps the index on the element that shifted
        // into the removed slot. For example, with [a, rejected, b], removing index 1 moves b to
        // index 1, and i-- makes the next pass check it.
        for (int i = 0; i < mApps.size(); i++) {
            if (isNoShareApk(mApps.get(i).activityInfo.packageName)) {
                mApps.remove(i);
                i--;
            }
        }
        return mApps;

    }

    /**
     * 是否为可分享列表中的APK
     *
     * @param pname 包名
     * @return
     */
    private static boolean isShareApk(String pname) {
        // A null or empty name never matches.
        if (pname == null || pname.equals("")) {
            return false;
        }
        for (int i = 0; i < apkName.length; i++) {
            if (pname.equals(apkName[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否为不分享的APK
     *
     * @param pname 包名
     * @return
     */
    private static boolean isNoShareApk(String pname) {
        if (pname == null || pname.equals("")) {
            return false;
        }
        for (int i = 0; i < regectApkName.length; i++) {
            if (pname.equals(regectApkName[i])) {
                return true;
            }
        }
        return false;
    }


    /**
     * Turns each filtered ResolveInfo into an AppInfo holding the package name, activity class,
     * label and icon. An exception in the middle of the loop is printed, and the list built up to
     * that point is returned.
     */
    private List<AppInfo> getShareAppList(Context mContext) {

        List<AppInfo> shareAppInfos = new ArrayList<AppInfo>();
        PackageManager packageManager = mContext.getPackageManager();

        try {
            List<ResolveInfo> resolveInfos = getShareApps(mContext);

            if (resolveInfos == null) {
                return null;
            }

            for (ResolveInfo resolveInfo : resolveInfos) {
                AppInfo appInfo = new AppInfo();
                appInfo.setAppPkgName(resolveInfo.activityInfo.packageName);
                appInfo.setAppLauncherClassName(resolveInfo.activityInfo.name);
                appInfo.setAppName(resolveInfo.loadLabel(packageManager).toString());
                appInfo.setAppIcon(resolveInfo.loadIcon(packageManager));
                shareAppInfos.add(appInfo);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return shareAppInfos;
    }


    /**
     * Row adapter for the popup list. Each newly inflated row caches its two child views in an
     * Item tag, so rows reused through convertView skip findViewById.
     */
    private class ShareCustomAdapter extends BaseAdapter {

        private List<AppInfo> appInfo;
        private Context context;
        private LayoutInflater listContainer;


        public ShareCustomAdapter(Context context, List<AppInfo> appInfo) {
            this.appInfo = appInfo;
            this.context = context;
            this.listContainer = LayoutInflater.from(this.context);
        }


        @Override
        public int getCount() {

            // A null list shows as empty instead of throwing.
            return appInfo == null ? 0 : appInfo.size();
        }

        @Override
        public Object getItem(int position) {

            return appInfo.get(position);
        }

        @Override
        public long getItemId(int position) {

            // Every row reports id 0; the click handler relies on position, not id.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Item listItemView;
            if (convertView == null) {
                listItemView = new Item();
                convertView = listContainer.inflate(
                        R.layout.popup_share_item, null);
                listItemView.icon = (ImageView) convertView
                        .findViewById(R.id.share_item_icon);
                listItemView.appname = (TextView) convertView
                        .findViewById(R.id.share_item_name);

                convertView.setTag(listItemView);
            } else {
                listItemView = (Item) convertView.getTag();
            }

            listItemView.icon.setImageDrawable(appInfo.get(position).getAppIcon());
            listItemView.appname.setText(appInfo.get(position).getAppName());

            return convertView;
        }

        private class Item {

            public TextView appname;
            public ImageView icon;
        }

    }


    /**
     * Takes a fresh screenshot into imgPath, lists the share targets in a popup under view, and on
     * a row tap sends the image straight to that app's activity through an explicit component. If
     * the capture fails it returns without showing anything.
     */
    public void initSharePopupWindow(View view, final Context mContext, String imgPath) {

        // This is a local that starts as null, so every call takes a new screenshot and builds a
        // new popup.
        PopupWindow sharePopupWindow = null;

        if (sharePopupWindow == null) {

            String imagePath = getScreenHot(mContext, imgPath);
            imgURL = imagePath;
            if (imagePath == null) {
                return;
            }
            final File f = new File(imagePath);
            if (f == null || !f.exists()) {
                return;
            }

            View popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_share, null);
            ListView shareList = (ListView) popupView.findViewById(R.id.share_list);
            final List<AppInfo> shareAppInfos = getShareAppList(mContext);
            final ShareCustomAdapter adapter = new ShareCustomAdapter(mContext, shareAppInfos);
            shareList.setAdapter(adapter);
            shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppInfo appInfo = (AppInfo) adapter.getItem(position);
                    shareIntent.setComponent(
                            new ComponentName(appInfo.getAppPkgName(), appInfo.getAppLauncherClassName()));
                    mContext.startActivity(shareIntent);

                }

            });
            // The width is fixed at 3840 pixels and the height wraps the list.
            sharePopupWindow = new PopupWindow(popupView, 3840,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        sharePopupWindow.setFocusable(true);
        sharePopupWindow.setOutsideTouchable(true);
        sharePopupWindow.setBackgroundDrawable(new BitmapDrawable()); //若点击外边可消失,该项必设  
        // popwidow显示的位置，第二个参数表示popwindow相对于选中的mItem横轴的偏移，正值表示向右；第三个参数表示纵轴偏移量，正值表示向下
        sharePopupWindow.showAsDropDown(view, -5, 5);
        sharePopupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {

                    }

                });
    }


    /**
     * 截屏
     */
    public static String getScreenHot(Context mContext, String filepath) {
        File f = null;
        // The file name is the current time in milliseconds plus ".png", for example
        // folder/123456.png, so successive shots get distinct names unless two are taken in the
        // same millisecond.
        String filePath = filepath + "/" + String.valueOf(System.currentTimeMillis()) + ".png";
        // Set before capture, so imgURL points at this path even if the capture below fails.
        imgURL = filePath;
        try {
            f = new File(filePath);
            if (!f.exists()) {
                // An empty file is created ahead of the capture and stays on disk if a later step
                // throws.
                f.createNewFile();
            }

            //获取当前Activit界面view
            View view =

                    ((Activity) mContext).getWindow().getDecorView();
            view.layout(0, 0, view
                    .getWidth(), view.getHeight());
            view.setDrawingCacheEnabled(true);
            //创建Bitmap
            Bitmap bmp = view.getDrawingCache();
            Canvas canvas = new Canvas(bmp);
            //显示view到Canvas上
            view.draw(canvas);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f);
                //压缩图片
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
                return f.getAbsolutePath();
            } catch (FileNotFoundException e) {
                // A missing file is rethrown as InvalidParameterException, which the outer catch
                // turns into a logged error and a null result, like every other failure.
                throw new InvalidParameterException();
            }
        } catch (Exception e) {
            // Every exception is logged with this same message, whatever its cause.
            Log.e("截屏", "内存不足！");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Holder for one share target. The package name and activity class name identify the component
     * to launch, and the label and icon fill the row.
     */
    private class AppInfo {

        private String appPkgName;
        private String AppLauncherClassName;
        private String AppName;
        private Drawable AppIcon;

        public void setAppPkgName(String appPkgName) {
            this.appPkgName = appPkgName;
        }

        public void setAppLauncherClassName(String appLauncherClassName) {
            AppLauncherClassName = appLauncherClassName;
        }

        public void setAppName(String appName) {
            AppName = appName;
        }

        public void setAppIcon(Drawable appIcon) {
            AppIcon = appIcon;
        }

        public String getAppPkgName() {
            return appPkgName;
        }

        public String getAppLauncherClassName() {
            return AppLauncherClassName;
        }

        public String getAppName() {
            return AppName;
        }

        public Drawable getAppIcon() {
            return AppIcon;
        }

    }
}
