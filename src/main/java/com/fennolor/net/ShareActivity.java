/*
 * Activity that lists the apps able to receive an image and sends the file named by the "imgPath"
 * extra to whichever app the user taps. It reuses Share.getShareApps for the filtered query, wraps
 * each result in an AppInfo, and binds them to ShareCustomAdapter on the share_layout list. A null
 * path or a missing file leaves the list unpopulated. An empty app list shows a toast and finishes
 * the activity.
 */
package com.fennolor.net;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolor.create60nwBLE.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_layout);
        // Runs after setContentView because it looks up R.id.share_list in that layout.
        initShareWinByLayout();
    }


    private void initShareWinByLayout() {

        // The caller must pass the image path as the "imgPath" string extra.
        final String imagePath = getIntent().getStringExtra("imgPath");
        if (imagePath == null) {
            return;
        }
        final File file = new File(imagePath);
        if (file == null || !file.exists()) {
            return;
        }

        ListView sharelist = (ListView) findViewById(R.id.share_list);
        final List<AppInfo> shareAppInfos = getShareAppList(this);
        // Checked here because this adapter's getCount does not guard against a null list.
        if (shareAppInfos == null || shareAppInfos.size() == 0) {
            Toast.makeText(this, R.string.share_noAPP, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        final ShareCustomAdapter adapter = new ShareCustomAdapter(this, shareAppInfos);
        sharelist.setAdapter(adapter);
        sharelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                AppInfo appInfo = (AppInfo) adapter.getItem(position);
                // An explicit component bypasses the system chooser and opens the chosen app's
                // share activity directly.
                shareIntent.setComponent(
                        new ComponentName(appInfo.getAppPkgName(), appInfo.getAppLauncherClassName()));
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ShareActivity.this.startActivity(shareIntent);

            }
        });
    }


    /**
     * Share's AppInfo is private to that class, so this activity keeps its own holder with the
     * same fields.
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

    /**
     * Unlike the version in Share, this has no try/catch, so a failure while loading a label or
     * icon propagates up to onCreate.
     */
    protected List<AppInfo> getShareAppList(Context mContext) {

        List<AppInfo> shareAppInfos = new ArrayList<AppInfo>();
        PackageManager packageManager = mContext.getPackageManager();

        List<ResolveInfo> resolveInfos = Share.getShareApps(mContext);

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

        return shareAppInfos;
    }


    /**
     * Adapter over share_item rows. Each new row stores its icon and label views in an Item tag,
     * so recycled rows skip findViewById.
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

            return appInfo.size();
        }

        @Override
        public Object getItem(int position) {

            return appInfo.get(position);
        }

        @Override
        public long getItemId(int position) {

            // Here ids equal positions, unlike Share's adapter, which always returns 0.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Item listItemView;
            if (convertView == null) {
                listItemView = new Item();
                convertView = listContainer.inflate(
                        R.layout.share_item, null);
                listItemView.icon = (ImageView) convertView
                        .findViewById(R.id.share_item_apkimg);
                listItemView.appname = (TextView) convertView
                        .findViewById(R.id.share_item_apkname);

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
}
