/*
 * Shows the outcome of translating a scanned image: the image, an overlay panel with the
 * translated lines that can be toggled, and source and translated texts with copy buttons. start
 * packs a TranslateData, an image path and two lists of OCR results into an Intent. onCreate reads
 * them back, binds views with ButterKnife, wires clicks and scrolling, then fills the views in
 * updateViews. Each button press logs an analytics event before acting.
 */
package abc.scanner.translate;

import abc.scanner.analytics.Analytics;
import abc.scanner.analytics.AnalyticsObject;
import abc.scanner.base.BaseActivity;
import abc.scanner.image.ImageLoader;
import abc.scanner.image.ImageRequest;
import app.scanner.ocr.TencentOcrResult;
import abc.scanner.util.ToastUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ruelaparicio.smartscanner.R;

import java.util.ArrayList;

public class TranslateResultActivity extends BaseActivity implements View.OnClickListener{


  /**
   * These extra keys must match the ones onCreate reads. TranslateData is read back as a
   * Serializable, and the two lists go in as Parcelable array lists.
   */
  public static void start(Context context, TranslateData data, String imagePath, ArrayList<TencentOcrResult> translateOrigin,
      ArrayList<TencentOcrResult> translateResult) {
    Intent intent = new Intent(context, TranslateResultActivity.class);
    intent.putExtra("data", data);
    intent.putExtra("image_path", imagePath);
    intent.putParcelableArrayListExtra("translate_origin", translateOrigin);
    intent.putParcelableArrayListExtra("translate_result", translateResult);
    context.startActivity(intent);
  }

  @BindView(R.id.image)
  ImageView imageView;
  @BindView(R.id.artworkMaster)
  Button artworkMaster;
  @BindView(R.id.fromLanguage)
  TextView fromLanguage;
  @BindView(R.id.fromText)
  TextView fromText;
  @BindView(R.id.fromCopy)
  Button fromCopy;
  @BindView(R.id.toLanguage)
  TextView toLanguage;
  @BindView(R.id.toText)
  TextView toText;
  @BindView(R.id.toCopy)
  Button toCopy;
  @BindView(R.id.finish)
  Button finish;
  @BindView(R.id.tran_result)
  TextView tranResult;

  private TranslateData translateData;
  private String imagePath;
  /**
   * These empty lists are replaced in onCreate by whatever the Intent carries.
   */
  private ArrayList<TencentOcrResult> originResults = new ArrayList<>();
  private ArrayList<TencentOcrResult> translatedResults = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_translate_result);
    setNavigationButton(R.drawable.abc_ic_back, view -> finish());
    // Binding must come before bindClickListeners, setupScrolling and updateViews, which all use
    // the bound fields.
    ButterKnife.bind(this);
    Analytics.getInstance().logEvent("translation_page_show");
    // The extras are read before updateViews, which needs translateData and both result lists.
    this.translateData = (TranslateData) getIntent().getSerializableExtra("data");
    imagePath = getIntent().getStringExtra("image_path");
    originResults = getIntent().getParcelableArrayListExtra("translate_origin");
    translatedResults = getIntent().getParcelableArrayListExtra("translate_result");
    bindClickListeners();
    setupScrolling();
    updateViews();
  }

  /**
   * Flips the overlay panel between shown and gone; updateViews shows it when there is translated
   * text.
   */
  private void toggleResult() {
    if (tranResult.getVisibility() == View.VISIBLE) {
      tranResult.setVisibility(View.GONE);
    } else {
      tranResult.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Copies the current source text as plain text to the system clipboard, replacing what was
   * there, and confirms with a toast.
   */
  private void copyFromText() {
    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText("Label", fromText.getText());
    clipboard.setPrimaryClip(clip);
    ToastUtils.show(this, getString(R.string.copy_success));
  }

  /**
   * Same as copyFromText, but for the translated text.
   */
  private void copyToText() {
    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText("Label", toText.getText());
    clipboard.setPrimaryClip(clip);
    ToastUtils.show(this, getString(R.string.copy_success));
  }

  /**
   * Loads the image, fills the overlay panel, sets the language names and both text boxes, sizes
   * the panel to the image once layout is known, and lets the two text boxes scroll inside a
   * scrolling parent.
   */
  private void updateViews() {
    ImageRequest imageRequest = new ImageRequest();
    imageRequest.filePath = imagePath;
    ImageLoader.getInstance().load(this, imageView, imageRequest);
    // The overlay is filled and shown only when there is at least one translated line; otherwise
    // its state is left as it was.
    if (translatedResults != null && translatedResults.size() > 0) {
      StringBuilder translateText = new StringBuilder();
      int left = Integer.MAX_VALUE;
      int top = Integer.MAX_VALUE;
      int right = Integer.MIN_VALUE;
      int bottom = Integer.MIN_VALUE;
      for (int i = 0; i < translatedResults.size(); i++) {
        if (left > translatedResults.get(i).getX()) {
          left = translatedResults.get(i).getX();
        }
        if (right < (translatedResults.get(i).getX() + translatedResults.get(i).getWidth())) {
          right = translatedResults.get(i).getX() + translatedResults.get(i).getWidth();
        }
        if (top > translatedResults.get(i).getY()) {
          top = translatedResults.get(i).getY();
        }
        if (bottom < (translatedResults.get(i).getY() + translatedResults.get(i).getHeight())) {
          bottom = translatedResults.get(i).getY() + translatedResults.get(i).getHeight();
        }
        // Lines are joined with newlines but get no trailing one: results A, B and C give
        // "A\nB\nC".
        if (i == translatedResults.size() - 1) {
          translateText.append(translatedResults.get(i).getText());
        } else {
          translateText.append(translatedResults.get(i).getText() + "\n");
        }
      }
      tranResult.setText(translateText.toString());
      tranResult.setVisibility(View.VISIBLE);
    }
    Language fromLanguage = translateData.getFromLanguage();
    this.fromLanguage.setText(fromLanguage.getName());
    Language toLanguage = translateData.getToLanguage();
    this.toLanguage.setText(toLanguage.getName());
    StringBuilder fromBuilder = new StringBuilder();
    // Only the first min(origin, translated) lines are used, each followed by a newline, so both
    // boxes show the same number of lines. With 3 origin and 2 translated results, each box gets 2
    // lines and the third origin line is dropped.
    for (int i = 0; i < originResults.size() && i < translatedResults.size(); i++) {
      fromBuilder.append(originResults.get(i).getText() + "\n");
    }
    fromText.setText(fromBuilder.toString());
    StringBuilder toBuilder = new StringBuilder();
    for (int i = 0; i < originResults.size() && i < translatedResults.size(); i++) {
      toBuilder.append(translatedResults.get(i).getText() + "\n");
    }
    toText.setText(toBuilder.toString());

    // The image has no size until it is laid out, so the panel's max width and height are set from
    // it in a layout listener. The listener removes itself so it runs only once.
    imageView.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override public void onGlobalLayout() {
            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            int width = imageView.getWidth();
            int height = imageView.getHeight();
            tranResult.setMaxWidth(width);
            tranResult.setMaxHeight(height);
          }
        });
    // While a finger is down or moving on the text box, the parent is told not to intercept, so
    // drags scroll the text instead of the enclosing container. On lift, interception is allowed
    // again. Returning false keeps normal touch handling, including the scroll movement method.
    fromText.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
          v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
          v.getParent().requestDisallowInterceptTouchEvent(false);//finger up, stop accept all
        }
        return false;
      }
    });
    // Same touch handling as for fromText.
    toText.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
          v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
          v.getParent().requestDisallowInterceptTouchEvent(false);//finger up, stop accept all
        }
        return false;
      }
    });
  }

  private void bindClickListeners() {
    artworkMaster.setOnClickListener(this);
    finish.setOnClickListener(this);
    fromCopy.setOnClickListener(this);
    toCopy.setOnClickListener(this);
  }

  /**
   * ScrollingMovementMethod lets each text box scroll its own content when the text is taller than
   * the box.
   */
  private void setupScrolling() {
    fromText.setMovementMethod(ScrollingMovementMethod.getInstance());
    toText.setMovementMethod(ScrollingMovementMethod.getInstance());
  }

  /**
   * The compare button toggles the overlay, and each copy button logs its language code with the
   * event before copying.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.artworkMaster:
        Analytics.getInstance().logEvent("translation_page_compare");
        toggleResult();
        break;
      case R.id.fromCopy:
        Analytics.getInstance()
            .logEventWithParams("translation_page_copy1", new AnalyticsObject("translation_page_copy1", translateData.getFromLanguage().getCode()));
        copyFromText();
        break;
      case R.id.toCopy:
        Analytics.getInstance()
            .logEventWithParams("translation_page_copy2", new AnalyticsObject("translation_page_copy2", translateData.getToLanguage().getCode()));
        copyToText();
        break;
      case R.id.finish:
        Analytics.getInstance().logEvent("translation_page_finish");
        // this.finish() calls the activity method, not the Button field of the same name.
        this.finish();
        break;
      default:
    }
  }
}
