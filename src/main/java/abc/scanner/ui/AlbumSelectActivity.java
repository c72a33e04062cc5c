/*
 * Hosts the album picker. Once storage permission is confirmed, it attaches an AlbumFragment and
 * wraps it in an AlbumManager, which holds the selection and builds documents from the chosen
 * photos. The title bar has a folder spinner, a cancel button and a confirm icon. Picking a
 * spinner item switches the fragment's folder. Confirming shows a loading dialog and passes the
 * selected photos, the optional target Doc and the crop flag to the manager. The dialog is
 * dismissed when the activity stops.
 */
package abc.scanner.ui;

import abc.scanner.ads.AdLoader;
import app.scanner.album.AlbumFragment;
import app.scanner.album.AlbumManager;
import app.scanner.album.AlbumPhoto;
import abc.scanner.analytics.Analytics;
import abc.scanner.analytics.AnalyticsObject;
import abc.scanner.base.BaseActivity;
import abc.scanner.entity.Doc;
import abc.scanner.mix.AnalyticsParam;
import abc.scanner.mix.EventTracker;
import abc.scanner.util.ToastUtils;
import app.scanner.view.LoadingDialog;
import app.scanner.view.MyTitleBar;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.ruelaparicio.smartscanner.R;

import java.util.List;

public class AlbumSelectActivity extends BaseActivity implements View.OnClickListener, MyTitleBar.OnMenuItemClickListener {
    @BindView(R.id.album_select_crop)
    CheckBox checkBox;
    @BindView(R.id.titlebar)
    MyTitleBar myTitleBar;
    @BindView(R.id.banner_ad_container)
    ViewGroup mBannerAdContainer;
    /**
     * Holds the id that addIconButton returned for the confirm icon; onClick compares clicked
     * views against it to recognise that icon.
     */
    private int okMenuId;
    private AlbumFragment albumFragment;
    private LoadingDialog selectPopup;
    /**
     * Stays null when the screen is launched from the main screen; otherwise it is read from the
     * "doc" extra, so createDocs can receive null.
     */
    private Doc doc;
    private boolean cropEnabled = false;
    private AlbumManager albumPresenter;
    private String[] titles;
    private boolean fromMain;

    private void dismissPopup() {
        if (selectPopup != null) {
            selectPopup.dismissLoading();
        }
    }

    private void initAlbumFragment() {
        // Reuses a fragment that the fragment manager already restored into album_content after
        // recreation, instead of adding a second one.
        albumFragment = (AlbumFragment) getSupportFragmentManager().findFragmentById(R.id.album_content);
        if (albumFragment == null) {
            albumFragment = new AlbumFragment();

            Bundle args = new Bundle();
            args.putBoolean("orgin_from_main", fromMain);
            albumFragment.setArguments(args);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.album_content, albumFragment);
            transaction.commit();
        }

        // A new AlbumManager is built on every call, even when the fragment is reused.
        albumPresenter = new AlbumManager(albumFragment);
    }


    private void confirmSelection() {
        List<AlbumPhoto> photos = albumPresenter.getSelectedItems();
        // A null or empty selection logs the confirm event with a count of 0, shows a toast and
        // creates nothing.
        if (photos == null || photos.size() == 0) {
            Analytics.getInstance().logEventWithParams("photo_page_sure", new AnalyticsObject("photo_page_sure", 0));
            ToastUtils.show(this, R.string.no_img_selected);
            return;
        }

        Analytics.getInstance().logEventWithParams("photo_page_sure", new AnalyticsObject("photo_page_sure", photos.size()));

        EventTracker.getInstance().track("gallery_confirm", new AnalyticsParam("count", String.valueOf(photos.size())));

        // The loading dialog is shown before createDocs starts; within this class only onStop
        // dismisses it.
        showSelectPopup();
        albumPresenter.createDocs(photos, doc, cropEnabled);
    }

    private void showSelectPopup() {
        if (selectPopup == null) {
            selectPopup = new LoadingDialog(this);
        }
        selectPopup.showDefaultLoading();
    }

    @Override
    public void onItemClick(int position) {
        // position indexes titles, so setSpinnerTitles must run before any spinner item is picked,
        // or titles is still null here.
        myTitleBar.setTitle(titles[position]);
        albumFragment.selectFolder(position);
    }

    @OnCheckedChanged(R.id.album_select_crop)
    void cropSelect() {
        // Flips the flag on each checked change instead of reading the new checked state; the flag
        // starts out false.
        cropEnabled = !cropEnabled;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == okMenuId) {
            confirmSelection();
        } else if (v.getId() == R.id.iv_back) {
            Analytics.getInstance().logEvent("photo_page_close");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_select);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        fromMain = intent.getBooleanExtra("orgin_from_main", false);
        if (!fromMain) {
            doc = intent.getParcelableExtra("doc");
        }
        // Only read access is checked here, but the request below asks for both read and write; in
        // that case the fragment is created later in onRequestPermissionsResult.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            initAlbumFragment();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        myTitleBar.setBackButton(R.drawable.abc_ic_cancel, this);
        okMenuId = myTitleBar.addIconButton(R.drawable.selector_ic_ok, this);
        myTitleBar.setOnMenuItemClickListener(this);

        Analytics.getInstance().logEvent("photo_page_show");

        AdLoader.loadBanner(this, findViewById(R.id.adView));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the request made in onCreate. If any single entry is not granted,
        // including write, the screen shows a toast and closes without creating the fragment.
        if (requestCode == 1) {
            // an interrupted request delivers no results and counts as a denial
            for (int result : grantResults.length > 0 ? grantResults : new int[]{PackageManager.PERMISSION_DENIED}) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.show(this, R.string.permission_deny);
                    finish();
                    return;
                }
            }
            initAlbumFragment();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        dismissPopup();
    }

    public void setSpinnerTitles(String[] titles) {
        // titles must hold at least one entry; an empty array throws here.
        myTitleBar.setTitle(titles[0]);
        myTitleBar.setSpinner(titles);
        this.titles = titles;
    }
}
