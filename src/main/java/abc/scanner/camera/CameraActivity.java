/*
 * Runs the document camera screen, which captures pages in one of four modes: single, batch, OCR
 * and translate. Each shot's bytes reach pictureCallback, which shows a round thumbnail and passes
 * the bytes to the PictureSaver presenter; the presenter reports the saved file path back through
 * showResult. showResult then routes the path by currentMode: OCR paths go to runOcr, translate
 * paths go to Translator, and other paths become Doc entries in docs. Single mode sends its one
 * Doc straight to CropActivity. Batch mode keeps adding Docs until saveDoc writes them to the
 * database or the user discards them. The intent's function id sets the starting mode, and the
 * mode buttons change it later.
 */
package abc.scanner.camera;

import app.scanner.MyApplication;
import abc.scanner.analytics.Analytics;
import abc.scanner.analytics.AnalyticsObject;
import abc.scanner.base.BaseActivity;
import abc.scanner.crop.CropActivity;
import abc.scanner.docs.SubDocActivity;
import abc.scanner.entity.Doc;
import abc.scanner.image.CircleCropTransformation;
import abc.scanner.image.ImageLoader;
import abc.scanner.image.ImageRequest;
import abc.scanner.mix.AnalyticsParam;
import abc.scanner.mix.EventTracker;
import app.scanner.ocr.OcrRecognizer;
import app.scanner.ocr.TencentOcrResult;
import app.scanner.ocr.VideoActivity;
import abc.scanner.preview.PreviewActivity;
import abc.scanner.preview.PreviewOptions;
import abc.scanner.translate.Language;
import abc.scanner.translate.PopupListView;
import abc.scanner.translate.TranslateData;
import abc.scanner.translate.TranslateResultActivity;
import abc.scanner.translate.Translator;
import abc.scanner.util.DateUtil;
import abc.scanner.util.FileUtil;
import abc.scanner.util.Logger;
import abc.scanner.util.Margins;
import abc.scanner.util.NetworkUtil;
import abc.scanner.util.ToastUtils;
import app.scanner.view.MyDialog;
import app.scanner.view.SingleClickListener;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ruelaparicio.smartscanner.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements PictureSaveView so the picture saver can hand itself over through setPresenter and
 * return each saved path through showResult.
 */
public class CameraActivity extends BaseActivity
        implements android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback, PictureSaveView,
        View.OnClickListener {
    /**
     * Request codes let onActivityResult tell results apart. A successful crop or preview closes
     * this screen, and a successful video return adds one to the OCR count.
     */
    private static final int REQUEST_CROP_CODE = 100;
    private static final int REQUEST_PREVIEW_CODE = 101;
    private static final int REQUEST_VIDEO_CODE = 102;
    @BindView(R.id.camera_save_doc)
    View mSaveView;
    @BindView(R.id.pic_number_view)
    TextView mNumberView;
    @BindView(R.id.taken_pic)
    AppCompatImageView mTakenPicView;
    @BindView(R.id.single_view)
    TextView mSingleView;
    @BindView(R.id.batch_view)
    TextView mBatchView;
    @BindView(R.id.ocr_view)
    TextView mOCRView;
    @BindView(R.id.translate_view)
    TextView mTranslateView;
    @BindView(R.id.take_picture)
    ImageView mTakePicView;
    @BindView(R.id.close_iv)
    ImageView mCloseView;
    @BindView(R.id.light_setting)
    ImageView mLightView;
    @BindView(R.id.from)
    ViewGroup from;
    @BindView(R.id.to)
    ViewGroup to;
    @BindView(R.id.from_language_text)
    TextView mFromLanguageText;
    @BindView(R.id.from_language_layout)
    RelativeLayout mFromLanguageLayout;
    @BindView(R.id.from_language_down)
    ImageView mFromLanguageDown;
    @BindView(R.id.from_language_list)
    PopupListView mFromLanguageList;
    @BindView(R.id.to_language_text)
    TextView mToLanguageText;
    @BindView(R.id.to_language_layout)
    RelativeLayout mToLanguageLayout;
    @BindView(R.id.to_language_down)
    ImageView mToLanguageDown;
    @BindView(R.id.to_language_list)
    PopupListView mToLanguageList;
    @BindView(R.id.rl_translate_mode)
    RelativeLayout mTranslateLayout;
    @BindView(R.id.rl_ocr_layout)
    RelativeLayout mOcrLayout;
    @BindView(R.id.tv_ocr_times)
    TextView mOcrTimes;
    @BindView(R.id.ll_ocr_times)
    LinearLayout mOcrTimesLayout;
    @BindView(R.id.tv_ocr_ad)
    TextView mOcrAd;
    @BindView(R.id.tv_ocr_tencent)
    TextView mOcrTencent;
    @BindView(R.id.tv_ocr_google)
    TextView mOcrGoogle;
    private final String TAG = CameraActivity.class.getSimpleName();
    /**
     * Writes captured bytes to a file and answers through showResult. It stays null until
     * setPresenter is called, and while it is null every shot is shown as a thumbnail but never
     * saved.
     */
    private PictureSaver presenter;
    /**
     * When true, saving or backing out opens SubDocActivity with currentDoc. Together with a null
     * currentDoc, it also makes new pages start a fresh folder stamped with startTime.
     */
    private boolean originFromMain = false;
    /**
     * Supplies createTime and folderName to each new page so that the page joins that document's
     * folder. After a save with no incoming doc, it becomes the first Doc in docs.
     */
    private Doc currentDoc;
    private Fragment cameraFragment;
    /**
     * Holds the resource id of the selected mode's button, and each mode switch compares against
     * these ids. The constructor starts it at single mode.
     */
    private int currentMode;
    private OcrRecognizer ocrTask;
    /**
     * Makes batch_take get tracked once per activity instance, on the first shutter press in batch
     * mode.
     */
    private boolean firstBatchShot = true;
    /**
     * Chooses the starting mode in applyFunctionMode: 65537 gives single, 65538 gives OCR and
     * 65539 gives translate. Any other value leaves currentMode unchanged.
     */
    private int functionId;
    private List<Language> fromLanguages;
    private List<Language> toLanguages;
    private Language fromLanguage;
    private Language toLanguage;
    private Translator translator;
    /**
     * Holds the id of the selected OCR engine button. It decides which recognizer runOcr asks for
     * and whether showResult spends the quota.
     */
    private int ocrEngineId;

    public CameraActivity() {
        currentMode = R.id.single_view;
        ocrEngineId = R.id.tv_ocr_tencent;
    }

    /**
     * Pages captured this session and not yet saved. New pages are inserted at index 0, so the
     * newest is first; in single mode the list holds one entry at most.
     */
    ArrayList<Doc> docs = new ArrayList<>();

    /**
     * Receives the raw JPEG bytes from the camera fragment once a shot completes.
     * initCameraFragment attaches it to the fragment.
     */
    private PictureListener pictureCallback = new PictureListener() {

        @Override
        public void onPictureTaken(byte[] data) {
            Logger.logDebug(TAG, "onPictureTaken " + data.length);
            ImageLoader imageLoader = ImageLoader.getInstance();
            ImageRequest.Builder builder = new ImageRequest.Builder();
            builder.setData(data);
            imageLoader.loadWithTransform(CameraActivity.this, mTakenPicView,
                    builder.build(), new CircleCropTransformation());
            // After a shot, hides the other mode buttons so the session stays in its mode. OCR
            // mode hides nothing.
            updateModeViews();
            if (presenter == null) {
                Logger.logDebug(TAG, "mPresenter is null");
                return;
            }
            // Single and batch names carry the capture time, so successive shots get different
            // names. OCR shots all reuse the same name.
            long currentTimeMillis = System.currentTimeMillis();
            String picName;
            if (isSingleMode()) {
                picName = "single_pic_" + currentTimeMillis;
            } else if (currentMode == R.id.ocr_view) {
                picName = "ocr_pic";
            } else {
                picName = "multiple_pic_" + currentTimeMillis;
            }
            presenter.savePicture(data, picName);
        }
    };

    /**
     * Collects originPath from each unsaved Doc, skipping empty paths, and deletes those files. It
     * runs when the user declines to save in showUnsavedDialog.
     */
    private void deleteFiles() {
        Log.d(TAG, "deleteFiles:" + docs.toString());
        ArrayList<String> pathList = new ArrayList<>();
        if (docs != null && docs.size() > 0) {
            for (Doc doc : docs) {
                if (!TextUtils.isEmpty(doc.originPath)) {
                    pathList.add(doc.originPath);
                }
            }
        }
        FileUtil.deleteFiles(pathList);
    }

    /**
     * With no function_id extra, the id defaults to 65537, which is single mode. The extra key
     * strings must match exactly the ones used by the activities that launch this one.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();

        functionId = intent.getIntExtra("function_id", 65537);
        originFromMain = intent.getBooleanExtra("orgin_from_main", false);
        // The doc extra is read only when the launch did not come from main. Otherwise currentDoc
        // keeps whatever value it already had, which matters when onNewIntent calls this again.
        if (!originFromMain) {
            currentDoc = intent.getParcelableExtra("doc");
        }
    }

    /**
     * Hides every mode button except the active one. For example, batch mode takes the default
     * branch and hides single, OCR and translate, leaving only batch visible.
     */
    private void updateModeViews() {
        switch (currentMode) {
            case R.id.single_view:
                mBatchView.setVisibility(View.GONE);
                mOCRView.setVisibility(View.GONE);
                mTranslateView.setVisibility(View.GONE);
                break;
            case R.id.ocr_view:
                break;
            case R.id.translate_view:
                mBatchView.setVisibility(View.GONE);
                mSingleView.setVisibility(View.GONE);
                mOCRView.setVisibility(View.GONE);
                break;
            default:
                mSingleView.setVisibility(View.GONE);
                mOCRView.setVisibility(View.GONE);
                mTranslateView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds the source language list from two parallel resource arrays, pairing name i with code
     * i. The code array must be at least as long as the name array. The method then wires both
     * popup lists and picks initial source and target languages.
     */
    private void initLanguages() {
        String[] languageNames = getResources().getStringArray(R.array.language_array);
        String[] languageCodes = getResources().getStringArray(R.array.language_shortening);
        fromLanguages = new ArrayList<Language>();
        for (int i = 0; i < languageNames.length; i++) {
            Language language = new Language(i, languageNames[i], languageCodes[i]);
            fromLanguages.add(language);
        }
        mFromLanguageList.setData(fromLanguages);
        mFromLanguageList.setOnVisibilityChangeListener(new PopupListView.VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    mFromLanguageLayout.setVisibility(View.GONE);
                    mFromLanguageDown.setVisibility(View.VISIBLE);
                } else {
                    mFromLanguageLayout.setVisibility(View.VISIBLE);
                    mFromLanguageDown.setVisibility(View.GONE);
                }
            }
        });
        // Picking a source language rebuilds the target list for that index through
        // getTargetLanguages. It then selects the first target, so the two selections stay
        // consistent.
        mFromLanguageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                fromLanguage = fromLanguages.get(i);
                mFromLanguageText.setText(fromLanguages.get(i).getName());
                mFromLanguageList.setVisibility(View.GONE);
                toLanguages = getTargetLanguages(i);
                mToLanguageList.setData(toLanguages);
                mToLanguageText.setText(toLanguages.get(0).getName());
                mToLanguageList.performItemClick(null, 0, 0);
                Logger.logDebug("onItemClick", i + " " + fromLanguage.getCode() + "," + fromLanguage.getName());
            }
        });
        // Selects index 1 as the default source before any locale match. It goes through the same
        // item-click path as a user tap.
        mFromLanguageList.performItemClick(null, 1, 0);
        toLanguages = getTargetLanguages(1);
        // Looks for the device language among the codes. For example, if the locale language is
        // "de" and some array code equals "de", that index becomes the source. The array codes
        // must be in the same lowercase form for a match.
        String locallanguage = Locale.getDefault().getLanguage();
        if (!TextUtils.isEmpty(locallanguage)) {
            for (int i = 0; i < fromLanguages.size(); i++) {
                if (locallanguage.toLowerCase().equals(fromLanguages.get(i).getCode())) {
                    mFromLanguageList.performItemClick(null, i, 0);
                    toLanguages = getTargetLanguages(i);
                    break;
                }
            }
        }
        mToLanguageList.setData(toLanguages);
        mToLanguageList.setOnVisibilityChangeListener(new PopupListView.VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    mToLanguageLayout.setVisibility(View.GONE);
                    mToLanguageDown.setVisibility(View.VISIBLE);
                } else {
                    mToLanguageLayout.setVisibility(View.VISIBLE);
                    mToLanguageDown.setVisibility(View.GONE);
                }
            }
        });
        mToLanguageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                toLanguage = toLanguages.get(i);
                mToLanguageText.setText(toLanguages.get(i).getName());
                mToLanguageList.setVisibility(View.GONE);
                Logger.logDebug("onItemClick", i + " " + toLanguage.getCode());
            }
        });
        mToLanguageList.performItemClick(null, 0, 0);
        // Reads the header texts back from each list's checked position so that they show the
        // final selection after all the programmatic clicks.
        mFromLanguageText.setText(mFromLanguageList.getItemAt(mFromLanguageList.getCheckedItemPosition()).getName());
        mToLanguageText.setText(mToLanguageList.getItemAt(mToLanguageList.getCheckedItemPosition()).getName());
    }

    /**
     * Reuses a camera fragment that is already in camera_layout, for example after the activity is
     * recreated, instead of adding a second one. The listener is attached again either way because
     * pictureCallback belongs to this new activity instance. The fragment must implement
     * CameraController for the cast to succeed.
     */
    private void initCameraFragment() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        cameraFragment = fragmentManager.findFragmentById(R.id.camera_layout);
        if (cameraFragment == null) {
            cameraFragment = new CameraFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.camera_layout, cameraFragment);
            transaction.commit();
        }
        ((CameraController) cameraFragment).setPictureListener(pictureCallback);
    }

    /**
     * Resets the single, batch and OCR buttons and both option panels, then marks the starting
     * mode. Its button is disabled to show that it is selected, and its panel is made visible: OCR
     * shows the engine panel and translate shows the language panel.
     */
    private void applyFunctionMode() {
        mOCRView.setEnabled(true);
        mBatchView.setEnabled(true);
        mSingleView.setEnabled(true);

        mOcrLayout.setVisibility(View.GONE);
        mTranslateLayout.setVisibility(View.GONE);

        switch (functionId) {
            case 65537:
                currentMode = R.id.single_view;
                mSingleView.setEnabled(false);
                break;
            case 65538:
                currentMode = R.id.ocr_view;
                mOCRView.setEnabled(false);
                mOcrLayout.setVisibility(View.VISIBLE);
                break;
            case 65539:
                currentMode = R.id.translate_view;
                mTranslateView.setEnabled(false);
                mTranslateLayout.setVisibility(View.VISIBLE);
                break;
        }

    }

    private boolean isSingleMode() {
        return currentMode == R.id.single_view;
    }

    /**
     * With no pages, the screen just closes. Otherwise every page is stored in one saveInTx call.
     * A database exception is only logged, and the method still clears docs and finishes the
     * screen.
     */
    private void saveDoc() {
        Logger.logDebug(TAG, "saveDoc");
        if (docs == null || docs.isEmpty()) {
            Logger.logWarning(TAG, "saveDoc: docs is null or empty.");
            finish();
            return;
        }
        try {
            MyApplication.getInstance().getDatabase().getDocDao().saveInTx(docs);
        } catch (Exception e) {
            Logger.logDebug(TAG, e.toString());
        }

        // With no incoming doc, the first page becomes the doc handed to SubDocActivity. That is
        // the newest shot, because pages are inserted at index 0.
        if (currentDoc == null) {
            currentDoc = docs.get(0);
        }
        // Clearing docs keeps any later back handling from showing the unsaved-pages dialog again.
        docs.clear();
        setPreviewVisible(false);
        if (originFromMain) {
            Intent intent = new Intent(this, SubDocActivity.class);
            intent.putExtra("show_rating", true);
            intent.putExtra("doc", currentDoc);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Routes the plain buttons to onClick. The OCR ad button uses SingleClickListener, so repeated
     * taps do not start several video screens; its result comes back under REQUEST_VIDEO_CODE.
     */
    private void bindClickListeners() {
        from.setOnClickListener(this);
        to.setOnClickListener(this);
        mTakePicView.setOnClickListener(this);
        mTakenPicView.setOnClickListener(this);
        mTranslateView.setOnClickListener(this);
        mOCRView.setOnClickListener(this);
        mSingleView.setOnClickListener(this);
        mBatchView.setOnClickListener(this);
        mCloseView.setOnClickListener(this);
        mLightView.setOnClickListener(this);
        mSaveView.setOnClickListener(this);
        mOcrTencent.setOnClickListener(this);
        mOcrGoogle.setOnClickListener(this);
        mOcrAd.setOnClickListener(new SingleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                VideoActivity.start(CameraActivity.this, REQUEST_VIDEO_CODE);
            }
        });
    }

    /**
     * Opens the batch editor on the current pages. Single mode does nothing here, since single
     * shots go to crop instead. PreviewActivity's result code decides in onActivityResult whether
     * this screen closes.
     */
    private void openPreview() {
        if (isSingleMode()) {
            return;
        }
        Analytics.getInstance().logEventWithParams("editor_page_show", new AnalyticsObject
                ("editor_page_show", 1));
        Intent intent = new Intent(this, PreviewActivity.class);
        PreviewOptions.Builder builder = new PreviewOptions.Builder();
        builder.setMode(0);
        builder.setDocs(docs);
        builder.setFromDatabase(originFromMain);
        intent.putExtra("TO_PREVIEW_OPTIONS", builder.build());
        startActivityForResult(intent, REQUEST_PREVIEW_CODE);
    }

    /**
     * While a language popup is open, a touch-down outside its on-screen bounds closes it. That
     * event is consumed and goes no further. The bounds test includes the edges, and a touch
     * inside the popup is passed on normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mFromLanguageList.isShowing()) {
                Rect rect = new Rect();
                mFromLanguageList.getGlobalVisibleRect(rect);
                if (!(rect.top <= event.getRawY() && rect.bottom >= event.getRawY() && rect.left <= event.getRawX() && rect.right >= event.getRawX())) {
                    mFromLanguageList.setVisibility(View.GONE);
                    return true;
                }
            }
            if (mToLanguageList.isShowing()) {
                Rect rect = new Rect();
                mToLanguageList.getGlobalVisibleRect(rect);
                if (!(rect.top <= event.getRawY() && rect.bottom >= event.getRawY() && rect.left <= event.getRawX() && rect.right >= event.getRawX())) {
                    mToLanguageList.setVisibility(View.GONE);
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * A successful crop or preview finishes this screen, but the method still runs to the end.
     * After RESULT_OK from the video screen, the OCR count is refreshed with one more: a quota of
     * 100 gives refreshOcrTimes(101).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CROP_CODE) {
            Logger.logDebug(TAG, "crop result, finish");
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == REQUEST_PREVIEW_CODE) {
            Logger.logDebug(TAG, "preview result, finish");
            if (resultCode == RESULT_OK) {
                finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_VIDEO_CODE:
                refreshOcrTimes(getOcrQuota() + 1);
                break;
        }
    }

    /**
     * Single mode exits at once. Unsaved batch pages open the save-or-discard dialog instead of
     * leaving. Otherwise, a launch from main that has a doc opens that doc before the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        if (isSingleMode()) {
            finish();
            return;
        }
        if (docs != null && docs.size() > 0) {
            showUnsavedDialog();
            return;
        }
        if (originFromMain && currentDoc != null) {
            Intent intent = new Intent(this, SubDocActivity.class);
            intent.putExtra("show_rating", true);
            intent.putExtra("doc", currentDoc);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.from:
                mFromLanguageList.toggle();
                break;
            case R.id.to:
                mToLanguageList.toggle();
                break;
            case R.id.take_picture:
                ((CameraController) cameraFragment).takePicture();
                if (currentMode == R.id.single_view) {
                    mSaveView.setVisibility(View.GONE);
                    Analytics.getInstance().logEventWithParams("cemera_photo_click",
                            new AnalyticsObject("cemera_photo_click", getString(R.string.single)));
                } else if (currentMode == R.id.batch_view) {
                    Analytics.getInstance().logEventWithParams("cemera_photo_click",
                            new AnalyticsObject("cemera_photo_click", getString(R.string.batch)));
                    mSaveView.setVisibility(View.VISIBLE);
                } else {
                    Analytics.getInstance().logEventWithParams("cemera_photo_click",
                            new AnalyticsObject("cemera_photo_click", getString(R.string.ocr)));
                }

                switch (currentMode) {
                    case R.id.single_view:
                        EventTracker.getInstance().track("singal_take");
                        break;
                    case R.id.ocr_view:
                        // Tags the OCR shot with the selected engine. An engine id that matches
                        // neither button records nothing.
                        if (ocrEngineId == R.id.tv_ocr_tencent) {
                            EventTracker.getInstance().track("ocr_take", new AnalyticsParam("type", "2languages"));
                        } else if (ocrEngineId == R.id.tv_ocr_google) {
                            EventTracker.getInstance().track("ocr_take", new AnalyticsParam("type", "50lauguage"));
                        }
                        break;
                    case R.id.batch_view:
                        // only the first batch shot is tracked
                        if (firstBatchShot) {
                            firstBatchShot = false;
                            EventTracker.getInstance().track("batch_take");
                        }
                        break;
                    case R.id.translate_view:
                        if (fromLanguage != null && toLanguage != null) {
                            EventTracker.getInstance().track("translate_take", new AnalyticsParam("from", fromLanguage.getName()), new AnalyticsParam("to", toLanguage.getName()));
                        }
                        break;
                }
                break;
            // These mode cases follow the pattern of applyFunctionMode: the chosen button is
            // disabled, the others are enabled, and only that mode's panel stays visible.
            case R.id.batch_view:
                currentMode = R.id.batch_view;
                mOCRView.setEnabled(true);
                mBatchView.setEnabled(false);
                mSingleView.setEnabled(true);
                mTranslateView.setEnabled(true);
                mTranslateLayout.setVisibility(View.GONE);
                mOcrLayout.setVisibility(View.GONE);
                break;
            case R.id.single_view:
                currentMode = R.id.single_view;
                mOCRView.setEnabled(true);
                mBatchView.setEnabled(true);
                mSingleView.setEnabled(false);
                mTranslateView.setEnabled(true);
                mTranslateLayout.setVisibility(View.GONE);
                mOcrLayout.setVisibility(View.GONE);
                break;
            case R.id.ocr_view:
                currentMode = R.id.ocr_view;
                mOCRView.setEnabled(false);
                mBatchView.setEnabled(true);
                mSingleView.setEnabled(true);
                mTranslateView.setEnabled(true);
                mTranslateLayout.setVisibility(View.GONE);
                mOcrLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.translate_view:
                currentMode = R.id.translate_view;
                mTranslateView.setEnabled(false);
                mOCRView.setEnabled(true);
                mBatchView.setEnabled(true);
                mSingleView.setEnabled(true);
                mTranslateLayout.setVisibility(View.VISIBLE);
                mOcrLayout.setVisibility(View.GONE);
                break;
            // The view's tag records which icon is showing. A first tap (null tag) or a tag equal
            // to the close icon goes to the else branch, which shows the light icon and sends
            // flash mode 1. Any other tag switches to the close icon and sends 0. The sequence is
            // tap one 1, tap two 0, tap three 1.
            case R.id.light_setting:
                Analytics.getInstance().logEvent("cemera_page_flash");
                Logger.logDebug(TAG, "set light");
                int flashMode = 0;
                if (mLightView.getTag() != null &&
                        (!(mLightView.getTag() instanceof Integer) || (int) mLightView.getTag() !=
                                R.drawable.abc_ic_light_close)) {
                    mLightView.setTag(R.drawable.abc_ic_light_close);
                    mLightView.setImageResource(R.drawable.abc_ic_light_close);
                } else {
                    mLightView.setTag(R.drawable.abc_ic_light);
                    mLightView.setImageResource(R.drawable.abc_ic_light);
                    flashMode = 1;
                }
                ((CameraController) cameraFragment).setFlash(flashMode);
                break;
            case R.id.close_iv:
                Analytics.getInstance().logEvent("cemera_page_back");
                onBackPressed();
                break;
            case R.id.taken_pic:
                Analytics.getInstance().logEvent("cemera_batch_photo");
                openPreview();
                break;
            case R.id.camera_save_doc:
                saveDoc();
                Analytics.getInstance().logEvent("cemera_batch_sure");
                break;
            // Tencent hides the usage counter. Google shows it, filled from getOcrQuota, because
            // only Google shots spend quota in showResult.
            case R.id.tv_ocr_tencent:
                ocrEngineId = R.id.tv_ocr_tencent;
                mOcrTimesLayout.setVisibility(View.GONE);
                mOcrAd.setVisibility(View.GONE);
                mOcrTencent.setEnabled(false);
                mOcrGoogle.setEnabled(true);
                break;
            case R.id.tv_ocr_google:
                ocrEngineId = R.id.tv_ocr_google;
                mOcrTimesLayout.setVisibility(View.VISIBLE);
                mOcrAd.setVisibility(View.GONE);
                mOcrTencent.setEnabled(true);
                mOcrGoogle.setEnabled(false);
                mOcrTimes.setText(String.valueOf(getOcrQuota()));
                break;
        }
    }

    /**
     * The order matters. The layout must be set before ButterKnife binds the views. The extras
     * must be read before applyFunctionMode uses functionId. The views must be bound before
     * listeners, the fragment and the languages are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        readIntentExtras();
        ButterKnife.bind(this);
        // The saver is built only for its effect and no reference is kept here. presenter is set
        // only if that object calls setPresenter with itself.
        new PictureFileSaver(this);
        bindClickListeners();
        initCameraFragment();
        applyFunctionMode();
        initLanguages();
        Analytics.getInstance().logEvent("cemera_page_show");
    }

    /**
     * Cancels any recognizer or translator this screen created, so their work stops when the
     * activity goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ocrTask != null) {
            ocrTask.cancel();
        }
        if (translator != null) {
            translator.cancel();
        }
    }

    /**
     * Sends the hardware back key through onBackPressed so that unsaved pages still trigger the
     * dialog, and marks the event handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * setIntent must come first so that readIntentExtras reads the new extras. The mode is then
     * applied again, while captured pages and language choices stay as they are.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntentExtras();
        applyFunctionMode();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Maps a source index to its allowed targets. Index 0 or 1 gives the whole list, 2 to 4 give
     * the first five entries and 5 gives the first two; any other index gives an empty list. For
     * example, source 3 offers entries 0 through 4. The sublists are views backed by
     * fromLanguages.
     */
    private List<Language> getTargetLanguages(int i) {
        switch (i) {
            case 0:
            case 1:
                return fromLanguages.subList(0, fromLanguages.size());
            case 2:
            case 3:
            case 4:
                return fromLanguages.subList(0, 5);
            case 5:
                return fromLanguages.subList(0, 2);
        }
        return new ArrayList<Language>();
    }

    /**
     * Passes the new count to onOcrUsageChanged, then shows the value that getOcrQuota returns and
     * hides the ad button.
     */
    private void refreshOcrTimes(int newTimes) {
        onOcrUsageChanged(newTimes);
        mOcrTimes.setText(String.valueOf(getOcrQuota()));
        mOcrAd.setVisibility(View.GONE);
    }

    /**
     * Cancel deletes the captured files and closes the screen. Confirm saves through saveDoc, and
     * the name the dialog passes is not used.
     */
    public void showUnsavedDialog() {
        MyDialog dlg = new MyDialog(this);
        dlg.setConfirmText(R.string.save);
        dlg.setCancelText(R.string.cancel);
        dlg.setMessage(R.string.un_save_file);

        dlg.setListener(new MyDialog.DialogListener() {
            @Override
            public void onCancel() {
                deleteFiles();
                finish();
            }

            @Override
            public void onConfirm(String name) {
                saveDoc();
            }
        });
        dlg.show();
    }

    /**
     * Set once when the activity instance is created. Every page created in this session uses it
     * as createTime and in its folder name, so the pages share one folder.
     */
    long startTime = System.currentTimeMillis();

    /**
     * An empty path means saving failed, and the shot is dropped. OCR and translate paths are
     * handled here and return early; only single and batch shots reach the Doc creation below.
     */
    @Override
    public void showResult(String path) {
        if (TextUtils.isEmpty(path)) {
            Logger.logDebug(TAG, "take pic failed");
            return;
        }
        // Without a network, OCR shows a toast and logs the failure for the selected engine. With
        // a network, Google spends one quota unit per shot and is refused at zero, while Tencent
        // runs without a quota check.
        if (currentMode == R.id.ocr_view) {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                Margins.MarginsBuilder marginsBuilder = new Margins.MarginsBuilder();
                marginsBuilder.setLeft(17);
                ToastUtils.show(this, R.string.network_off, marginsBuilder.build());
                if (ocrEngineId == R.id.tv_ocr_google) {
                    Analytics.getInstance().logEventWithParams("cemera_googleocr_return", new AnalyticsObject("cemera_googleocr_return", "nonet"));
                    EventTracker.getInstance().track("ocr_failed", new AnalyticsParam("type", "50lauguage"), new AnalyticsParam("reason", "network error"));
                } else {
                    Analytics.getInstance().logEventWithParams("cemera_ocr_return", new AnalyticsObject("cemera_ocr_return", "nonet"));
                    EventTracker.getInstance().track("ocr_failed", new AnalyticsParam("type", "2languages"), new AnalyticsParam("reason", "network error"));
                }
            } else {
                if (ocrEngineId == R.id.tv_ocr_google) {
                    if (getOcrQuota() > 0) {
                        runOcr(path, true);
                        // The quota is read again after runOcr, so the displayed count drops by
                        // one, for example from 100 to 99.
                        refreshOcrTimes(getOcrQuota() - 1);
                    } else {
                        Margins.MarginsBuilder marginsBuilder = new Margins.MarginsBuilder();
                        marginsBuilder.setLeft(17);
                        ToastUtils.show(this, R.string.not_enough_ocr_usage, marginsBuilder.build());
                        EventTracker.getInstance().track("ocr_failed", new AnalyticsParam("type", "50lauguage"), new AnalyticsParam("reason", "no enough OCR usage"));
                    }
                } else {
                    runOcr(path, false);

                }
            }
            return;
        } else if (currentMode == R.id.translate_view) {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                Margins.MarginsBuilder marginsBuilder = new Margins.MarginsBuilder();
                marginsBuilder.setLeft(17);
                ToastUtils.show(this, R.string.network_off, marginsBuilder.build());
                EventTracker.getInstance().track("translate_fail", new AnalyticsParam("reason", "network error"));
            } else {
                // Translation needs both languages picked. Without them, the shot is silently
                // ignored.
                if (fromLanguage == null || toLanguage == null) {
                    return;
                }
                Analytics.getInstance().logEventWithParams("cemera_translation_switch", new AnalyticsObject("cemera_translation_switch", fromLanguage.getCode() + "-" + toLanguage.getCode()));
                // One Translator is created on first use and kept for later shots, so onDestroy
                // can cancel it.
                if (translator == null) {
                    translator = new Translator(this);
                }
                translator.translate(path, fromLanguage.getCode(), toLanguage.getCode(), new Translator.TranslateCallback() {
                    @Override
                    public void onSuccess(ArrayList<TencentOcrResult> tencentOcrResults, ArrayList<TencentOcrResult> translationResult) {
                        ((CameraFragment) cameraFragment).hideOcrLoading();
                        // Success requires both the recognized lines and the translated lines to
                        // be non-empty. An empty result is reported as a failure with the reason
                        // result is empty.
                        if (tencentOcrResults != null && tencentOcrResults.size() > 0 && translationResult != null && translationResult.size() > 0) {
                            Analytics.getInstance().logEventWithParams("cemera_translation_return", new AnalyticsObject("cemera_translation_return", true));
                            TranslateResultActivity.start(CameraActivity.this, new TranslateData(fromLanguage, toLanguage), path, tencentOcrResults, translationResult);
                            EventTracker.getInstance().track("translate_success");

                        } else {
                            Margins.MarginsBuilder marginsBuilder = new Margins.MarginsBuilder();
                            marginsBuilder.setLeft(17);
                            ToastUtils.show(CameraActivity.this, getString(R.string.translate_fail), marginsBuilder.build());
                            Analytics.getInstance().logEventWithParams("cemera_translation_return", new AnalyticsObject("cemera_translation_return", false));
                            EventTracker.getInstance().track("translate_fail", new AnalyticsParam("reason", "result is empty"));
                        }
                    }

                    @Override
                    public void onStart() {
                        ((CameraFragment) cameraFragment).showOcrLoading();

                    }

                    @Override
                    public void onError(String error) {
                        Analytics.getInstance().logEventWithParams("cemera_translation_return", new AnalyticsObject("cemera_translation_return", false));
                        ToastUtils.show(CameraActivity.this, getString(R.string.translate_fail));
                        ((CameraFragment) cameraFragment).hideOcrLoading();
                        EventTracker.getInstance().track("translate_fail", new AnalyticsParam("reason", "unknown"));
                    }
                });
            }
            return;
        }

        Doc doc = new Doc();
        doc.originPath = path;
        // A launch from main with no doc gives each page a fresh folder named from startTime.
        // Otherwise each page inherits createTime and folderName from currentDoc.
        if (originFromMain && currentDoc == null) {
            doc.createTime = startTime;
            doc.folderName = "file " + DateUtil.formatTime(startTime);
        } else {
            doc.createTime = currentDoc.createTime;
            doc.folderName = currentDoc.folderName;
        }
        // The capture time is stored as the position, so pages saved in one folder keep their
        // shooting order.
        doc.position = System.currentTimeMillis();
        Logger.logDebug(TAG, "doc :" + doc.toString());
        // Single mode replaces the list with this one page and opens crop. Batch mode inserts the
        // page at the front and keeps shooting.
        if (isSingleMode()) {
            docs.clear();
            docs.add(0, doc);
            openCrop(doc);
        } else {
            docs.add(0, doc);
        }

        // The counter shows how many pages are waiting. In batch mode the thumbnail and counter
        // are shown once the first page exists.
        mNumberView.setText(String.valueOf(docs.size()));
        if (!isSingleMode()) {
            setPreviewVisible(true);
        }
    }

    private void setPreviewVisible(boolean visible) {
        if (visible) {
            mTakenPicView.setVisibility(View.VISIBLE);
            mNumberView.setVisibility(View.VISIBLE);
        } else {
            mTakenPicView.setVisibility(View.GONE);
            mNumberView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates one recognizer on first use and reuses it afterwards, switching its engine to match
     * the current selection before each recognition.
     */
    private void runOcr(String path, boolean isGoogle) {
        if (ocrTask == null) {
            ocrTask = new OcrRecognizer(this, OcrRecognizer.cameraSource, isGoogle);
        } else {
            ocrTask.setUseGoogle(isGoogle);
        }
        ocrTask.recognize(path);
    }

    @Override
    public void setPresenter(PictureSaver presenter) {
        this.presenter = presenter;
    }


    /**
     * Sends the page to CropActivity together with the single-mode flag and the origin flag. A
     * RESULT_OK from crop closes this screen in onActivityResult. The preview thumbnail is hidden
     * while cropping.
     */
    private void openCrop(Doc doc) {
        Analytics.getInstance().logEvent("cemera_single_crop");
        mBatchView.setVisibility(View.GONE);
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("single_mode", isSingleMode());
        intent.putExtra("doc", doc);
        intent.putExtra("from_main", originFromMain);
        startActivityForResult(intent, REQUEST_CROP_CODE);
        setPreviewVisible(false);
    }

    private int getOcrQuota() {
        return 100;
    }

    private void onOcrUsageChanged(int restOcrUsage) {
    }

}
